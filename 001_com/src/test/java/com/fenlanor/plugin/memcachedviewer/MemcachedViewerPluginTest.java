/*
 * Drives the plug-in through the host the way a user would: each test loads it into a fresh Tools
 * menu with loadPlugin, opens the viewer by clicking that menu's item, and inspects the frame that
 * ViewerTestBase keeps in its frame field. Before each test the base class empties ServiceManage,
 * closes the viewer and deletes DATA_DIR, so the restore test can find only what its own unload
 * wrote. The unload test connects to SERVER, so a memcached server must answer there.
 */
package com.fenlanor.plugin.memcachedviewer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.danga.MemCached.SockIOPool;
import com.fenlanor.plugin.PluginManage;
import com.fenlanor.plugin.memcachedviewer.action.DeleteAction;
import com.fenlanor.plugin.memcachedviewer.action.GetAction;
import com.fenlanor.plugin.memcachedviewer.action.KeysAction;
import com.fenlanor.plugin.memcachedviewer.action.NewServiceAction;
import com.fenlanor.plugin.memcachedviewer.action.SetAction;
import com.fenlanor.plugin.memcachedviewer.action.StatsAction;
import com.fenlanor.plugin.memcachedviewer.action.TemplateAction;
import com.fenlanor.plugin.memcachedviewer.gui.MemcachedViewFrame;
import com.fenlanor.plugin.memcachedviewer.gui.ResultTabbedPane;
import com.fenlanor.plugin.memcachedviewer.meta.ServiceManage;
import com.fenlanor.plugin.memcachedviewer.meta.ServiceMeta;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.JMenu;
import javax.swing.JToolBar;

import org.junit.Test;

/** The plug-in in the host: the Tools item, unload, and the restore at the next load. */
public class MemcachedViewerPluginTest extends ViewerTestBase {

    @Test(timeout = 60000)
    public void toolsItemOpensTheViewer() throws Exception {
        JMenu tools = loadPlugin();
        // The menu starts empty, so one item means the plug-in added exactly one entry.
        assertEquals(1, tools.getItemCount());
        assertEquals("Memcached Viewer", tools.getItem(0).getText());

        open(tools);
        assertTrue(frame.isShowing());
        JToolBar bar = find(frame, JToolBar.class);
        // Buttons are matched by the class of their Action, not by their text, so a renamed button
        // still counts.
        for (Class<?> action : Arrays.asList(NewServiceAction.class, TemplateAction.class, GetAction.class,
                SetAction.class, DeleteAction.class, StatsAction.class, KeysAction.class)) {
            assertNotNull(action.getSimpleName(), button(bar, action));
        }
        assertNotNull(editor());
        assertNotNull(find(frame, ResultTabbedPane.class));
        assertNotNull(serviceList());
    }

    @Test(timeout = 60000)
    public void toolsItemAgainKeepsTheTextOfTheOpenViewer() throws Exception {
        JMenu tools = loadPlugin();
        open(tools);
        edt(() -> text(editor()).setText("typed while open"));
        // A second click must give back the same frame rather than a new one, which is why the
        // typed text is still there.
        assertSame(frame, open(tools));
        assertEquals("typed while open", get(() -> editor().getText()));
    }

    @Test(timeout = 60000)
    public void unloadDisconnectsAndSavesBelowTheUserPath() throws Exception {
        openViewer();
        ServiceMeta sm = service("t1unload", ServiceMeta.TYPE_MEMCACHED, SERVER);
        edt(sm::connect);
        assertTrue(sm.isConnected());
        edt(() -> text(editor()).setText("typed while open"));

        // After unloading, the connection is closed, the frame is hidden, and the editor text, the
        // service list and the setting file are written below DATA_DIR.
        edt(() -> PluginManage.getInstance().unloadAll());
        assertFalse(sm.isConnected());
        assertFalse(frame.isShowing());
        assertEquals("typed while open", read("editorContent.txt"));
        assertTrue(read("service.xml").contains("t1unload"));
        assertTrue(new File(DATA_DIR, "setting").isFile());
    }

    @Test(timeout = 60000)
    public void loadRestoresServicesTemplatesAndTextOfTheLastUnload() throws Exception {
        loadPlugin();
        service("t1restore", ServiceMeta.TYPE_TT, SERVER, "localhost:11211");
        ServiceManage.getInstance().setServiceTemplate("t1restore", new ArrayList<String>(Arrays.asList("a b", "c")));
        MemcachedViewFrame.setEditorContent("héllo\nwörld");
        edt(() -> PluginManage.getInstance().unloadAll());
        // reset leaves DATA_DIR alone, so the next load can learn of the service only from the
        // files that unload saved.
        reset();

        JMenu tools = loadPlugin();
        ServiceMeta sm = ServiceManage.getInstance().getServiceMeta("t1restore");
        assertEquals(ServiceMeta.TYPE_TT, sm.getType());
        SockIOPool pool = SockIOPool.getInstance(sm.getPoolName());
        // The pool returns with both servers in order and the timeouts that service set: 3000 ms
        // to read and 1000 ms to connect.
        assertArrayEquals(new String[] {SERVER, "localhost:11211"}, pool.getServers());
        assertEquals(3000, pool.getSocketTO());
        assertEquals(1000, pool.getSocketConnectTO());
        assertEquals(Arrays.asList("a b", "c"), ServiceManage.getInstance().getServiceTemplate("t1restore", null));

        open(tools);
        // Accented letters and the line break check that the saved editor text keeps every
        // character across the round trip.
        assertEquals("héllo\nwörld", get(() -> editor().getText()));
        assertEquals(sm, get(() -> serviceList().getModel().getElementAt(0)));
    }

    /**
     * Reads one file of the plug-in's data folder as UTF-8 text.
     */
    private static String read(String name) throws Exception {
        return new String(Files.readAllBytes(new File(DATA_DIR, name).toPath()), StandardCharsets.UTF_8);
    }
}
