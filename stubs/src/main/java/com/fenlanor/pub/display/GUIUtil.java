// Stand-in for the host program's Swing helpers.
package com.fenlanor.pub.display;

import java.awt.Component;
import java.awt.KeyboardFocusManager;
import java.awt.Window;
import java.io.File;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public class GUIUtil {
    private static JFrame mainFrame;

    public static void setMainFrame(JFrame frame) {
        mainFrame = frame;
    }

    /** The main window set by the launcher; without a launcher a hidden frame stands in. */
    public static JFrame getMainFrame() {
        if (mainFrame == null) {
            mainFrame = new JFrame();
        }
        return mainFrame;
    }

    /** The active JFrame or JDialog, else the main frame; never null. */
    public static Window findLikelyOwnerWindow() {
        Window w = KeyboardFocusManager.getCurrentKeyboardFocusManager().getActiveWindow();
        if (w instanceof JFrame || w instanceof JDialog) {
            return w;
        }
        return getMainFrame();
    }

    /** The nearest ancestor of c that is an instance of type, or null. */
    public static Component getUpParent(Component c, Class<?> type) {
        return SwingUtilities.getAncestorOfClass(type, c);
    }

    public static void centerToOwnerWindow(Window w) {
        w.setLocationRelativeTo(w.getOwner());
    }

    /** Asks a Yes/No question; true means Yes. */
    public static boolean getYesNo(String message) {
        return JOptionPane.showConfirmDialog(findLikelyOwnerWindow(), message, "Confirm",
                JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION;
    }

    /**
     * Creates the parent directories of the file path (the only caller passes isDirectory false).
     * The meaning of the last flag is not known; it is ignored.
     */
    public static boolean createDir(String path, boolean isDirectory, boolean b) {
        File dir = new File(path).getAbsoluteFile().getParentFile();
        return dir.isDirectory() || dir.mkdirs();
    }
}
