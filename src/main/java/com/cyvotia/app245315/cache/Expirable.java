package com.cyvotia.app245315.cache;

/**
 * The Expirable interface defines Entry objects 
 * that can auto-expire.
 */
public interface Expirable
{
    /**
     * Method to test if a given item has expired.
     *
     * @return <code>true</code> if this item has expired,
     *         <code>false</code> otherwise.
     */
    public boolean isExpired();

}
