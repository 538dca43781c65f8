// Stand-in for the host program's start: the host window, loading both plug-ins, and unloading them on exit.
package com.fenlanor;

import com.fenlanor.api.ApplicationAPI;
import com.fenlanor.bookmarkBean.BookmarkManage;
import com.fenlanor.plugin.PluginManage;
import com.fenlanor.pub.display.GUIUtil;
import com.fenlanor.view.ViewManage;
import com.fenlanor.view.log.LogProxy;

import java.awt.BorderLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

public class Launcher {
    private static final String[] PLUGINS = {
        "com.fenlanor.plugin.memcachedviewer.MemcachedViewerPlugin",
        "com.fenlanor.plugin.webexplore.WebExplorePlugin"
    };

    public static void main(String[] args) {
        // SystemConstant.userPath is read from the property fenlanor.userPath when first used.
        SwingUtilities.invokeLater(Launcher::start);
    }

    private static void start() {
        JFrame frame = new JFrame("SQL client host (stand-in)");
        JMenuBar menuBar = new JMenuBar();
        JMenu fileMenu = new JMenu("File");
        JMenuItem exitItem = new JMenuItem("Exit");
        exitItem.addActionListener(e -> exit());
        fileMenu.add(exitItem);
        menuBar.add(fileMenu);
        JMenu toolMenu = new JMenu("Tools");
        menuBar.add(toolMenu);
        frame.setJMenuBar(menuBar);
        ApplicationAPI.getApplication().getApplicationMenuBarAPI().setMenuBar(menuBar, toolMenu);
        frame.getContentPane().add(ViewManage.getInstance().getBookmarkView(), BorderLayout.CENTER);
        frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
        frame.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                exit();
            }
        });
        GUIUtil.setMainFrame(frame);

        for (String plugin : PLUGINS) {
            try {
                PluginManage.getInstance().loadPlugin(plugin);
            } catch (Exception | LinkageError e) {
                LogProxy.errorLog("Loading plug-in " + plugin + " failed", e);
            }
        }
        frame.setSize(800, 600);
        frame.setLocationRelativeTo(null);
        frame.setVisible(true);
    }

    private static void exit() {
        PluginManage.getInstance().unloadAll();
        BookmarkManage.getInstance().save();
        System.exit(0);
    }
}
