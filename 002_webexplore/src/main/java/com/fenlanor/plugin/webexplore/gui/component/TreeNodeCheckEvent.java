package com.fenlanor.plugin.webexplore.gui.component;

import com.fenlanor.pub.component.selectabletree.SelectableTreeNode;

import java.util.EventObject;

/**
 * Event of a check box toggle in a {@link TableConfigSelectableTree}. The source is the tree and
 * the node is the one the user clicked; its descendants and ancestors may have changed with it.
 */
public class TreeNodeCheckEvent extends EventObject {

    private static final long serialVersionUID = 1L;

    private SelectableTreeNode node;

    public TreeNodeCheckEvent(Object source, SelectableTreeNode node) {
        super(source);
        this.node = node;
    }

    public SelectableTreeNode getNode() {
        return node;
    }
}
