package com.cyvotia.app245315.cache;

/**
 * Interfaces provides an abstract factory for Entries
 */
public interface EntryFactory 
{
    /**
     * Method to create a new Entry, using the given Key.
     *
     * @param key   The 'name' to create an Entry for. 
     * @return      The new Entry.
     */
    Request create(Comparable key);  
}
