/*
 * Both constructors register CopyForTableAction in the table's action map under the key
 * 'copyTableSelected' and bind Ctrl+C to that key in the table's input map. The action then writes
 * the selected cells to the clipboard as tab-separated rows.
 */
package com.fenlanor.plugin.memcachedviewer.component;

import com.l2fprod.common.propertysheet.PropertySheetPanel;
import com.l2fprod.common.propertysheet.PropertySheetTable;
import com.l2fprod.common.propertysheet.PropertySheetTableModel;

import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.KeyStroke;

/**
 * Property sheet panel whose table copies the selected cells to the clipboard on Ctrl+C.
 */
public class MyPropertySheetPanel extends PropertySheetPanel {
	/**
	 * Field initializers run after super() returns, so this field is set before either constructor
	 * body registers it.
	 */
	private Action copyForTableAction = new CopyForTableAction();

	/**
	 * Constructor
	 */
	public MyPropertySheetPanel() {
		super();
		getTable().getActionMap().put("copyTableSelected", copyForTableAction);
		getTable().getInputMap().put(KeyStroke.getKeyStroke("control C"), "copyTableSelected");
	}

	public MyPropertySheetPanel(PropertySheetTable table) {
		super(table);
		getTable().getActionMap().put("copyTableSelected", copyForTableAction);
		getTable().getInputMap().put(KeyStroke.getKeyStroke("control C"), "copyTableSelected");
	}
	
	private class CopyForTableAction extends AbstractAction {

		/* (non-Javadoc)
		 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
		 */
		public void actionPerformed(ActionEvent e) {
			int[] rows = getTable().getSelectedRows();
			int[] cols = getTable().getSelectedColumns();
			// With nothing selected the clipboard is left unchanged.
			if(rows == null || rows.length == 0) {
				return ;
			}
			StringBuilder sb = new StringBuilder();
			for(int i = 0; i < rows.length; i++) {
				
				for(int j = 0; j < cols.length; j++) {
					Object o = getTable().getValueAt(rows[i], cols[j]);
					String v = null;
					// Cells holding a model Item are copied as their property's display name
					// rather than as the Item's toString.
					if(o instanceof PropertySheetTableModel.Item) {
						v = ((PropertySheetTableModel.Item)o).getProperty().getDisplayName();
					}else{
					v = (o == null ? "" : o.toString());
					}
					sb.append(v).append("\t");
				}
				// Drops the row's trailing tab, so two selected columns give 'name\tvalue'
				// followed by CRLF.
				sb.deleteCharAt(sb.length() - 1);
				sb.append("\r\n");
			}
			StringSelection content = new StringSelection(sb.toString());
			Toolkit.getDefaultToolkit().getSystemClipboard().setContents(content, null);
		}
	}
}
