// Stand-in for the host program's base frame.
package com.fenlanor.pub.component;

import javax.swing.JFrame;

public class BaseFrame extends JFrame {
    /** Centres the frame on the screen. */
    public void toCenter() {
        setLocationRelativeTo(null);
    }
}
