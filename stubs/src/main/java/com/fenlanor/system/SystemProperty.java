// Stand-in for the host program's system property values (kept in memory).
package com.fenlanor.system;

public class SystemProperty {
    private String selectFile_addDriver = System.getProperty("user.home");

    /** The last directory used to pick driver or jar files; never null. */
    public String getSelectFile_addDriver() {
        return selectFile_addDriver;
    }

    public void setSelectFile_addDriver(String dir) {
        if (dir != null) {
            selectFile_addDriver = dir;
        }
    }
}
