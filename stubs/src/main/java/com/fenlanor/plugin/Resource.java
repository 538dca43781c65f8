// Stand-in for the host program's plug-in resources (strings and icons).
package com.fenlanor.plugin;

import javax.swing.Icon;

public interface Resource {
    String getString(String key);

    Icon getIcon(String key);
}
