// Stand-in for the host program's shared labels.
package com.fenlanor.pub.parse;

public class PublicResource {
    public static String getOkButtonLabel() {
        return "OK";
    }

    public static String getCancelButtonLabel() {
        return "Cancel";
    }

    public static String getCloseButtonLabel() {
        return "Close";
    }
}
