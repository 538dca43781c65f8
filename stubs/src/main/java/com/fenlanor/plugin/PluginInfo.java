// Stand-in for the host program's record of a loaded plug-in.
package com.fenlanor.plugin;

public class PluginInfo {
    private final IPlugin plugin;

    public PluginInfo(IPlugin plugin) {
        this.plugin = plugin;
    }

    public IPlugin getPlugin() {
        return plugin;
    }
}
