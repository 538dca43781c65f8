// Stand-in for the host program's plug-in exception.
package com.fenlanor.plugin;

public class PluginException extends Exception {
    public PluginException(String message, Throwable cause) {
        super(message, cause);
    }
}
