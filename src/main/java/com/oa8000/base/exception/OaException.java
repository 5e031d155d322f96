/*
 * Checked exception that keeps its message in the superclass and in a field returned by message().
 */
package com.oa8000.base.exception;

public class OaException extends Exception {
    private String message;

    public OaException(String _message) {
        super(_message);
        message = _message;
    }

    public String message() {
        return message;
    }
}
