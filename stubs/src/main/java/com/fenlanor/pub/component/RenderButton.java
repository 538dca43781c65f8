// Stand-in for the host program's button.
package com.fenlanor.pub.component;

import javax.swing.JButton;

public class RenderButton extends JButton {
    public RenderButton() {
    }

    public RenderButton(String text) {
        super(text);
    }
}
