// Stand-in for the host program's bookmark-tree helpers.
package com.fenlanor.view.bookmarkview;

import com.fenlanor.bookmarkBean.Bookmark;
import com.fenlanor.pub.component.selectabletree.SelectableTreeNode;
import com.fenlanor.view.ViewManage;
import com.fenlanor.view.bookmarkview.model.DefaultTreeNode;
import com.fenlanor.view.bookmarkview.model.Identifier;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.JTree;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public class BookmarkTreeUtil {

    private static final BookmarkTreeUtil instance = new BookmarkTreeUtil();

    private BookmarkTreeUtil() {
    }

    public static BookmarkTreeUtil getInstance() {
        return instance;
    }

    public static void expandAllNodes(JTree tree) {
        // Rows grow while expanding, so the count is read again each time.
        for (int row = 0; row < tree.getRowCount(); row++) {
            tree.expandRow(row);
        }
    }

    private static JTree getConnectTree() {
        return ViewManage.getInstance().getBookmarkView().getConnectTree();
    }

    /** The last selected node of the bookmark tree, or null. */
    public DefaultTreeNode getLastSelectedPathComponent() {
        return (DefaultTreeNode) getConnectTree().getLastSelectedPathComponent();
    }

    /** The identifiers of all selected nodes of the bookmark tree. */
    public List<Identifier> getCurrentSelectedIdentifiers() {
        List<Identifier> list = new ArrayList<Identifier>();
        TreePath[] paths = getConnectTree().getSelectionPaths();
        if (paths != null) {
            for (TreePath path : paths) {
                list.add((Identifier) ((DefaultTreeNode) path.getLastPathComponent()).getUserObject());
            }
        }
        return list;
    }

    /** The bookmark-tree node of the bookmark, with the subtree loaded while it is connected; or null. */
    public DefaultTreeNode getBookMarkNodeByAlias(String alias) {
        TreeNode root = (TreeNode) getConnectTree().getModel().getRoot();
        for (int i = 0; i < root.getChildCount(); i++) {
            DefaultTreeNode node = (DefaultTreeNode) root.getChildAt(i);
            if (((Bookmark) node.getUserObject()).getAliasName().equals(alias)) {
                return node;
            }
        }
        return null;
    }

    /**
     * Calls the matcher on every SelectableTreeNode of the tree and gathers the results: null is
     * dropped, a Collection adds its non-null elements. The walk does not go below a node whose
     * isExpanded() is false, except the tree's root.
     */
    public List getSelectedSuitableNodes(JTree tree, ISelectableNodeMatch matcher) {
        List<Object> result = new ArrayList<Object>();
        TreeNode root = (TreeNode) tree.getModel().getRoot();
        if (root != null) {
            collect(root, matcher, result, true);
        }
        return result;
    }

    private static void collect(TreeNode node, ISelectableNodeMatch matcher, List<Object> result, boolean isRoot) {
        boolean descend = true;
        if (node instanceof SelectableTreeNode) {
            SelectableTreeNode selectableNode = (SelectableTreeNode) node;
            Object matched = matcher.match(selectableNode);
            if (matched instanceof Collection) {
                for (Object o : (Collection<?>) matched) {
                    if (o != null) {
                        result.add(o);
                    }
                }
            } else if (matched != null) {
                result.add(matched);
            }
            descend = isRoot || selectableNode.isExpanded();
        }
        if (descend) {
            for (int i = 0; i < node.getChildCount(); i++) {
                collect(node.getChildAt(i), matcher, result, false);
            }
        }
    }
}
