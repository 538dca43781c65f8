// Stand-in for the host program's data table.
package com.fenlanor.pub.display;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.TransferHandler;
import javax.swing.table.TableModel;

public class CommonDataTable extends JTable {
    public CommonDataTable(TableModel model) {
        super(model);
    }

    /** The only caller turns cell tool-tips off, and the table shows none; nothing to do. */
    public void setEnableToolTip(boolean enableToolTip) {
    }

    /** A right-click shows a menu that copies the selected cells (the only caller passes true). */
    public void setPopMenuDisplay(boolean display) {
        JPopupMenu popup = new JPopupMenu();
        JMenuItem copy = new JMenuItem("Copy");
        copy.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                TransferHandler.getCopyAction().actionPerformed(
                        new ActionEvent(CommonDataTable.this, ActionEvent.ACTION_PERFORMED, "copy"));
            }
        });
        popup.add(copy);
        setComponentPopupMenu(popup);
    }
}
