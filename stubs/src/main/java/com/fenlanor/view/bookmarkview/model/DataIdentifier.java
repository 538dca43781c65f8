// Stand-in for the host program's identifiers of the database nodes of the bookmark tree
// (catalog 5, schema 6, entity group 9, table 10, column 11/12).
package com.fenlanor.view.bookmarkview.model;

import com.fenlanor.bookmarkBean.Bookmark;
import com.fenlanor.sql.model.Column;
import com.fenlanor.sql.model.Entity;

import java.awt.KeyboardFocusManager;
import java.sql.JDBCType;

import javax.swing.JOptionPane;

public class DataIdentifier implements Identifier {

    private final int type;

    private final Bookmark bookmark;

    private final Object dataObject;

    public DataIdentifier(int type, Bookmark bookmark, Object dataObject) {
        this.type = type;
        this.bookmark = bookmark;
        this.dataObject = dataObject;
    }

    public int getType() {
        return type;
    }

    public Bookmark getBookmark() {
        return bookmark;
    }

    public Object getDataObject() {
        return dataObject;
    }

    /** Tables list their columns, columns their details, other nodes their name. */
    public void property() throws Exception {
        StringBuilder text = new StringBuilder();
        if (dataObject instanceof Entity) {
            Entity entity = (Entity) dataObject;
            text.append(entity.getQualifiedName()).append('\n');
            for (Column column : entity.getColumns()) {
                text.append('\n').append(describe(column));
            }
        } else if (dataObject instanceof Column) {
            Column column = (Column) dataObject;
            text.append(column.getParentEntity().getQualifiedName()).append('\n').append(describe(column));
        } else {
            text.append(dataObject);
        }
        JOptionPane.showMessageDialog(KeyboardFocusManager.getCurrentKeyboardFocusManager().getActiveWindow(),
                text.toString(), "Information", JOptionPane.INFORMATION_MESSAGE);
    }

    private static String describe(Column column) {
        String typeName;
        try {
            typeName = JDBCType.valueOf(column.getType()).getName();
        } catch (IllegalArgumentException e) {
            typeName = String.valueOf(column.getType());
        }
        return column.getName() + " " + typeName + "(" + column.getSize() + ", " + column.getNumberOfFractionalDigits() + ")"
                + (column.isNullable() ? "" : " NOT NULL");
    }

    public String toString() {
        return String.valueOf(dataObject);
    }
}
