// Stand-in for the host program's bookmark-tree node.
package com.fenlanor.view.bookmarkview.model;

import javax.swing.tree.DefaultMutableTreeNode;

public class DefaultTreeNode extends DefaultMutableTreeNode {

    public DefaultTreeNode(Object userObject) {
        super(userObject);
    }
}
