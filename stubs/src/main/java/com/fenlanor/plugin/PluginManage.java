// Stand-in for the host program's plug-in manager: loads plug-ins by class name and unloads them.
package com.fenlanor.plugin;

import com.fenlanor.pub.loadlib.LoadJar;
import com.fenlanor.view.log.LogProxy;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PluginManage {
    private static final PluginManage instance = new PluginManage();
    private final Map<String, PluginInfo> plugins = new LinkedHashMap<String, PluginInfo>();

    public static PluginManage getInstance() {
        return instance;
    }

    public synchronized PluginInfo getPlugin(String internalName) {
        return plugins.get(internalName);
    }

    /**
     * Creates the plug-in with its no-arg constructor, calls load(), registers it under its
     * internal name, then calls initialize().
     */
    public IPlugin loadPlugin(String className) throws PluginException {
        IPlugin plugin;
        try {
            plugin = LoadJar.getInstance().getClassByName(className).asSubclass(IPlugin.class)
                    .getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new PluginException("Cannot create plug-in " + className, e);
        }
        plugin.load();
        synchronized (this) {
            plugins.put(plugin.getInternalName(), new PluginInfo(plugin));
        }
        plugin.initialize();
        return plugin;
    }

    /** Calls unload() on every loaded plug-in; a failure is logged and the others still unload. */
    public void unloadAll() {
        List<PluginInfo> loaded;
        synchronized (this) {
            loaded = new ArrayList<PluginInfo>(plugins.values());
            plugins.clear();
        }
        for (PluginInfo info : loaded) {
            try {
                info.getPlugin().unload();
            } catch (RuntimeException e) {
                LogProxy.errorLog("Unloading plug-in " + info.getPlugin().getInternalName() + " failed", e);
            }
        }
    }
}
