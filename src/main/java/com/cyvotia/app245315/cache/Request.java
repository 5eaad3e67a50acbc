package com.cyvotia.app245315.cache;

import android.content.Context;

/**
 * Common interface for Cache Request's
 */
public interface Request
{
    /**
     *  Method to test if the item is currently available
     *  
     *  @param context The context of the request 
     */
    public boolean isAvailable(Context context);

    /**
     * Method to refresh the item
     * 
     * @param context The context of the request
     */
    public boolean refresh(Context context, boolean force);
    
    /**
     * Method to test if the item is ready
     * 
     * @param context The context of the request
     */
    public boolean isReady(Context context);



    /**
     * get the size in bytes, which the cache weighs against its byte limit
     * @param context 
     * */
    public long getSize(Context context);
   
    /**
     * Return an identification {@link Comparable} for this request
     * */
    public Comparable getKey();
}
