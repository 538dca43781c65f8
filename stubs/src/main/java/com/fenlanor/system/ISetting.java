// Stand-in for the host program's plug-in settings.
package com.fenlanor.system;

public interface ISetting {
    String getProperty(String key, String defaultValue);

    void setProperty(String key, String value);

    void saveSetting();
}
