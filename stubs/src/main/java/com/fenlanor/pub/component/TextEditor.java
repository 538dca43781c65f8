// Stand-in for the host program's text field.
package com.fenlanor.pub.component;

import javax.swing.JTextField;

public class TextEditor extends JTextField {
    public TextEditor(int columns) {
        super(columns);
    }

    /** Both callers pass true, and tool-tips are on already; nothing to do. */
    public void setTooltipEnable(boolean tooltipEnable) {
    }
}
