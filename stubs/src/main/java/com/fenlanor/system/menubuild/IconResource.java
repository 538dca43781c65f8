// Stand-in for the host program's shared icons.
package com.fenlanor.system.menubuild;

import java.awt.image.BufferedImage;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public class IconResource {
    private static final Icon blankIcon = new ImageIcon(new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB));

    /** A transparent 16x16 icon. */
    public static Icon getBlankIcon() {
        return blankIcon;
    }
}
