// Stand-in for the l2fprod common components' PropertySheetPanel: a PropertySheetTable in a
// scroll pane.
package com.l2fprod.common.propertysheet;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Only the table is shown here; the library's panel also offers a toolbar and a description area.
 */
public class PropertySheetPanel extends JPanel {

    private PropertySheetTable table;

    public PropertySheetPanel() {
        this(new PropertySheetTable());
    }

    public PropertySheetPanel(PropertySheetTable table) {
        super(new BorderLayout());
        this.table = table;
        add(new JScrollPane(table), BorderLayout.CENTER);
    }

    public PropertySheetTable getTable() {
        return table;
    }

    public void addProperty(Property property) {
        table.getSheetModel().addProperty(property);
    }
}
