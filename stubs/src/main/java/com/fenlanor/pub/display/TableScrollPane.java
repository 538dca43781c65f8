// Stand-in for the host program's scroll pane for tables.
package com.fenlanor.pub.display;

import javax.swing.JScrollPane;
import javax.swing.JTable;

public class TableScrollPane extends JScrollPane {
    public TableScrollPane(JTable table) {
        super(table);
    }
}
