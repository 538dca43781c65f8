// Stand-in for the host program's plug-in resources: <baseName>.properties read through the plug-in's class loader.
package com.fenlanor.plugin;

import java.net.URL;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public class PluginResource implements Resource {
    private final ClassLoader loader;
    private ResourceBundle bundle;

    public PluginResource(String baseName, IPlugin plugin) {
        loader = plugin.getClass().getClassLoader();
        try {
            bundle = ResourceBundle.getBundle(baseName, Locale.getDefault(), loader);
        } catch (MissingResourceException e) {
            bundle = null;
        }
    }

    /** The value of the key, or the key itself when it is missing. */
    public String getString(String key) {
        if (bundle == null || !bundle.containsKey(key)) {
            return key;
        }
        return bundle.getString(key);
    }

    /** The image named by the key's value (a class-path resource path), or null. */
    public Icon getIcon(String key) {
        if (bundle == null || !bundle.containsKey(key)) {
            return null;
        }
        URL url = loader.getResource(bundle.getString(key));
        return url == null ? null : new ImageIcon(url);
    }
}
