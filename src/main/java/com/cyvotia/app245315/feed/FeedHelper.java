package com.cyvotia.app245315.feed;

/**
 * Declares no fields or methods and cannot be subclassed.
 */
public final class FeedHelper{

}
