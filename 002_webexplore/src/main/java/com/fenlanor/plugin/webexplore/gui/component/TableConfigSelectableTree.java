package com.fenlanor.plugin.webexplore.gui.component;

import com.fenlanor.pub.component.selectabletree.SelectableTreeNode;
import com.fenlanor.view.bookmarkview.model.Identifier;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreePath;

/**
 * Tree of {@link TableConfigTreeNode}s with a check box in front of every node. A click on a
 * check box checks or unchecks it together with all its descendants, then each
 * ancestor is checked exactly when all its children are (a table exactly when any of its columns
 * is: its unchecked columns are the ignored ones), and the listeners get a
 * {@link TreeNodeCheckEvent}. The check boxes are independent of the tree selection. The nodes
 * also follow the expanded state the tree shows them in.
 */
public class TableConfigSelectableTree extends JTree {

    private static final long serialVersionUID = 1L;

    private CheckBoxRenderer renderer;

    public TableConfigSelectableTree(DefaultMutableTreeNode root) {
        super(new DefaultTreeModel(root));
        renderer = new CheckBoxRenderer();
        setCellRenderer(renderer);

        // JTree shows the root expanded from the start without telling the expansion listeners.
        setExpandedFlag(new TreePath(root), isExpanded(new TreePath(root)));
        addTreeExpansionListener(new TreeExpansionListener() {

            @Override
            public void treeExpanded(TreeExpansionEvent event) {
                setExpandedFlag(event.getPath(), true);
            }

            @Override
            public void treeCollapsed(TreeExpansionEvent event) {
                setExpandedFlag(event.getPath(), false);
            }
        });

        addMouseListener(new MouseAdapter() {

            @Override
            public void mousePressed(MouseEvent e) {
                if (!SwingUtilities.isLeftMouseButton(e) || !isEnabled()) {
                    return;
                }
                TreePath path = getPathForLocation(e.getX(), e.getY());
                if (path == null || !(path.getLastPathComponent() instanceof SelectableTreeNode)) {
                    return;
                }
                Rectangle bounds = getPathBounds(path);
                // Only a click on the check box toggles; a click on the label just selects.
                if (e.getX() - bounds.x < renderer.getCheckBoxWidth()) {
                    toggle((SelectableTreeNode) path.getLastPathComponent());
                }
            }
        });
    }

    public void addTreeNodeCheckChangeListener(TreeNodeCheckChangeListener listener) {
        listenerList.add(TreeNodeCheckChangeListener.class, listener);
    }

    private void toggle(SelectableTreeNode node) {
        boolean checked = !node.getSelected();
        setSubtreeSelected(node, checked);
        Object parent = node.getParent();
        while (parent instanceof SelectableTreeNode) {
            SelectableTreeNode p = (SelectableTreeNode) parent;
            boolean all = true;
            boolean any = false;
            for (int i = 0; i < p.getChildCount(); i++) {
                Object child = p.getChildAt(i);
                if (child instanceof SelectableTreeNode) {
                    if (((SelectableTreeNode) child).getSelected()) {
                        any = true;
                    } else {
                        all = false;
                    }
                }
            }
            Object id = p.getUserObject();
            p.setSelected(id instanceof Identifier && ((Identifier) id).getType() == 10 ? any : all);
            parent = p.getParent();
        }
        repaint();

        TreeNodeCheckEvent event = new TreeNodeCheckEvent(this, node);
        for (TreeNodeCheckChangeListener l : listenerList.getListeners(TreeNodeCheckChangeListener.class)) {
            l.checkChanged(event);
        }
    }

    private void setSubtreeSelected(SelectableTreeNode node, boolean checked) {
        node.setSelected(checked);
        for (int i = 0; i < node.getChildCount(); i++) {
            Object child = node.getChildAt(i);
            if (child instanceof SelectableTreeNode) {
                setSubtreeSelected((SelectableTreeNode) child, checked);
            }
        }
    }

    private void setExpandedFlag(TreePath path, boolean expanded) {
        Object node = path.getLastPathComponent();
        if (node instanceof SelectableTreeNode) {
            ((SelectableTreeNode) node).setExpanded(expanded);
        }
    }

    /**
     * Paints a check box showing the node's check state, followed by the usual icon and label.
     */
    private static class CheckBoxRenderer extends JPanel implements TreeCellRenderer {

        private static final long serialVersionUID = 1L;

        private JCheckBox checkBox = new JCheckBox();
        private DefaultTreeCellRenderer label = new DefaultTreeCellRenderer();

        CheckBoxRenderer() {
            super(new BorderLayout());
            setOpaque(false);
            checkBox.setOpaque(false);
            add(checkBox, BorderLayout.WEST);
            add(label, BorderLayout.CENTER);
        }

        int getCheckBoxWidth() {
            return checkBox.getPreferredSize().width;
        }

        @Override
        public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected,
                boolean expanded, boolean leaf, int row, boolean hasFocus) {
            label.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
            checkBox.setSelected(value instanceof SelectableTreeNode && ((SelectableTreeNode) value).getSelected());
            checkBox.setEnabled(tree.isEnabled());
            // The panel keeps its last preferred size while valid; each row needs its own label's.
            invalidate();
            return this;
        }
    }
}
