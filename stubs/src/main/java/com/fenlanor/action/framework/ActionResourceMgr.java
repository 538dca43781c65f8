// Stand-in for the host program's store of action definitions (label, icon, tool-tip, accelerator).
package com.fenlanor.action.framework;

import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;

public class ActionResourceMgr {
    private static final ActionResourceMgr instance = new ActionResourceMgr();
    private final Map<String, String> resources = new HashMap<String, String>();

    public static ActionResourceMgr getInstance() {
        return instance;
    }

    public synchronized void addAllResource(ResourceBundle bundle) {
        for (String key : bundle.keySet()) {
            resources.put(key, bundle.getString(key));
        }
    }

    synchronized String getString(String key) {
        return resources.get(key);
    }
}
