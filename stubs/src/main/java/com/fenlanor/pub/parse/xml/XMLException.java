// Stand-in for the host program's XML exception.
package com.fenlanor.pub.parse.xml;

public class XMLException extends Exception {
    public XMLException(String message, Throwable cause) {
        super(message, cause);
    }
}
