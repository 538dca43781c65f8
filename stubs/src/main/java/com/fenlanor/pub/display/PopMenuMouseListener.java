// Stand-in for the host program's mouse listener for pop-up menus.
package com.fenlanor.pub.display;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

public class PopMenuMouseListener extends MouseAdapter {
    /** True for the platform pop-up trigger and for any right-button event. */
    public boolean isPopupTrigger(MouseEvent e) {
        return e.isPopupTrigger() || SwingUtilities.isRightMouseButton(e);
    }
}
