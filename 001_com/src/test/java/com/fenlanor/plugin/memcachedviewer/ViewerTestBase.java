package com.fenlanor.plugin.memcachedviewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fenlanor.api.ApplicationAPI;
import com.fenlanor.plugin.PluginManage;
import com.fenlanor.plugin.memcachedviewer.gui.MemcachedViewFrame;
import com.fenlanor.plugin.memcachedviewer.gui.OkAndCancelButtonPanel;
import com.fenlanor.plugin.memcachedviewer.gui.ResultTabbedPane;
import com.fenlanor.plugin.memcachedviewer.gui.ServiceList;
import com.fenlanor.plugin.memcachedviewer.meta.ServiceManage;
import com.fenlanor.plugin.memcachedviewer.meta.ServiceMeta;
import com.fenlanor.plugin.memcachedviewer.meta.SockIoPoolConfig;
import com.fenlanor.system.SystemConstant;
import com.fenlanor.system.task.TaskManage;
import com.fenlanor.view.sqleditor.EditorPanel;

import java.awt.Component;
import java.awt.Container;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.stream.Collectors;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JTextArea;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;

/**
 * Shared steps of the viewer tests: the plug-in loaded the way the launcher loads it, the viewer
 * opened from the Tools menu, Swing and worker-thread waits, dialogs, and memcached itself.
 */
public abstract class ViewerTestBase {
    protected static final String SERVER = "127.0.0.1:11211";
    protected static final File DATA_DIR = new File(SystemConstant.userPath + "plugin" + File.separator + "memcachedViewer");

    protected MemcachedViewFrame frame;
    private final List<String> keys = new ArrayList<String>();

    @Before
    public void resetState() throws Exception {
        reset();
        deleteTree(DATA_DIR);
    }

    @After
    public void cleanUp() throws Exception {
        List<String> left = disposeDialogs();
        reset();
        for (String k : keys) {
            mc("delete " + k);
        }
        assertTrue("dialogs left open: " + left, left.isEmpty());
    }

    protected void reset() throws Exception {
        disposeDialogs();
        edt(MemcachedViewFrame::close);
        ServiceManage m = ServiceManage.getInstance();
        for (String n : new ArrayList<String>(m.getServiceNames())) {
            m.getServiceMeta(n).disconnect();
            m.setServiceTemplate(n, null);
            m.removeService(n);
        }
        MemcachedViewFrame.setEditorContent(null);
    }

    /** Disposes every open dialog, also those that closing one leads to; gives their messages. */
    private List<String> disposeDialogs() throws Exception {
        List<String> found = new ArrayList<String>();
        for (int round = 0; round < 5; round++) {
            List<String> now = get(() -> {
                List<String> l = new ArrayList<String>();
                for (Window w : Window.getWindows()) {
                    if (w instanceof JDialog && w.isShowing()) {
                        JOptionPane p = find(w, JOptionPane.class);
                        l.add(p != null ? String.valueOf(p.getMessage()) : ((JDialog) w).getTitle());
                        w.dispose();
                    }
                }
                return l;
            });
            found.addAll(now);
            waitTasks();
            if (now.isEmpty()) {
                break;
            }
        }
        return found;
    }

    /** Loads the plug-in as the launcher does, into a fresh menu bar; gives its Tools menu. */
    protected static JMenu loadPlugin() throws Exception {
        JMenuBar bar = new JMenuBar();
        JMenu tools = new JMenu("Tools");
        bar.add(tools);
        ApplicationAPI.getApplication().getApplicationMenuBarAPI().setMenuBar(bar, tools);
        PluginManage.getInstance().loadPlugin(MemcachedViewerPlugin.class.getName());
        return tools;
    }

    /** Opens the viewer through the Tools item of a freshly loaded plug-in. */
    protected MemcachedViewFrame openViewer() throws Exception {
        return open(loadPlugin());
    }

    protected MemcachedViewFrame open(JMenu tools) throws Exception {
        click(tools.getItem(0));
        waitTasks();
        frame = window(MemcachedViewFrame.class);
        return frame;
    }

    // ---- Swing and worker-thread helpers

    protected static void edt(Runnable r) throws Exception {
        if (SwingUtilities.isEventDispatchThread()) {
            r.run();
        } else {
            SwingUtilities.invokeAndWait(r);
        }
    }

    protected static <T> T get(Callable<T> c) throws Exception {
        AtomicReference<T> result = new AtomicReference<T>();
        AtomicReference<Exception> error = new AtomicReference<Exception>();
        edt(() -> {
            try {
                result.set(c.call());
            } catch (Exception e) {
                error.set(e);
            }
        });
        if (error.get() != null) {
            throw error.get();
        }
        return result.get();
    }

    /** Polls on the event thread until the call gives something other than null or false. */
    protected static <T> T await(Callable<T> c) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            T t = get(c);
            if (t != null && !Boolean.FALSE.equals(t)) {
                return t;
            }
            assertTrue("timed out waiting", System.currentTimeMillis() < end);
            Thread.sleep(50);
        }
    }

    /** Waits until every task queued on TaskManage so far has run. */
    protected static void waitTasks() throws Exception {
        CountDownLatch latch = new CountDownLatch(1);
        TaskManage.getInstance().addTask(latch::countDown);
        assertTrue("TaskManage still busy", latch.await(20, TimeUnit.SECONDS));
        edt(() -> { });
    }

    /**
     * Clicks an enabled button or menu item from the event thread without waiting for a modal
     * dialog it opens; returns once the click has run or such a dialog shows.
     */
    protected static void click(AbstractButton b) throws Exception {
        assertTrue(b.getText() + " is disabled", get(b::isEnabled));
        SwingUtilities.invokeLater(b::doClick);
        edt(() -> { });
    }

    protected static <T> List<T> all(Component root, Class<T> type) {
        List<T> list = new ArrayList<T>();
        if (type.isInstance(root)) {
            list.add(type.cast(root));
        }
        if (root instanceof Container) {
            for (Component c : ((Container) root).getComponents()) {
                list.addAll(all(c, type));
            }
        }
        return list;
    }

    protected static <T> T find(Component root, Class<T> type) {
        List<T> list = all(root, type);
        return list.isEmpty() ? null : list.get(0);
    }

    /** The button (tool bar button, menu item) of the container that runs an action of that class. */
    protected static AbstractButton button(Container root, Class<?> action) throws Exception {
        return get(() -> {
            for (AbstractButton b : all(root, AbstractButton.class)) {
                if (action.isInstance(b.getAction())) {
                    return b;
                }
            }
            return null;
        });
    }

    /** The menu a right-click on the component shows; closed again at once, its items stay usable. */
    protected static JPopupMenu rightClick(Component c) throws Exception {
        return get(() -> {
            c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_RELEASED, System.currentTimeMillis(),
                    InputEvent.BUTTON3_DOWN_MASK, 2, 2, 1, false, MouseEvent.BUTTON3));
            JPopupMenu menu = (JPopupMenu) MenuSelectionManager.defaultManager().getSelectedPath()[0];
            menu.setVisible(false);
            return menu;
        });
    }

    /**
     * The showing window of that class. A modal dialog that a worker shows, closed in its first
     * moments, can leave the worker waiting in it for good, so the window gets a moment to settle.
     */
    protected static <T extends Window> T window(Class<T> type) throws Exception {
        T window = await(() -> {
            for (Window w : Window.getWindows()) {
                if (type.isInstance(w) && w.isShowing()) {
                    return type.cast(w);
                }
            }
            return null;
        });
        Thread.sleep(200);
        return window;
    }

    /** Waits for a message, confirm or input box, answers it with the value and gives its message. */
    protected static String answer(Object value) throws Exception {
        JOptionPane pane = await(() -> {
            for (Window w : Window.getWindows()) {
                JOptionPane p = w.isShowing() ? find(w, JOptionPane.class) : null;
                if (p != null && p.getValue() == JOptionPane.UNINITIALIZED_VALUE) {
                    return p;
                }
            }
            return null;
        });
        String message = get(() -> String.valueOf(pane.getMessage()));
        edt(() -> {
            if (pane.getWantsInput()) {
                pane.setInputValue(value);
            }
            pane.setValue(pane.getWantsInput() ? Integer.valueOf(JOptionPane.OK_OPTION) : value);
        });
        await(() -> !pane.isShowing());
        return message;
    }

    protected static String answer() throws Exception {
        return answer(JOptionPane.OK_OPTION);
    }

    protected static void ok(Window dialog) throws Exception {
        click(find(dialog, OkAndCancelButtonPanel.class).getOkButton());
    }

    protected static JTextArea text(EditorPanel editor) {
        return find(editor, JTextArea.class);
    }

    /** Selects the first occurrence of s in the text area. */
    protected static void select(JTextArea area, String s) throws Exception {
        edt(() -> {
            int i = area.getText().indexOf(s);
            area.select(i, i + s.length());
        });
    }

    protected static JMenuItem item(JPopupMenu menu, Class<?> action) {
        for (Component c : menu.getComponents()) {
            if (c instanceof JMenuItem && action.isInstance(((JMenuItem) c).getAction())) {
                return (JMenuItem) c;
            }
        }
        throw new AssertionError("no item for " + action.getSimpleName());
    }

    protected static String clipboard() throws Exception {
        return (String) Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor);
    }

    protected static void setClipboard(String s) {
        Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection(s), null);
    }

    // ---- services and memcached

    /** A service registered with ServiceManage, as loaded services are. */
    protected static ServiceMeta service(String name, int type, String... servers) {
        ServiceMeta sm = new ServiceMeta(name, type);
        SockIoPoolConfig config = new SockIoPoolConfig();
        config.setServerList(Arrays.asList(servers));
        config.setSocketConnectTo(1000);
        config.setReadTimeout(3000);
        sm.setup(config);
        ServiceManage.getInstance().addService(sm);
        return sm;
    }

    /** A service selected in the viewer's list and connected. */
    protected ServiceMeta connected(String name, int type, String... servers) throws Exception {
        ServiceMeta sm = service(name, type, servers);
        edt(() -> {
            serviceList().setSelectedValue(sm, false);
            sm.connect();
        });
        assertTrue(sm.isConnected());
        return sm;
    }

    /** Puts the text in the viewer's editor and selects it. */
    protected void selectInEditor(String text) throws Exception {
        edt(() -> text(editor()).setText(text));
        select(text(editor()), text);
    }

    protected ResultTabbedPane tabs() {
        return find(frame, ResultTabbedPane.class);
    }

    /** The texts of the enabled buttons or items that run an action, in order. */
    protected static String enabled(List<? extends AbstractButton> buttons) throws Exception {
        return get(() -> buttons.stream().filter(b -> b.getAction() != null && b.isEnabled())
                .map(AbstractButton::getText).collect(Collectors.joining(",")));
    }

    protected ServiceList serviceList() {
        return find(frame, ServiceList.class);
    }

    protected EditorPanel editor() {
        return find(frame, EditorPanel.class);
    }

    /** A key unique to this run, deleted after the test. */
    protected String key(String name) {
        String k = "t1_" + name + "_" + System.nanoTime();
        keys.add(k);
        return k;
    }

    /** Sends one memcached text command to the server and gives the first reply line. */
    protected static String mc(String command) throws Exception {
        try (Socket s = new Socket("127.0.0.1", 11211)) {
            s.setSoTimeout(5000);
            OutputStream out = s.getOutputStream();
            out.write((command + "\r\n").getBytes(StandardCharsets.UTF_8));
            out.flush();
            return new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8)).readLine();
        }
    }

    private static void deleteTree(File f) {
        File[] children = f.listFiles();
        if (children != null) {
            for (File c : children) {
                deleteTree(c);
            }
        }
        f.delete();
    }

    /** The selected result tab, after checking its title. */
    protected Component selectedTab(String title) throws Exception {
        ResultTabbedPane tabs = tabs();
        assertEquals(title, get(() -> tabs.getTitleAt(tabs.getSelectedIndex())));
        return get(tabs::getSelectedComponent);
    }
}
