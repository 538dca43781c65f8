// Stand-in for the host program's global settings.
package com.fenlanor.system;

public class Setting {
    private static final Setting instance = new Setting();
    private final ShortcutManager shortcutManager = new ShortcutManager();

    public static Setting getInstance() {
        return instance;
    }

    public ShortcutManager getShortcutManager() {
        return shortcutManager;
    }
}
