package com.fenlanor.plugin.webexplore.gui.component;

import com.fenlanor.plugin.webexplore.ibator.IbatorUtil;
import com.fenlanor.plugin.webexplore.ibator.gui.ConfigDataInfrastructure;
import com.fenlanor.sql.model.Catalog;
import com.fenlanor.sql.model.Column;
import com.fenlanor.sql.model.Entity;
import com.fenlanor.sql.model.Schema;
import com.fenlanor.view.bookmarkview.model.EntityGroup;
import com.fenlanor.view.bookmarkview.model.Identifier;

import javax.swing.tree.DefaultMutableTreeNode;

import org.apache.ibatis.ibator.config.TableConfiguration;

/**
 * Builds the table configuration tree from the bookmark tree and sets the first check state of
 * its nodes from the table configurations of a preference, with the same keys as
 * SelectTableConfigurationPanel:
 * <ul>
 * <li>a table is checked when a configuration exists for it, or a "*" configuration exists for its
 * catalog and schema, or its parent is checked;</li>
 * <li>a column is checked when its table is checked and the table configuration does not ignore
 * it;</li>
 * <li>a catalog, schema or entity group is checked when a "*" configuration exists for it, and
 * then everything below it is checked;</li>
 * <li>any other node, and a container without such a configuration, is checked when it has
 * children and all of them are checked.</li>
 * </ul>
 * With a null preference every node starts unchecked.
 */
public class TableConfigTreeInitializer {

    private ConfigDataInfrastructure preference;

    public TableConfigTreeInitializer(ConfigDataInfrastructure preference) {
        this.preference = preference;
    }

    /**
     * Only column nodes are copied below a table node, because the children of a table are read
     * as columns. Every other node is copied.
     */
    public boolean accept(DefaultMutableTreeNode node, TableConfigTreeNode parent) {
        if (getType(parent) != 10) {
            return true;
        }
        int type = getType(node);
        return type == 11 || type == 12;
    }

    /**
     * Sets the check state of node, and of all its descendants when recursive is true.
     */
    public void doInit(TableConfigTreeNode node, boolean recursive) {
        init(node, false, recursive);
    }

    private void init(TableConfigTreeNode node, boolean parentChecked, boolean recursive) {
        Object ob = node.getUserObject();
        int type = getType(node);
        boolean checked = parentChecked;
        boolean aggregate = false;
        if (preference == null) {
            checked = false;
        } else if (type == 10) {
            Entity entity = (Entity) ((Identifier) ob).getDataObject();
            checked = checked || isConfigured(IbatorUtil.generateQualifiedNameWithoutQuote(entity,
                    preference.isSupportCatalog(), preference.isSupportSchema()))
                    || isConfigured(IbatorUtil.generateQualifiedNameWithoutQuote(entity.getCatalog(),
                    entity.getSchema(), "*", preference.isSupportCatalog(), preference.isSupportSchema()));
        } else if (type == 11 || type == 12) {
            Column column = (Column) ((Identifier) ob).getDataObject();
            TableConfiguration tc = preference.retrieveTableConfig(IbatorUtil.generateQualifiedNameWithoutQuote(
                    column.getParentEntity(), preference.isSupportCatalog(), preference.isSupportSchema()));
            checked = checked && (tc == null || !tc.isColumnIgnored(column.getName()));
        } else if (type == 5 || type == 6 || type == 9) {
            checked = checked || isConfigured(getWildcardKey((Identifier) ob));
            aggregate = !checked;
        } else {
            aggregate = !checked;
        }
        node.setSelected(checked);
        if (!recursive) {
            return;
        }

        int count = node.getChildCount();
        boolean allChecked = count > 0;
        for (int i = 0; i < count; i++) {
            TableConfigTreeNode child = (TableConfigTreeNode) node.getChildAt(i);
            init(child, checked, true);
            allChecked = allChecked && child.getSelected();
        }
        if (aggregate && allChecked) {
            node.setSelected(true);
        }
    }

    /**
     * A key counts when it is in the preference, even with a null configuration (the "*" keys of
     * a context without table configurations have none).
     */
    private boolean isConfigured(String key) {
        return preference.isContainsTableConfig(key) || preference.retrieveTableConfig(key) != null;
    }

    private String getWildcardKey(Identifier id) {
        String catalog = null;
        String schema = null;
        Object data = id.getDataObject();
        if (data instanceof EntityGroup) {
            data = ((EntityGroup) data).getParentObject();
        }
        if (data instanceof Catalog) {
            catalog = ((Catalog) data).getName();
        } else if (data instanceof Schema) {
            catalog = ((Schema) data).getCatalog();
            schema = ((Schema) data).getName();
        }
        return IbatorUtil.generateQualifiedNameWithoutQuote(catalog, schema, "*",
                preference.isSupportCatalog(), preference.isSupportSchema());
    }

    private static int getType(DefaultMutableTreeNode node) {
        Object ob = node.getUserObject();
        if (ob instanceof Identifier) {
            return ((Identifier) ob).getType();
        }
        return -1;
    }
}
