// Stand-in for the host program's root (type 0) identifier of a bookmark tree.
package com.fenlanor.view.bookmarkview.model;

import com.fenlanor.bookmarkBean.Bookmark;

import java.awt.KeyboardFocusManager;

import javax.swing.JOptionPane;

public class RootNode implements Identifier {

    private final String label;

    private final Bookmark bookmark;

    public RootNode(String label, Bookmark bookmark) {
        this.label = label;
        this.bookmark = bookmark;
    }

    public int getType() {
        return 0;
    }

    public Bookmark getBookmark() {
        return bookmark;
    }

    public Object getDataObject() {
        return null;
    }

    public void property() {
        JOptionPane.showMessageDialog(KeyboardFocusManager.getCurrentKeyboardFocusManager().getActiveWindow(),
                label, "Information", JOptionPane.INFORMATION_MESSAGE);
    }

    public String toString() {
        return label;
    }
}
