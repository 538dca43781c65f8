/*
 * Exercises the service list side of the viewer: creating and editing services through
 * ServiceEditorDialog, deleting, connecting and disconnecting through the list's popup menu, and
 * which menu items are enabled. Results are checked against ServiceManage, which looks services up
 * by name, and against the SockIOPool registered under each service's pool name, which carries the
 * servers and time-outs typed into the dialog. The dialog's ValidateTextEditor fields are used in
 * order as name, servers, socket time-out and connect time-out, and index 1 of its combo box gives
 * TYPE_TT.
 */
package com.fenlanor.plugin.memcachedviewer.gui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.danga.MemCached.SockIOPool;
import com.fenlanor.plugin.PluginManage;
import com.fenlanor.plugin.memcachedviewer.ViewerTestBase;
import com.fenlanor.plugin.memcachedviewer.action.ConnectAction;
import com.fenlanor.plugin.memcachedviewer.action.DeleteServiceAction;
import com.fenlanor.plugin.memcachedviewer.action.DisconnectAction;
import com.fenlanor.plugin.memcachedviewer.action.EditServiceAction;
import com.fenlanor.plugin.memcachedviewer.action.NewServiceAction;
import com.fenlanor.plugin.memcachedviewer.meta.ServiceManage;
import com.fenlanor.plugin.memcachedviewer.meta.ServiceMeta;
import com.fenlanor.pub.component.ValidateTextEditor;
import com.jidesoft.swing.JideComboBox;
import com.jidesoft.swing.JideSplitButton;

import java.awt.Window;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import org.junit.Before;
import org.junit.Test;

/** Jobs 3-5: new, edit, delete, connect and disconnect services; the dialog's and list's rules. */
public class ServiceActionsTest extends ViewerTestBase {

    @Before
    public void open() throws Exception {
        openViewer();
    }

    @Test(timeout = 60000)
    public void newServiceDialogAddsTheService() throws Exception {
        click(button(frame, NewServiceAction.class));
        ServiceEditorDialog d = window(ServiceEditorDialog.class);
        List<ValidateTextEditor> f = all(d, ValidateTextEditor.class);
        edt(() -> {
            f.get(0).setText("t1new");
            // A comma-separated server list becomes two pool servers, in the order typed.
            f.get(1).setText(SERVER + ",localhost:11211");
            f.get(2).setText("3000");
            f.get(3).setText("2000");
            find(d, JideComboBox.class).setSelectedIndex(1);
        });
        ok(d);
        // The test waits for the dialog to stop showing before reading ServiceManage.
        await(() -> !d.isShowing());

        ServiceMeta sm = ServiceManage.getInstance().getServiceMeta("t1new");
        assertEquals(ServiceMeta.TYPE_TT, sm.getType());
        SockIOPool pool = SockIOPool.getInstance(sm.getPoolName());
        assertArrayEquals(new String[] {SERVER, "localhost:11211"}, pool.getServers());
        assertEquals(3000, pool.getSocketTO());
        assertEquals(2000, pool.getSocketConnectTO());
        // The new service is the first element of the list model.
        assertSame(sm, get(() -> serviceList().getModel().getElementAt(0)));
    }

    @Test(timeout = 60000)
    public void serviceDialogRefusesEmptyOrExistingNameAndNonNumericTimeOut() throws Exception {
        service("t1old", ServiceMeta.TYPE_MEMCACHED, SERVER);
        click(button(frame, NewServiceAction.class));
        ServiceEditorDialog d = window(ServiceEditorDialog.class);
        List<ValidateTextEditor> f = all(d, ValidateTextEditor.class);
        // Servers are filled first so that each refusal below comes from one field: empty name,
        // existing name, non-numeric socket time-out, then empty connect time-out.
        edt(() -> f.get(1).setText(SERVER));
        assertRefused(d, f.get(0), "The value can't be empty!");
        edt(() -> f.get(0).setText("t1old"));
        assertRefused(d, f.get(0), "The name existed already!");
        edt(() -> {
            f.get(0).setText("t1fresh");
            f.get(2).setText("ten");
        });
        assertRefused(d, f.get(2), "The value must be a number!");
        edt(() -> {
            f.get(2).setText("10000");
            f.get(3).setText("");
        });
        assertRefused(d, f.get(3), "The value can't be empty!");
        // None of the refused attempts added a service; only t1old exists.
        assertEquals(1, ServiceManage.getInstance().getServiceSize());

        edt(() -> f.get(3).setText("15000"));
        ok(d);
        await(() -> !d.isShowing());
        assertNotNull(ServiceManage.getInstance().getServiceMeta("t1fresh"));
    }

    /**
     * A refused OK shows "Error exists!", puts the reason in the offending field's tooltip and
     * leaves the dialog open.
     */
    private static void assertRefused(ServiceEditorDialog d, ValidateTextEditor field, String why) throws Exception {
        ok(d);
        assertEquals("Error exists!", answer());
        assertEquals(why, get(() -> field.getToolTipText(null)));
        assertTrue(d.isShowing());
    }

    @Test(timeout = 60000)
    public void editIsRefusedWhileConnectedAndOtherwiseChangesTheService() throws Exception {
        ServiceMeta sm = connected("t1edit", ServiceMeta.TYPE_MEMCACHED, SERVER);
        JPopupMenu menu = rightClick(serviceList());
        click(item(menu, EditServiceAction.class));
        assertEquals("Please disconnect service first before editing", answer());
        // The refusal opens no editor window.
        assertFalse(get(() -> isShowing(ServiceEditorDialog.class)));

        click(item(menu, DisconnectAction.class));
        waitTasks();
        click(item(menu, EditServiceAction.class));
        ServiceEditorDialog d = window(ServiceEditorDialog.class);
        List<ValidateTextEditor> f = all(d, ValidateTextEditor.class);
        // The dialog is prefilled with the service's name, server and both time-outs as text.
        assertEquals(Arrays.asList("t1edit", SERVER, "3000", "1000"),
                get(() -> Arrays.asList(f.get(0).getText(), f.get(1).getText(), f.get(2).getText(), f.get(3).getText())));
        edt(() -> {
            f.get(1).setText("localhost:11211");
            f.get(2).setText("4000");
            find(d, JideComboBox.class).setSelectedIndex(1);
        });
        ok(d);
        await(() -> !d.isShowing());
        // The same ServiceMeta object is changed in place, and its pool takes the new socket
        // time-out.
        assertEquals(ServiceMeta.TYPE_TT, sm.getType());
        assertArrayEquals(new String[] {"localhost:11211"}, sm.getServerList());
        assertEquals(4000, SockIOPool.getInstance(sm.getPoolName()).getSocketTO());
    }

    @Test(timeout = 60000)
    public void renameMovesTheServiceAndItsTemplates() throws Exception {
        ServiceMeta alpha = service("alpha", ServiceMeta.TYPE_MEMCACHED, SERVER);
        ServiceMeta delta = service("delta", ServiceMeta.TYPE_MEMCACHED, SERVER);
        ServiceManage.getInstance().setServiceTemplate("delta", new ArrayList<String>(Arrays.asList("get a", "get b")));
        ServiceManage.getInstance().setServiceTemplate("alpha", new ArrayList<String>(Arrays.asList("stats")));
        // Renaming delta must carry its templates to the new name: once delta is selected, the
        // split button lists its two templates as items.
        rename(delta, "epsilon");
        ServiceList list = serviceList();
        edt(() -> {
            list.clearSelection();
            // The selection is cleared first so that delta ends up the only selected service.
            list.setSelectedValue(delta, false);
        });
        JideSplitButton split = find(frame, JideSplitButton.class);
        assertEquals(Arrays.asList("get a", "get b"), get(() -> Arrays.asList(split.getItem(0).getText(), split.getItem(1).getText())));
        // Deleting the renamed service leaves only alpha.
        click(item(rightClick(list), DeleteServiceAction.class));
        assertEquals(Arrays.asList("alpha"), new ArrayList<String>(ServiceManage.getInstance().getServiceNames()));

        rename(alpha, "beta");
        // After unloading all plugins, reset and loading again, beta and its stats template are
        // read back, so the rename outlives a reload.
        edt(() -> PluginManage.getInstance().unloadAll());
        reset();
        loadPlugin();
        assertEquals(Arrays.asList("beta"), new ArrayList<String>(ServiceManage.getInstance().getServiceNames()));
        assertEquals(Arrays.asList("stats"), ServiceManage.getInstance().getServiceTemplate("beta", null));
    }

    /**
     * Selects sm, opens Edit from the list popup, types the new name into the first field and
     * waits for the dialog to close.
     */
    private void rename(ServiceMeta sm, String name) throws Exception {
        edt(() -> serviceList().setSelectedValue(sm, false));
        click(item(rightClick(serviceList()), EditServiceAction.class));
        ServiceEditorDialog d = window(ServiceEditorDialog.class);
        edt(() -> all(d, ValidateTextEditor.class).get(0).setText(name));
        ok(d);
        await(() -> !d.isShowing());
    }

    /**
     * Returns true at the first showing window of the given type, false when none is showing.
     */
    private static boolean isShowing(Class<?> type) {
        for (Window w : Window.getWindows()) {
            if (type.isInstance(w) && w.isShowing()) {
                return true;
            }
        }
        return false;
    }

    @Test(timeout = 60000)
    public void deleteServiceRemovesTheSelectedServices() throws Exception {
        ServiceMeta a = service("t1a", ServiceMeta.TYPE_MEMCACHED, SERVER);
        ServiceMeta b = service("t1b", ServiceMeta.TYPE_MEMCACHED, SERVER);
        ServiceMeta c = service("t1c", ServiceMeta.TYPE_MEMCACHED, SERVER);
        ServiceList list = serviceList();
        edt(() -> {
            // t1a is connected and t1c is not; both are selected for one delete.
            list.setSelectedIndices(new int[] {0, 2});
            a.connect();
        });
        click(item(rightClick(list), DeleteServiceAction.class));

        // Both selected services are removed whatever their connection state, a is disconnected,
        // and b moves to index 0.
        assertEquals(Arrays.asList("t1b"), Arrays.asList(ServiceManage.getInstance().getServiceNames().toArray()));
        assertEquals(1, (int) get(() -> list.getModel().getSize()));
        assertSame(b, get(() -> list.getModel().getElementAt(0)));
        assertFalse(a.isConnected());
        assertFalse(c.isConnected());
    }

    @Test(timeout = 60000)
    public void connectAndDisconnectTheSelectedServices() throws Exception {
        ServiceMeta sm = service("t1conn", ServiceMeta.TYPE_MEMCACHED, SERVER);
        // t1dead points at an address where no server answers, as the failed connect below shows.
        ServiceMeta dead = service("t1dead", ServiceMeta.TYPE_MEMCACHED, "127.0.0.1:1");
        ServiceList list = serviceList();
        edt(() -> list.setSelectedValue(sm, false));
        // The icon is taken while disconnected: connecting must show another instance, and
        // disconnecting must bring back this same one.
        Icon off = icon(list, sm);
        JPopupMenu menu = rightClick(list);
        JMenuItem connect = item(menu, ConnectAction.class);
        JMenuItem disconnect = item(menu, DisconnectAction.class);

        click(connect);
        waitTasks();
        assertTrue(sm.isConnected());
        assertNotSame(off, icon(list, sm));
        // Once connected, the menu swaps Connect for Disconnect.
        assertEquals("New Service,Delete Service,Edit Service,Disconnect", enabled(all(menu, JMenuItem.class)));

        click(disconnect);
        waitTasks();
        assertFalse(sm.isConnected());
        assertSame(off, icon(list, sm));
        assertEquals("New Service,Delete Service,Edit Service,Connect", enabled(all(menu, JMenuItem.class)));

        edt(() -> list.setSelectedValue(dead, false));
        click(connect);
        // A failed connect lists each failing service name on its own line after the header, and
        // Connect stays enabled.
        assertEquals("Can't connect to the server(s) of the service(s):\nt1dead\n", answer());
        waitTasks();
        assertFalse(dead.isConnected());
        assertTrue(get(connect::isEnabled));
    }

    private static Icon icon(ServiceList list, ServiceMeta sm) throws Exception {
        // The row is rendered as index 0, unselected and unfocused; the cast relies on the
        // renderer returning a JLabel.
        return get(() -> ((JLabel) list.getCellRenderer().getListCellRendererComponent(list, sm, 0, false, false)).getIcon());
    }

    @Test(timeout = 60000)
    public void serviceListActionsFollowTheSelection() throws Exception {
        ServiceMeta on = service("t1on", ServiceMeta.TYPE_MEMCACHED, SERVER);
        service("t1off", ServiceMeta.TYPE_MEMCACHED, SERVER);
        ServiceList list = serviceList();
        edt(on::connect);
        // The items are taken once and only their enabled states are read after each selection
        // change.
        List<JMenuItem> items = all(rightClick(list), JMenuItem.class);

        // With nothing selected only New Service is enabled.
        assertEquals("New Service", enabled(items));
        edt(() -> list.setSelectedIndex(1));
        assertEquals("New Service,Delete Service,Edit Service,Connect", enabled(items));
        edt(() -> list.setSelectedIndex(0));
        assertEquals("New Service,Delete Service,Edit Service,Disconnect", enabled(items));
        edt(() -> list.setSelectedIndices(new int[] {0, 1}));
        // A mixed selection enables both Connect and Disconnect, while Edit Service drops out once
        // two services are selected.
        assertEquals("New Service,Delete Service,Connect,Disconnect", enabled(items));
    }
}
