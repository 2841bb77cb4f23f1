/*
 * Checked exception that VerificationRepository throws both for a non-success code and for a
 * response whose body is null.
 */
package com.android.mgwaiter.http;

/**
 * 自定义异常，当服务器返回码不为 {@link ApiClient#successCode} 时抛出此异常
 */

public class CodeException extends Exception {
    public CodeException() {
        super();
    }

    public CodeException(String message) {
        super(message);
    }

    public CodeException(String message, Throwable cause) {
        super(message, cause);
    }

    public CodeException(Throwable cause) {
        super(cause);
    }
}
