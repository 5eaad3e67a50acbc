package com.cyvotia.app245315.cache3;

/**
 * basic implementation for a basic url-based cache source.
 */
public final class UrlCacheSource
	implements CacheSource
{
	/**
	 * Stored as given; getUrl returns it unchanged, even when it is null.
	 */
	private String url;

	public UrlCacheSource(String url)
	{
		this.url = url;
	}

	public final String getUrl()
	{
		return url;
	}

}
