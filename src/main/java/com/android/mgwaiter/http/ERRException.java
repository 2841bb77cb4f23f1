/*
 * Unchecked counterpart of CodeException with the same four constructors, so callers need not
 * declare or catch it.
 */
package com.android.mgwaiter.http;

public class ERRException extends RuntimeException {

    public ERRException() {
        super();
    }

    public ERRException(String message) {
        super(message);
    }

    public ERRException(String message, Throwable cause) {
        super(message, cause);
    }

    public ERRException(Throwable cause) {
        super(cause);
    }
}
