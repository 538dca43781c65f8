// Stand-in for the host program's text field.
package com.fenlanor.pub.component;

import java.awt.event.MouseEvent;

import javax.swing.JTextField;

public class TextEditor extends JTextField {
    private boolean tooltipEnable = true;

    public TextEditor(int columns) {
        super(columns);
    }

    /** When off, no tool-tip is shown. */
    public void setTooltipEnable(boolean tooltipEnable) {
        this.tooltipEnable = tooltipEnable;
    }

    @Override
    public String getToolTipText(MouseEvent event) {
        return tooltipEnable ? super.getToolTipText(event) : null;
    }
}
