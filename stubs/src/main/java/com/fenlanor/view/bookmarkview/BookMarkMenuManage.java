// Stand-in for the host program's bookmark-tree popup menus, to which plug-ins add items.
package com.fenlanor.view.bookmarkview;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

public class BookMarkMenuManage {

    private final JPopupMenu bookmarkMenu = new JPopupMenu();

    private final JPopupMenu tableMenu = new JPopupMenu();

    private final JPopupMenu pubMenu = new JPopupMenu();

    public void addSeparatorOnBookmark() {
        bookmarkMenu.addSeparator();
    }

    public void addMenuOnBookmark(JMenuItem item) {
        bookmarkMenu.add(item);
    }

    public void addSeparatorOnTable() {
        tableMenu.addSeparator();
    }

    public void addMenuOnTable(JMenuItem item) {
        tableMenu.add(item);
    }

    public void addSeparatorOnPub() {
        pubMenu.addSeparator();
    }

    public void addMenuOnPub(JMenuItem item) {
        pubMenu.add(item);
    }

    /** The popup of bookmark nodes. */
    JPopupMenu getBookmarkMenu() {
        return bookmarkMenu;
    }

    /** The popup of table nodes. */
    JPopupMenu getTableMenu() {
        return tableMenu;
    }

    /** The popup of the other nodes below a bookmark. */
    JPopupMenu getPubMenu() {
        return pubMenu;
    }
}
