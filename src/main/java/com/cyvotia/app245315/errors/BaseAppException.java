/*
 * Checked base exception extending Exception, built either empty or around a cause.
 */
package com.cyvotia.app245315.errors;

public class BaseAppException extends Exception {
    public BaseAppException() {
    }

    public BaseAppException(Throwable cause) {
        super(cause);
    }
}
