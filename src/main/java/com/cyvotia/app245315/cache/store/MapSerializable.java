/*
 * Turns an object's fields into a map and restores them from one.
 */
package com.cyvotia.app245315.cache.store;

import java.util.Map;

public interface MapSerializable {

	public void fromMap(Map parameters);
	
	public Map toMap();
	
}
