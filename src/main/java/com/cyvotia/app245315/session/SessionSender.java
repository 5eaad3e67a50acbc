package com.cyvotia.app245315.session;

import java.io.IOException;

/**
 * Sending contract whose boolean reports success. HttpSessionSender returns false on any non-200
 * response.
 */
public interface SessionSender {

    boolean send() throws IOException;
}
