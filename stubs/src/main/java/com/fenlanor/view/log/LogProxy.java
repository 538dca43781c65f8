// Stand-in for the host program's log: java.util.logging to stderr; errorReport also shows the error.
package com.fenlanor.view.log;

import com.fenlanor.pub.display.GUIUtil;

import java.awt.GraphicsEnvironment;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public class LogProxy {
    private static final LogProxy proxy = new LogProxy();
    private static final Logger logger = Logger.getLogger("com.fenlanor");

    public static LogProxy getProxy() {
        return proxy;
    }

    public void error(String msg) {
        logger.severe(msg);
    }

    public void warning(String msg) {
        logger.warning(msg);
    }

    public void info(String msg) {
        logger.info(msg);
    }

    public static void errorLog(String msg, Throwable t) {
        logger.log(Level.SEVERE, msg, t);
    }

    public static void errorReport(Throwable t) {
        errorReport(t.getMessage(), t);
    }

    /** Logs the error and, unless headless, shows it in a message box on the event thread. */
    public static void errorReport(String msg, Throwable t) {
        errorLog(msg, t);
        if (GraphicsEnvironment.isHeadless()) {
            return;
        }
        final String text = msg != null ? msg : String.valueOf(t);
        SwingUtilities.invokeLater(() -> JOptionPane.showMessageDialog(GUIUtil.findLikelyOwnerWindow(), text,
                "Error", JOptionPane.ERROR_MESSAGE));
    }
}
