package com.fenlanor.plugin.memcachedviewer.component;

import com.l2fprod.common.propertysheet.PropertySheetTableModel;

/**
 * Table model returning the item itself in the name column and the property value in the value column.
 */
public class MyPropertySheetTableModel extends PropertySheetTableModel {

	/* (non-Javadoc)
	 * @see com.l2fprod.common.propertysheet.PropertySheetTableModel#getValueAt(int, int)
	 */
	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		Object result = null;

        // For a property row, column 0 returns the Item itself, so renderers and the copy action
        // can read its display name. Column 1 returns the value, and other columns give null.
        // Category rows return the Item for every column.
        Item item = getPropertySheetElement(rowIndex);
        if (item.isProperty()) {
            switch (columnIndex) {
            case 0:
                result = item;
                break;
            case 1:
                try {
                    result = item.getProperty().getValue();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
        } else {
            result = item;
        }

        return result;
	}

}
