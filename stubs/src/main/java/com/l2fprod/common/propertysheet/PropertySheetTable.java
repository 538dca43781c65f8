// Stand-in for the l2fprod common components' PropertySheetTable: a read-only JTable over a
// PropertySheetTableModel.
package com.l2fprod.common.propertysheet;

import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public class PropertySheetTable extends JTable {

    private static final int INDENT = 16;

    public PropertySheetTable() {
        super(new PropertySheetTableModel());
        setCellSelectionEnabled(true);
        getTableHeader().setReorderingAllowed(false);
        getColumnModel().getColumn(0).setCellRenderer(new NameRenderer());
    }

    public PropertySheetTableModel getSheetModel() {
        return (PropertySheetTableModel)getModel();
    }

    /**
     * Every cell is read-only in this stub, unlike the library's table, where the value cells of
     * editable properties can be edited.
     */
    @Override
    public boolean isCellEditable(int row, int column) {
        return false;
    }

    /**
     * Shows an Item as its display name, indented by depth.
     */
    private static class NameRenderer extends DefaultTableCellRenderer {
        @Override
        public Component getTableCellRendererComponent(JTable table, Object value,
                boolean isSelected, boolean hasFocus, int row, int column) {
            String text = "";
            int depth = 0;
            // Sub-property rows are always shown, indented under their parent, whereas the
            // library's table can fold and unfold them.
            if (value instanceof PropertySheetTableModel.Item) {
                PropertySheetTableModel.Item item = (PropertySheetTableModel.Item)value;
                depth = item.getDepth();
                text = item.getProperty().getDisplayName();
            }
            super.getTableCellRendererComponent(table, text, isSelected, hasFocus, row, column);
            setBorder(BorderFactory.createCompoundBorder(getBorder(),
                    BorderFactory.createEmptyBorder(0, depth * INDENT, 0, 0)));
            return this;
        }
    }
}
