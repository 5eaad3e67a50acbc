/*
 * Adapts listener calls from the cache loader, whose results are CacheFeedRef buckets, into calls
 * that carry the ref's Feed to the caller's listener; messages and errors pass through unchanged.
 */
package com.cyvotia.app245315.feed.cache;

import com.cyvotia.app245315.listener.LoadListener;

final class FeedCacheCallback implements LoadListener {
    private FeedCache cache;
    private LoadListener callback;

    FeedCacheCallback(FeedCache cache, LoadListener callback) {
        this.cache = cache;
        this.callback = callback;
    }

    @Override
    public final void onSuccess(Object bucket, Integer status) {
        CacheFeedRef ref = (CacheFeedRef) bucket;
        // getFeed may be null if the ref never loaded, and the status is forwarded as given.
        this.callback.onSuccess(ref.getFeed(), status);
    }

    @Override
    public final void onProgress(Object bucket, Integer status) {
        CacheFeedRef ref = (CacheFeedRef) bucket;
        this.callback.onProgress(ref.getFeed(), status);
    }

    @Override
    public final void onMessage(String message) {
        this.callback.onMessage(message);
    }

    @Override
    public final void onError(Exception error, Integer status) {
        this.callback.onError(error, status);
    }
}
