/*
 * Gives an item's identifier, which synchronize compares against stored identifiers.
 */
package com.cyvotia.app245315.store;

public interface Identifiable {
	public Object getIdentifier();
}
