// Stand-in for the host program's JDBC driver description of a bookmark.
package com.fenlanor.bookmarkBean;

public class DriverInfo {

    private final String className;

    private final String filePath;

    public DriverInfo(String className, String filePath) {
        this.className = className;
        this.filePath = filePath;
    }

    /** The JDBC driver class. */
    public String getClassName() {
        return className;
    }

    /** The driver jar; null or empty when the driver is on the class path. */
    public String getFilePath() {
        return filePath;
    }
}
