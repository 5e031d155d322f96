/*
 * Checked exception that stores a caller-supplied message and returns it unchanged from
 * getMessage.
 */
package com.oa8000.base.exception;

public class ErrorDataException extends Exception {

    private static final long serialVersionUID = -3345689016867656695L;
    private String message;

    public ErrorDataException(String _message){
        message = _message;
    }

    @Override
    public String getMessage() {
        return message;
    }

}
