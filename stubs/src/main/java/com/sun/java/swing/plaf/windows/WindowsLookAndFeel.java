// Stand-in for the JDK's Windows look and feel, which only Windows builds of the JDK hold:
// jide-oss's StyledLabel painter names it, and without it fails on other systems.
package com.sun.java.swing.plaf.windows;

import javax.swing.plaf.metal.MetalLookAndFeel;

public class WindowsLookAndFeel extends MetalLookAndFeel {
    public static boolean isMnemonicHidden() {
        return true;
    }
}
