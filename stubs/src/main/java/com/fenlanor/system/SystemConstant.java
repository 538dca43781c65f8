// Stand-in for the host program's constants; userPath comes from the property fenlanor.userPath.
package com.fenlanor.system;

import java.io.File;

public class SystemConstant {
    public static String separator = File.separator;

    /** The per-user data directory, always ending with a separator. */
    public static String userPath = withSeparator(System.getProperty("fenlanor.userPath",
            System.getProperty("user.home") + File.separator + ".fenlanor" + File.separator));

    private static String withSeparator(String path) {
        return path.endsWith(File.separator) ? path : path + File.separator;
    }
}
