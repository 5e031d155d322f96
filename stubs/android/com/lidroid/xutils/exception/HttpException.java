/*
 * Stand-in for xUtils 2 (com.lidroid.xutils.exception.HttpException; not served by any registry):
 * why a request failed (an HTTP error status, or the I/O error as cause).
 */
package com.lidroid.xutils.exception;

public class HttpException extends Exception {

    public HttpException(String message) {
        super(message);
    }

    public HttpException(Throwable cause) {
        super(cause);
    }
}
