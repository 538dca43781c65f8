// Stand-in for the host program's base action: a Swing action whose definition is read by class name.
package com.fenlanor.action.framework;

import java.awt.event.ActionEvent;
import java.net.URL;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

public abstract class CsAction extends AbstractAction {

    /**
     * Reads the keys id.name, id.icon, id.tooltip and id.accelerator registered through
     * ActionResourceMgr. Without a name the simple class name is shown.
     */
    protected void initMenuDefinitionById(String id) {
        ActionResourceMgr mgr = ActionResourceMgr.getInstance();
        String name = mgr.getString(id + ".name");
        putValue(NAME, name != null ? name : id.substring(id.lastIndexOf('.') + 1));
        String icon = mgr.getString(id + ".icon");
        if (icon != null) {
            URL url = getClass().getClassLoader().getResource(icon);
            if (url != null) {
                putValue(SMALL_ICON, new ImageIcon(url));
            }
        }
        String tooltip = mgr.getString(id + ".tooltip");
        if (tooltip != null) {
            putValue(SHORT_DESCRIPTION, tooltip);
        }
        String accelerator = mgr.getString(id + ".accelerator");
        if (accelerator != null) {
            putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(accelerator));
        }
    }

    public void actionPerformed(ActionEvent e) {
        executeAction(e);
    }

    public abstract void executeAction(ActionEvent e);

    /** A new menu item bound to this action on every call, so it can go into several menus. */
    public JMenuItem getMenuItem() {
        return new JMenuItem(this);
    }

    public JButton getToolbarButton() {
        JButton button = new JButton(this);
        button.setFocusable(false);
        return button;
    }
}
