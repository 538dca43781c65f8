// Stand-in for the l2fprod common components' PropertySheetTableModel: two columns (name, value),
// one row per property, sub-properties indented under their parent.
package com.l2fprod.common.propertysheet;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

public class PropertySheetTableModel extends AbstractTableModel {

    private static final String[] COLUMN_NAMES = {"Name", "Value"};

    private List<Item> rows = new ArrayList<Item>();

    public void addProperty(Property property) {
        addRows(property, 0);
        fireTableDataChanged();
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

    private void addRows(Property property, int depth) {
        rows.add(new Item(property, depth));
        for (Property sub : property.getSubProperties()) {
            addRows(sub, depth + 1);
        }
    }

    /**
     * One row of the sheet: a property and its indent depth.
     */
    public class Item {
        private Property property;
        private int depth;

        Item(Property property, int depth) {
            this.property = property;
            this.depth = depth;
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

        @Override
        public String toString() {
            return property.getDisplayName();
        }
    }
}
