package com.fenlanor.plugin.webexplore.gui.component;

import com.jidesoft.swing.CheckBoxList;

import java.awt.BorderLayout;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionListener;

/**
 * List of resources (the paths of jar and zip files) with a check box on each, to pick some of
 * them.
 */
public class ResourceSelectPanel extends JPanel {

    private static final long serialVersionUID = 1L;

    private CheckBoxList list;

    public ResourceSelectPanel(List<String> initialList) {
        super(new BorderLayout());
        list = new CheckBoxList(initialList.toArray());
        add(new JScrollPane(list), BorderLayout.CENTER);
    }

    /**
     * @return the checked resources in list order; empty when none is checked
     */
    public Object[] getSelectedResourceArray() {
        return list.getCheckBoxListSelectedValues();
    }

    /**
     * The listener is told when the set of checked resources changes, not when the highlighted
     * row does.
     */
    public void addCheckboxSelectionListener(ListSelectionListener listener) {
        list.getCheckBoxListSelectionModel().addListSelectionListener(listener);
    }
}
