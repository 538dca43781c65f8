// Stand-in for the host program's menu-bar API: plug-ins add their menus to the host window.
package com.fenlanor.api;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

public class ApplicationMenuBarAPI {
    private JMenuBar menuBar;
    private JMenu toolMenu;

    /** Called by the launcher with the window's menu bar and its Tools menu. */
    public void setMenuBar(JMenuBar menuBar, JMenu toolMenu) {
        this.menuBar = menuBar;
        this.toolMenu = toolMenu;
    }

    /** Adds the item to the Tools menu. The meaning of the flag is not known; it is ignored. */
    public void addMenuToTool(JMenuItem item, boolean b) {
        toolMenu.add(item);
    }

    public void addMenu(JMenu menu) {
        menuBar.add(menu);
        menuBar.revalidate();
    }
}
