// Stand-in for the host program's plug-in interface.
package com.fenlanor.plugin;

import com.fenlanor.system.ISetting;

public interface IPlugin {
    String getAuthor();

    String getDescriptiveName();

    String getInternalName();

    void load() throws PluginException;

    void initialize() throws PluginException;

    void unload();

    Resource getResource();

    ISetting getSetting();
}
