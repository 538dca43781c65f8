// Stand-in for the host program's general exception.
package com.fenlanor.pub.exception;

public class UnifyException extends Exception {
    public UnifyException(String message, Throwable cause) {
        super(message, cause);
    }
}
