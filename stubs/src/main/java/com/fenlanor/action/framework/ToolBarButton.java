// Stand-in for the host program's tool-bar button.
package com.fenlanor.action.framework;

import javax.swing.Icon;
import javax.swing.JButton;

public class ToolBarButton extends JButton {
    public ToolBarButton(Icon icon) {
        super(icon);
        setFocusable(false);
    }
}
