/*
 * Stand-in for the Parse SDK's error: what the local store of the Parse stand-in gives when it
 * can't be read or written.
 */
package com.parse;

public class ParseException extends Exception {

    public ParseException(String message, Throwable cause) {
        super(message, cause);
    }
}
