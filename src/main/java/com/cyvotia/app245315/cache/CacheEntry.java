package com.cyvotia.app245315.cache;

final class CacheEntry
{
    private Cache     cache;
    private Request   value;
    private Comparable   key;
    long              timeout;
    long              expiryTime;
    private boolean   permanent;

    public CacheEntry(Cache cache, Request value, Comparable key, long timeout)
    {
        this.cache     = cache;
        this.permanent = false;
        this.value     = value;
        this.key       = key;
        this.timeout   = timeout;

        // A positive timeout gives an absolute expiry. For example, an entry created at 1000 ms
        // with a timeout of 500 gets an expiryTime of 1500. Zero or negative marks the entry
        // permanent and leaves expiryTime at 0.
        if (timeout > 0)
        {
            long currentTime = System.currentTimeMillis();

            long delta       = (Long.MAX_VALUE - currentTime);

            // Guards against long overflow. When now plus timeout would exceed Long.MAX_VALUE, the
            // raw timeout is stored as the expiry instead.
            if (timeout < delta)
            {
                this.expiryTime = currentTime + timeout;   
            }
            else
            {
                // Out of valid time values!
                this.expiryTime = timeout;
            }
        }
        else
        {
            // Never times out...

            this.permanent = true;
        }
    }

    public final long getExpiryTime()
    {
        return this.expiryTime;
    }

    /**
     * For access to the timeout object.
     *
     * @return Current timeout in milliseconds.
     */
    public final long getTimeout()
    {
        return this.timeout;
    }

    /**
     * @return  The value associated with this Entry.
     */
    public final Request getValue()
    {
        return this.value;
    }

    /**
     * Method to fetch the Cache key
     * @return The key that refers to this entry.
     */
    public final Comparable getKey()
    {
        return this.key;
    }

    public final boolean equals(Object other)
    {
        return other instanceof CacheEntry && value.equals(((CacheEntry) other).value);
    }

    public final int hashCode()
    {
        return value.hashCode();
    }

    public final String toString()
    {
        return value.toString();
    }

    public final boolean isPermanent()
    {
        return permanent;
    }

    public final void setPermanent(boolean permanent)
    {
        this.permanent = permanent;
    }
}
