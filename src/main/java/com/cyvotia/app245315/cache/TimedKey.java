/*
 * Wraps a cache key with a time so that keys sort by time before key, while equality and hashing
 * use only the owning cache and the key, not the time.
 */
package com.cyvotia.app245315.cache;

final class TimedKey implements Comparable
{ 
	Comparable       key;
	private long     time;
	private Cache    cache;

	TimedKey(Cache cache, Comparable key, long time)
	{
		this.cache = cache;
		this.time  = time;
		this.key   = key;
	}

	public final int compareTo(Object o)
	{
		TimedKey info = (TimedKey)o;
		
		// Example: this.time 100 against other time 200 gives -1, so the earlier time sorts first;
		// on equal times the other key is compared against this key, which reverses the keys' own
		// order.
		return info.time > this.time  ? -1 :
		       info.time < this.time  ?  1 : 
		       info.key.compareTo(this.key); 
		       
	}

	public final int hashCode()
	{
		final int prime = 31;
		int result = 1;
		result = prime * result + cache.hashCode();
		result = prime * result + ((key == null) ? 0 : key.hashCode());
		return result;
	}

	public final boolean equals(Object o)
	{
		if (this == o)
			return true;
		if (o == null)
			return false;
		if (getClass() != o.getClass())
			return false;
		final TimedKey other = (TimedKey) o;
		if (!cache.equals(other.cache))
			return false;
		if (key == null)
		{
			if (other.key != null)
				return false;
		} else if (!key.equals(other.key))
			return false;
		return true;
	}

	public final String toString()
	{
		return key.toString(); 
	}

}
