package com.cyvotia.app245315.feed;

import android.content.Context;
import android.os.AsyncTask;

import com.cyvotia.app245315.SystemManager;
import com.cyvotia.app245315.errors.ErrorReporter;

import java.sql.SQLException;

/**
 * Purges old feed entries in the background.
 */
public final class FeedPurgeTask extends AsyncTask {

    @Override
    protected final Object doInBackground(Object[] parms) {
        return purgeOldEntries((Context[]) parms);
    }

    /**
     * Expects at least one Context and uses only the first. Passes the max.entries setting, 100 if
     * unset, to purgeRemovedEntries; SQL errors are only reported.
     */
    private static Void purgeOldEntries(Context... contexts) {
        try {
            FeedDatabase feedDatabase = new FeedDatabase(contexts[0]);
            feedDatabase.purgeRemovedEntries(
                    SystemManager.getInstance().getConfigComponent().getConfigManager()
                            .getInt("max.entries",
                                    100));
        } catch (SQLException e) {
            ErrorReporter.report(e);
        }
        return null;
    }
}
