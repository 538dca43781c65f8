// Stand-in for the host program's system properties.
package com.fenlanor.system;

public class PropertyManage {
    private static final SystemProperty systemProperty = new SystemProperty();

    public static SystemProperty getSystemProperty() {
        return systemProperty;
    }
}
