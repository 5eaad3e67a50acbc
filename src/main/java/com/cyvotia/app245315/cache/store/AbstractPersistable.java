package com.cyvotia.app245315.cache.store;

/**
 * Base class for {@link MapSerializable} objects which are stored
 * as a map of string fields
 * 
 *
 */
public abstract class AbstractPersistable implements MapSerializable {


}
