// Stand-in for the host program's string helpers.
package com.fenlanor.pub.util;

public class StringUtil {
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
