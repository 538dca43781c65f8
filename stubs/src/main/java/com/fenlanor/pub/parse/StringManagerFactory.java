// Stand-in for the host program's factory of string managers, one per package.
package com.fenlanor.pub.parse;

import java.util.HashMap;
import java.util.Map;

public class StringManagerFactory {
    private static final Map<String, StringManager> managers = new HashMap<String, StringManager>();

    /** The manager for the bundle <package of c>.LocalStrings, read through c's class loader. */
    public static synchronized StringManager getStringManager(Class<?> c) {
        String baseName = c.getPackage().getName() + ".LocalStrings";
        StringManager manager = managers.get(baseName);
        if (manager == null) {
            manager = new StringManager(baseName, c.getClassLoader());
            managers.put(baseName, manager);
        }
        return manager;
    }
}
