package com.cyvotia.app245315.session;

public interface SessionSender {

    /**
     * True means the session is handled. False means it should stay queued.
     */
    boolean send();
}
