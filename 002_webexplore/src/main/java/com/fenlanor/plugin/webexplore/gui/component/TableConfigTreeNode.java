package com.fenlanor.plugin.webexplore.gui.component;

import com.fenlanor.pub.component.selectabletree.SelectableTreeNode;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Check box node of the table configuration tree. It keeps the user object of the bookmark-tree
 * node it was copied from (an Identifier, or a RootNode).
 */
public class TableConfigTreeNode extends SelectableTreeNode {

    private static final long serialVersionUID = 1L;

    public TableConfigTreeNode(Object userObject) {
        super(userObject);
    }

    /**
     * Copies a bookmark-tree node and the descendants the initializer accepts into new nodes, all
     * unchecked and collapsed. The copy is added to parent when parent is not null.
     * @param node the bookmark-tree node to copy
     * @param parent the node that receives the copy, or null
     * @param initializer decides which children are copied; null copies them all
     * @return the copy of node
     */
    public static TableConfigTreeNode transform2TableConfigNode(DefaultMutableTreeNode node,
            TableConfigTreeNode parent, TableConfigTreeInitializer initializer) {
        TableConfigTreeNode newNode = new TableConfigTreeNode(node.getUserObject());
        if (parent != null) {
            parent.add(newNode);
        }
        int count = node.getChildCount();
        for (int i = 0; i < count; i++) {
            DefaultMutableTreeNode child = (DefaultMutableTreeNode) node.getChildAt(i);
            if (initializer == null || initializer.accept(child, newNode)) {
                transform2TableConfigNode(child, newNode, initializer);
            }
        }
        return newNode;
    }
}
