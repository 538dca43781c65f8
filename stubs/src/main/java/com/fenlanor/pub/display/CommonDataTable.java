// Stand-in for the host program's data table.
package com.fenlanor.pub.display;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.TransferHandler;
import javax.swing.table.TableModel;

public class CommonDataTable extends JTable {
    private boolean enableToolTip = true;

    public CommonDataTable(TableModel model) {
        super(model);
    }

    /** When on, a cell shows its value as tool-tip. */
    public void setEnableToolTip(boolean enableToolTip) {
        this.enableToolTip = enableToolTip;
    }

    /** When on, a right-click shows a menu that copies the selected cells. */
    public void setPopMenuDisplay(boolean display) {
        if (!display) {
            setComponentPopupMenu(null);
            return;
        }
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

    @Override
    public String getToolTipText(MouseEvent event) {
        if (!enableToolTip) {
            return null;
        }
        int row = rowAtPoint(event.getPoint());
        int column = columnAtPoint(event.getPoint());
        if (row < 0 || column < 0 || getValueAt(row, column) == null) {
            return null;
        }
        return getValueAt(row, column).toString();
    }
}
