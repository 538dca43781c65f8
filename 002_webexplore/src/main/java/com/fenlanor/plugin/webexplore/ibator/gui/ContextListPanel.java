/*
 * Panel that shows the contexts of an Ibator configuration as a scrollable list, with each row
 * labelled by the context id through the nested renderer.
 */
package com.fenlanor.plugin.webexplore.ibator.gui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.List;

import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.apache.ibatis.ibator.config.IbatorConfiguration;
import org.apache.ibatis.ibator.config.IbatorContext;

/**
 * 包装一个JList。
 */
public class ContextListPanel extends JPanel {
    private JList list;
    
    public ContextListPanel(IbatorConfiguration configuration){
        setLayout(new BorderLayout());
        DefaultListModel model = new DefaultListModel();
        
        List<IbatorContext> contextList = configuration.getIbatorContexts();
        // A null or empty context list leaves the model empty, but the configuration itself must
        // be non-null or the call above fails.
        if(contextList!=null && contextList.size()>0){
            for (IbatorContext item : contextList) {
                model.addElement(item);
            }
        }
        
        list = new JList(model);
        list.setCellRenderer(new ListRender());
        
        add(new JScrollPane(list),BorderLayout.CENTER);
    }
   
    /**
     * Reuses the default renderer's label so selection and focus colours stay intact, and only
     * replaces its text with the id.
     */
    class ListRender extends DefaultListCellRenderer{

        @Override
        public Component getListCellRendererComponent(JList list, Object value,
                int index, boolean isSelected, boolean cellHasFocus) {
            JLabel label = (JLabel) super.getListCellRendererComponent(
                    list, value, index, isSelected, cellHasFocus);
            
            // Every list value must be an IbatorContext, as the constructor ensures, or this cast
            // throws.
            IbatorContext context = (IbatorContext) value;
            
            label.setText(context.getId());
            
            return label;
        }
    }
}
