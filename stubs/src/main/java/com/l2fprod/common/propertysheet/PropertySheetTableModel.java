// Stand-in for the l2fprod common components' PropertySheetTableModel: two columns (name, value),
// one row per visible property, sub-properties indented under their parent.
package com.l2fprod.common.propertysheet;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

public class PropertySheetTableModel extends AbstractTableModel {

    private static final String[] COLUMN_NAMES = {"Name", "Value"};

    private List<Item> topItems = new ArrayList<Item>();
    private List<Item> rows = new ArrayList<Item>();

    public void addProperty(Property property) {
        topItems.add(new Item(property, 0));
        buildRows();
    }

    public Item getPropertySheetElement(int row) {
        return rows.get(row);
    }

    public int getRowCount() {
        return rows.size();
    }

    public int getColumnCount() {
        return COLUMN_NAMES.length;
    }

    @Override
    public String getColumnName(int column) {
        return COLUMN_NAMES[column];
    }

    /**
     * Column 0 holds the row's Item, column 1 the property value.
     */
    public Object getValueAt(int rowIndex, int columnIndex) {
        Item item = getPropertySheetElement(rowIndex);
        if (columnIndex == 0) {
            return item;
        }
        return item.getProperty().getValue();
    }

    private void buildRows() {
        rows.clear();
        for (Item item : topItems) {
            addVisible(item);
        }
        fireTableDataChanged();
    }

    private void addVisible(Item item) {
        rows.add(item);
        if (item.isExpanded()) {
            for (Item child : item.children) {
                addVisible(child);
            }
        }
    }

    /**
     * One row of the sheet: a property, its indent depth and whether its children are shown.
     */
    public class Item {
        private Property property;
        private int depth;
        private boolean expanded = true;
        private List<Item> children = new ArrayList<Item>();

        Item(Property property, int depth) {
            this.property = property;
            this.depth = depth;
            for (Property sub : property.getSubProperties()) {
                children.add(new Item(sub, depth + 1));
            }
        }

        public boolean isProperty() {
            return property != null;
        }

        public Property getProperty() {
            return property;
        }

        public int getDepth() {
            return depth;
        }

        public boolean hasToggle() {
            return !children.isEmpty();
        }

        public boolean isExpanded() {
            return expanded;
        }

        public void toggle() {
            expanded = !expanded;
            buildRows();
        }

        @Override
        public String toString() {
            return property.getDisplayName();
        }
    }
}
