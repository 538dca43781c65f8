// Stand-in for the host program's bookmark view: the bookmark ("connect") tree with its popups.
package com.fenlanor.view.bookmarkview;

import com.fenlanor.bookmarkBean.Bookmark;
import com.fenlanor.bookmarkBean.BookmarkEvent;
import com.fenlanor.bookmarkBean.BookmarkListener;
import com.fenlanor.bookmarkBean.BookmarkManage;
import com.fenlanor.sql.ISQLDatabaseMetaData;
import com.fenlanor.sql.model.Catalog;
import com.fenlanor.sql.model.Column;
import com.fenlanor.sql.model.Entity;
import com.fenlanor.sql.model.EntityFactory;
import com.fenlanor.sql.model.Schema;
import com.fenlanor.view.bookmarkview.model.DataIdentifier;
import com.fenlanor.view.bookmarkview.model.DefaultTreeNode;
import com.fenlanor.view.bookmarkview.model.EntityGroup;
import com.fenlanor.view.bookmarkview.model.Identifier;
import com.fenlanor.view.bookmarkview.model.RootNode;
import com.fenlanor.view.log.LogProxy;

import java.awt.BorderLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * Each bookmark is a node whose user object is the Bookmark. While it is connected the node holds
 * catalogs (5) and/or schemas (6) as the database supports them, a "TABLE" group (9), the tables
 * (10) and their columns (11 primary key, 12 other).
 */
public class BookmarkView extends JPanel implements BookmarkListener, PropertyChangeListener {

    private final DefaultTreeNode root = new DefaultTreeNode(new RootNode("Bookmarks", null));

    private final DefaultTreeModel model = new DefaultTreeModel(root);

    private final JTree connectTree = new JTree(model);

    private final BookMarkMenuManage bookmarkMenuManage = new BookMarkMenuManage();

    private final JMenuItem connectItem = new JMenuItem("Connect");

    private final JMenuItem disconnectItem = new JMenuItem("Disconnect");

    public BookmarkView() {
        super(new BorderLayout());
        connectTree.setRootVisible(false);
        connectTree.setShowsRootHandles(true);
        add(new JScrollPane(connectTree), BorderLayout.CENTER);

        for (Bookmark bookmark : BookmarkManage.getInstance().getBookmarks()) {
            addBookmarkNode(bookmark);
        }
        BookmarkManage.getInstance().addBookmarkListener(this);

        JMenuItem renameItem = new JMenuItem("Rename");
        JMenuItem deleteItem = new JMenuItem("Delete");
        connectItem.addActionListener(e -> connect());
        disconnectItem.addActionListener(e -> disconnect());
        renameItem.addActionListener(e -> rename());
        deleteItem.addActionListener(e -> delete());
        JPopupMenu bookmarkMenu = bookmarkMenuManage.getBookmarkMenu();
        bookmarkMenu.add(connectItem);
        bookmarkMenu.add(disconnectItem);
        bookmarkMenu.add(renameItem);
        bookmarkMenu.add(deleteItem);

        connectTree.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                showPopup(e);
            }

            public void mouseReleased(MouseEvent e) {
                showPopup(e);
            }
        });
    }

    public BookMarkMenuManage getBookmarkMenuManage() {
        return bookmarkMenuManage;
    }

    public JTree getConnectTree() {
        return connectTree;
    }

    private void showPopup(MouseEvent e) {
        if (!e.isPopupTrigger()) {
            return;
        }
        TreePath path = connectTree.getPathForLocation(e.getX(), e.getY());
        if (path == null) {
            return;
        }
        if (!connectTree.isPathSelected(path)) {
            connectTree.setSelectionPath(path);
        }
        Identifier id = (Identifier) ((DefaultTreeNode) path.getLastPathComponent()).getUserObject();
        JPopupMenu menu;
        if (BookMarkPubInfo.isBookmarkNode(id.getType())) {
            boolean connected = id.getBookmark().isConnected();
            connectItem.setEnabled(!connected);
            disconnectItem.setEnabled(connected);
            menu = bookmarkMenuManage.getBookmarkMenu();
        } else if (id.getType() == 10) {
            menu = bookmarkMenuManage.getTableMenu();
        } else if (id.getType() != 0) {
            menu = bookmarkMenuManage.getPubMenu();
        } else {
            return;
        }
        if (menu.getComponentCount() > 0) {
            menu.show(connectTree, e.getX(), e.getY());
        }
    }

    private Bookmark getSelectedBookmark() {
        DefaultTreeNode node = (DefaultTreeNode) connectTree.getLastSelectedPathComponent();
        return node == null ? null : ((Identifier) node.getUserObject()).getBookmark();
    }

    private void connect() {
        Bookmark bookmark = getSelectedBookmark();
        try {
            bookmark.connect();
        } catch (Exception e) {
            LogProxy.errorReport("Connecting " + bookmark.getAliasName() + " failed: " + e.getMessage(), e);
        }
    }

    private void disconnect() {
        Bookmark bookmark = getSelectedBookmark();
        try {
            bookmark.disconnect();
        } catch (SQLException e) {
            LogProxy.errorReport("Disconnecting " + bookmark.getAliasName() + " failed: " + e.getMessage(), e);
        }
    }

    private void rename() {
        Bookmark bookmark = getSelectedBookmark();
        String alias = JOptionPane.showInputDialog(this, "New alias name:", bookmark.getAliasName());
        if (alias == null || alias.trim().length() == 0 || alias.trim().equals(bookmark.getAliasName())) {
            return;
        }
        if (BookmarkManage.getInstance().isExist(alias.trim())) {
            JOptionPane.showMessageDialog(this, "A bookmark named " + alias.trim() + " already exists.", "Rename",
                    JOptionPane.ERROR_MESSAGE);
            return;
        }
        bookmark.setAliasName(alias.trim());
    }

    private void delete() {
        Bookmark bookmark = getSelectedBookmark();
        if (JOptionPane.showConfirmDialog(this, "Delete the bookmark " + bookmark.getAliasName() + "?", "Delete",
                JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
            BookmarkManage.getInstance().delete(bookmark);
        }
    }

    private void addBookmarkNode(Bookmark bookmark) {
        bookmark.addPropertyListener(this);
        model.insertNodeInto(new DefaultTreeNode(bookmark), root, root.getChildCount());
        // The hidden root was a leaf until now, so it is expanded to show the bookmarks.
        connectTree.expandPath(new TreePath(root));
    }

    private DefaultTreeNode findNode(Bookmark bookmark) {
        for (int i = 0; i < root.getChildCount(); i++) {
            DefaultTreeNode node = (DefaultTreeNode) root.getChildAt(i);
            if (node.getUserObject() == bookmark) {
                return node;
            }
        }
        return null;
    }

    public void bookmarkDeleted(BookmarkEvent e) {
        e.getBookmark().removePropertyListener(this);
        DefaultTreeNode node = findNode(e.getBookmark());
        if (node != null) {
            model.removeNodeFromParent(node);
        }
    }

    /** Loads the subtree when the bookmark connects and clears it when it disconnects. */
    public void propertyChange(PropertyChangeEvent evt) {
        Bookmark bookmark = (Bookmark) evt.getSource();
        DefaultTreeNode node = findNode(bookmark);
        if (node == null) {
            return;
        }
        if ("aliasName".equals(evt.getPropertyName())) {
            model.nodeChanged(node);
        } else if ("connected".equals(evt.getPropertyName())) {
            node.removeAllChildren();
            if (bookmark.isConnected()) {
                try {
                    loadSubtree(node, bookmark);
                } catch (Exception e) {
                    LogProxy.errorReport("Reading the database of " + bookmark.getAliasName() + " failed: " + e.getMessage(), e);
                }
            }
            model.nodeStructureChanged(node);
            if (bookmark.isConnected()) {
                connectTree.expandPath(new TreePath(node.getPath()));
            }
        }
    }

    private void loadSubtree(DefaultTreeNode bookmarkNode, Bookmark bookmark) throws SQLException {
        ISQLDatabaseMetaData metaData = bookmark.getDbInfoProvider().getDatabaseMetaData();
        if (metaData.supportsCatalogs()) {
            Schema[] schemas = metaData.supportsSchemas() ? metaData.getSchemas() : null;
            for (String catalogName : metaData.getCatalogs()) {
                Catalog catalog = new Catalog(catalogName);
                DefaultTreeNode catalogNode = addNode(bookmarkNode, 5, bookmark, catalog);
                if (schemas == null) {
                    addGroup(catalogNode, bookmark, catalog, catalogName, null);
                } else {
                    for (Schema schema : schemas) {
                        if (catalogName.equals(schema.getCatalog())) {
                            addGroup(addNode(catalogNode, 6, bookmark, schema), bookmark, schema, catalogName, schema.getName());
                        }
                    }
                }
            }
        } else if (metaData.supportsSchemas()) {
            for (Schema schema : metaData.getSchemas()) {
                addGroup(addNode(bookmarkNode, 6, bookmark, schema), bookmark, schema, schema.getCatalog(), schema.getName());
            }
        } else {
            addGroup(bookmarkNode, bookmark, null, null, null);
        }
    }

    private void addGroup(DefaultTreeNode parent, Bookmark bookmark, Object parentObject, String catalog, String schema)
            throws SQLException {
        DefaultTreeNode groupNode = addNode(parent, 9, bookmark, new EntityGroup("TABLE", parentObject));
        DatabaseMetaData metaData = bookmark.getConnection().getMetaData();
        List<String> names = new ArrayList<String>();
        try (ResultSet rs = metaData.getTables(catalog, schema, null, new String[] {"TABLE"})) {
            while (rs.next()) {
                names.add(rs.getString("TABLE_NAME"));
            }
        }
        for (String name : names) {
            Entity table = EntityFactory.getInstance().create(bookmark, catalog, schema, name, "TABLE", "", false);
            DefaultTreeNode tableNode = addNode(groupNode, 10, bookmark, table);
            Set<String> keys = new HashSet<String>();
            try (ResultSet rs = metaData.getPrimaryKeys(catalog, schema, name)) {
                while (rs.next()) {
                    keys.add(rs.getString("COLUMN_NAME"));
                }
            }
            for (Column column : table.getColumns()) {
                addNode(tableNode, keys.contains(column.getName()) ? 11 : 12, bookmark, column);
            }
        }
    }

    private static DefaultTreeNode addNode(DefaultTreeNode parent, int type, Bookmark bookmark, Object dataObject) {
        DefaultTreeNode node = new DefaultTreeNode(new DataIdentifier(type, bookmark, dataObject));
        parent.add(node);
        return node;
    }
}
