// Stand-in for the host program's localized strings of one package (<package>.LocalStrings).
package com.fenlanor.pub.parse;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class StringManager {
    private ResourceBundle bundle;

    StringManager(String baseName, ClassLoader loader) {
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

    /** The value formatted with MessageFormat when arguments are given. */
    public String getString(String key, Object... args) {
        String value = getString(key);
        if (args == null || args.length == 0) {
            return value;
        }
        return MessageFormat.format(value, args);
    }
}
