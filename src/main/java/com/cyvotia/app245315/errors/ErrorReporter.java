package com.cyvotia.app245315.errors;

import com.cyvotia.app245315.SystemManager;
import com.cyvotia.app245315.core.LoggingModule;
import com.cyvotia.app245315.logging.Logger;

public final class ErrorReporter {

    /**
     * Passes the error to the analytics component when one exists, then logs it. Falls back to stderr
     * when no logger is available.
     */
    public static final void report(Throwable e) {
        if (SystemManager.getInstance().getAnalyticsComponent() != null) SystemManager.getInstance().getAnalyticsComponent().reportError(e);
        Logger log = LoggingModule.getLogger();
        if (log != null) {
            log.error(e.getMessage(), e);
        } else {
            e.printStackTrace();
        }
    }

    public static final void logError(String msg, Throwable e) {
        LoggingModule.getLogger().warn(msg, e);
    }

    public static final void logWarning(String msg, Throwable e) {
        // Only the message text is logged, not the stack trace.
        LoggingModule.getLogger().warn(msg + ":" + e.getMessage());
    }
}
