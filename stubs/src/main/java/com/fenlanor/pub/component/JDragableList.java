// Stand-in for the host program's list; its model is a DefaultListModel.
package com.fenlanor.pub.component;

import javax.swing.DefaultListModel;
import javax.swing.JList;

public class JDragableList extends JList<Object> {
    public JDragableList() {
        super(new DefaultListModel<Object>());
    }
}
