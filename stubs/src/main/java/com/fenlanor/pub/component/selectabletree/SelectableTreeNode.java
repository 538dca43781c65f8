// Stand-in for the host program's check-box tree node.
package com.fenlanor.pub.component.selectabletree;

import com.fenlanor.view.bookmarkview.model.DefaultTreeNode;

/**
 * Holds the check state and the node's own expanded flag; the tree that shows the node keeps both
 * up to date.
 */
public class SelectableTreeNode extends DefaultTreeNode {

    private boolean selected;

    private boolean expanded;

    public SelectableTreeNode(Object userObject) {
        super(userObject);
    }

    public boolean getSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }
}
