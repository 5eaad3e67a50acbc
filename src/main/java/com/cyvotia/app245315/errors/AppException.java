/*
 * Final checked exception, built either empty or wrapping a cause.
 */
package com.cyvotia.app245315.errors;

public final class AppException extends BaseAppException {
    public AppException() {
    }

    public AppException(Throwable cause) {
        super(cause);
    }
}
