package com.cyvotia.app245315.cache3;

/**
 * Represents a potentially cached data object of some type.
 */
public interface CacheSource
{
	/**
	 * Gets the URL used by this object to identify itself.
	 */
	public String getUrl();
}
