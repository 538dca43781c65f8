/*
 * Drives the viewer's toolbar data commands end to end against a live memcached at SERVER, then
 * checks both the Swing result and the server itself. Each test connects a named service, selects
 * a key in the editor, clicks the action's toolbar button and waits for tasks before reading the
 * selected result tab, whose title is the service name, a colon and the command. Server state is
 * read back either through the service's own client or through raw meta-protocol lines sent with
 * mc, where an "EN" reply means the key is absent. open calls openViewer before every test.
 */
package com.fenlanor.plugin.memcachedviewer.command;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fenlanor.plugin.memcachedviewer.ViewerTestBase;
import com.fenlanor.plugin.memcachedviewer.action.CopyOfResultPanelAction;
import com.fenlanor.plugin.memcachedviewer.action.DeleteAction;
import com.fenlanor.plugin.memcachedviewer.action.GetAction;
import com.fenlanor.plugin.memcachedviewer.action.KeysAction;
import com.fenlanor.plugin.memcachedviewer.action.ResultTabCloseAction;
import com.fenlanor.plugin.memcachedviewer.action.ResultTabCloseAllAction;
import com.fenlanor.plugin.memcachedviewer.action.SetAction;
import com.fenlanor.plugin.memcachedviewer.action.SetbackOfResultPanelAction;
import com.fenlanor.plugin.memcachedviewer.action.StatsAction;
import com.fenlanor.plugin.memcachedviewer.component.MyPropertySheetPanel;
import com.fenlanor.plugin.memcachedviewer.component.SetValueInputDialog;
import com.fenlanor.plugin.memcachedviewer.component.ValueEditor;
import com.fenlanor.plugin.memcachedviewer.gui.GetResultPanel;
import com.fenlanor.plugin.memcachedviewer.gui.ResultTabbedPane;
import com.fenlanor.plugin.memcachedviewer.meta.MemcachedResultData;
import com.fenlanor.plugin.memcachedviewer.meta.ServiceMeta;
import com.fenlanor.plugin.memcachedviewer.meta.TTClient;
import com.fenlanor.pub.component.NumberEditor;
import com.l2fprod.common.propertysheet.PropertySheetTable;
import com.l2fprod.common.propertysheet.PropertySheetTableModel;

import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.JPopupMenu;
import javax.swing.JTextArea;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;

import org.junit.Before;
import org.junit.Test;

/** Jobs 6-10, 12 and 15: get, set, delete, stats, keys and the result tabs, against memcached. */
public class DataCommandsTest extends ViewerTestBase {

    @Before
    public void open() throws Exception {
        openViewer();
    }

    @Test(timeout = 60000)
    public void getShowsTheValueOfTheSelectedKeyInANewTab() throws Exception {
        ServiceMeta sm = connected("t1get", ServiceMeta.TYPE_MEMCACHED, SERVER);
        String k = key("get");
        // The value is written through the service's client, so the GET path is checked without
        // depending on the Set dialog.
        sm.getMemcachedClient().set(k, "the value");
        selectInEditor(k);
        click(button(frame, GetAction.class));
        waitTasks();
        // The cast fails unless the tab chosen after GET is a GetResultPanel; service name, key
        // and value are compared as one list, so a mismatch shows all three at once.
        GetResultPanel p = (GetResultPanel) selectedTab("t1get:GET");
        MemcachedResultData r = p.getResult();
        assertEquals(Arrays.asList("t1get", k, "the value"), Arrays.asList(r.getServiceName(), r.getKey(), r.getValue()));
        assertEquals("the value", get(() -> p.getValueEditor().getText()));

        // A key that was never stored still opens a GET tab, with the value rendered as the text
        // NULL.
        selectInEditor(key("missing"));
        click(button(frame, GetAction.class));
        waitTasks();
        GetResultPanel missing = (GetResultPanel) selectedTab("t1get:GET");
        assertEquals("NULL", get(() -> missing.getValueEditor().getText()));
        // Two tabs after two GETs shows that each GET opens a new tab rather than reusing the
        // first.
        assertEquals(2, (int) get(tabs()::getTabCount));
    }

    @Test(timeout = 60000)
    public void setStoresTheValueWithoutExpiryForTimeZero() throws Exception {
        ServiceMeta sm = connected("t1set", ServiceMeta.TYPE_MEMCACHED, SERVER);
        String k = key("set");
        selectInEditor(k);
        click(button(frame, SetAction.class));
        SetValueInputDialog d = window(SetValueInputDialog.class);
        // The time field of the set dialog starts at 0.
        assertEquals("0", get(() -> find(d, NumberEditor.class).getText()));
        edt(() -> text(find(d, ValueEditor.class)).setText("stored"));
        ok(d);
        waitTasks();
        selectedTab("t1set:SET");
        assertEquals("stored", sm.getMemcachedClient().get(k));
        // mg with the t flag returns the remaining TTL, and t-1 is memcached's marker for an item
        // with no expiry, so time 0 stores the key without one.
        assertEquals("HD t-1", mc("mg " + k + " t"));
    }

    @Test(timeout = 60000)
    public void setClosedByTheWindowButtonStoresNothing() throws Exception {
        connected("t1set", ServiceMeta.TYPE_MEMCACHED, SERVER);
        String k = key("closed");
        selectInEditor(k);
        click(button(frame, SetAction.class));
        SetValueInputDialog d = window(SetValueInputDialog.class);
        edt(() -> text(find(d, ValueEditor.class)).setText("typed"));
        // The window button is simulated with a WINDOW_CLOSING event on the EDT; no tab opens and
        // mg answers EN, so the typed value was dropped.
        edt(() -> d.dispatchEvent(new WindowEvent(d, WindowEvent.WINDOW_CLOSING)));
        waitTasks();
        assertEquals(0, (int) get(tabs()::getTabCount));
        assertEquals("EN", mc("mg " + k + " v"));
    }

    @Test(timeout = 60000)
    public void setRefusesAnEmptyValueOrTimeAndAPositiveTimeExpires() throws Exception {
        connected("t1set", ServiceMeta.TYPE_MEMCACHED, SERVER);
        String k = key("expiring");
        selectInEditor(k);
        click(button(frame, SetAction.class));
        SetValueInputDialog d = window(SetValueInputDialog.class);
        // OK with an empty value is refused first; filling the value and clearing the time then
        // reaches the second check.
        ok(d);
        assertEquals("The 'value' field can't be empty!", answer());
        edt(() -> {
            text(find(d, ValueEditor.class)).setText("v");
            find(d, NumberEditor.class).setText("");
        });
        ok(d);
        assertEquals("The 'time' field can't be empty!", answer());
        // Both refusals keep the dialog open and store nothing, as the EN reply for the key
        // confirms.
        assertTrue(d.isShowing());
        assertEquals("EN", mc("mg " + k + " t"));

        // The same dialog is reused: with a value present and time set to 60000, OK now stores the
        // key.
        edt(() -> find(d, NumberEditor.class).setText("60000"));
        ok(d);
        waitTasks();
        // The reply has the form "HD t" plus seconds; stripping that prefix leaves the seconds,
        // e.g. "HD t59" gives 59, which must lie between 1 and 60 for a time of 60000.
        int ttl = Integer.parseInt(mc("mg " + k + " t").substring("HD t".length()));
        assertTrue("ttl " + ttl, ttl > 0 && ttl <= 60);
    }

    @Test(timeout = 60000)
    public void deleteRemovesTheSelectedKey() throws Exception {
        ServiceMeta sm = connected("t1del", ServiceMeta.TYPE_MEMCACHED, SERVER);
        String k = key("del");
        sm.getMemcachedClient().set(k, "x");
        selectInEditor(k);
        click(button(frame, DeleteAction.class));
        waitTasks();
        // The DELETE result is a plain JTextArea of two lines: the key, then whether it was
        // deleted.
        JTextArea result = (JTextArea) selectedTab("t1del:DELETE");
        assertEquals("Key: " + k + "\nDeleted: yes", get(result::getText));
        assertEquals("EN", mc("mg " + k + " v"));
    }

    @Test(timeout = 60000)
    public void statsShowsEachServerWithItsStatsAndCopiesSelectedCells() throws Exception {
        // The service spans two server addresses, so the STATS sheet must hold one top-level group
        // for each server.
        connected("t1stats", ServiceMeta.TYPE_MEMCACHED, SERVER, "localhost:11211");
        click(button(frame, StatsAction.class));
        waitTasks();
        PropertySheetTable table = ((MyPropertySheetPanel) selectedTab("t1stats:STATS")).getTable();
        PropertySheetTableModel model = table.getSheetModel();
        Map<String, Map<String, Object>> servers = new HashMap<String, Map<String, Object>>();
        Map<String, Object> stats = null;
        int pidRow = -1;
        // Rows come in table order: a depth-0 row names a server and opens a fresh stats map, and
        // each deeper row is a stat of the most recent server row.
        for (int row = 0; row < model.getRowCount(); row++) {
            PropertySheetTableModel.Item item = model.getPropertySheetElement(row);
            String name = item.getProperty().getDisplayName();
            if (item.getDepth() == 0) {
                servers.put(name, stats = new HashMap<String, Object>());
            } else {
                stats.put(name, item.getProperty().getValue());
                // Only the first pid row seen is kept, and it drives the copy check below.
                pidRow = name.equals("pid") && pidRow < 0 ? row : pidRow;
            }
        }
        assertEquals(new HashSet<String>(Arrays.asList(SERVER, "localhost:11211")), servers.keySet());
        for (Map<String, Object> s : servers.values()) {
            assertTrue(s.get("pid") != null && s.containsKey("curr_items"));
            // The time stat must be shown formatted as a four-digit year, month and day followed
            // by hours, minutes and seconds.
            assertTrue(String.valueOf(s.get("time")).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        }

        // pidRow is reassigned in the loop, so it is copied into a local the lambda can capture.
        int row = pidRow;
        edt(() -> {
            table.setRowSelectionInterval(row, row);
            table.setColumnSelectionInterval(0, 1);
            // The copy goes through the action bound to Ctrl+C in the table's own input and action
            // maps; with both columns of the pid row selected, the clipboard must hold name and
            // value joined by a tab and ended by CRLF.
            table.getActionMap().get(table.getInputMap().get(KeyStroke.getKeyStroke("control C")))
                    .actionPerformed(new ActionEvent(table, ActionEvent.ACTION_PERFORMED, ""));
        });
        assertEquals("pid\t" + model.getValueAt(row, 1) + "\r\n", clipboard());
    }

    @Test(timeout = 60000)
    public void keysListsTheKeysTheServerHolds() throws Exception {
        ServiceMeta sm = connected("t1keys", ServiceMeta.TYPE_MEMCACHED, SERVER);
        String k = key("keys");
        // The value "12345" is five bytes and is stored with no expiry.
        sm.getMemcachedClient().set(k, "12345");
        click(button(frame, KeysAction.class));
        waitTasks();
        PropertySheetTableModel model = ((MyPropertySheetPanel) selectedTab("t1keys:KEYS")).getTable().getSheetModel();
        // Row 0 is the server group, so the key search starts at row 1.
        assertEquals(SERVER, model.getPropertySheetElement(0).getProperty().getDisplayName());
        String found = null;
        for (int row = 1; row < model.getRowCount(); row++) {
            if (model.getPropertySheetElement(row).getProperty().getDisplayName().equals(k)) {
                found = String.valueOf(model.getValueAt(row, 1));
            }
        }
        // The KEYS sheet describes each key by its size and expiry, here 5 bytes and never
        // expiring.
        assertEquals("5 bytes, never expires", found);
    }

    @Test(timeout = 60000)
    public void resultTabsCopySetBackAndClose() throws Exception {
        ServiceMeta sm = connected("t1tabs", ServiceMeta.TYPE_MEMCACHED, SERVER);
        String k = key("tabs");
        sm.getMemcachedClient().set(k, "old value");
        selectInEditor(k);
        click(button(frame, GetAction.class));
        waitTasks();
        JTextArea value = ((GetResultPanel) selectedTab("t1tabs:GET")).getValueEditor();
        // The popup is taken once from a right-click on the value area and reused for both copy
        // and set-back.
        JPopupMenu menu = rightClick(value);
        select(value, "old");
        click(item(menu, CopyOfResultPanelAction.class));
        assertEquals("old", clipboard());

        // Set-back opens the set dialog prefilled with the whole stored value, not just the copied
        // selection, and confirming it shows a success message before the key is rewritten.
        click(item(menu, SetbackOfResultPanelAction.class));
        SetValueInputDialog d = window(SetValueInputDialog.class);
        JTextArea input = text(find(d, ValueEditor.class));
        assertEquals("old value", get(input::getText));
        edt(() -> input.setText("new value"));
        ok(d);
        assertEquals("Set successfully!", answer());
        waitTasks();
        assertEquals("new value", sm.getMemcachedClient().get(k));

        click(button(frame, GetAction.class));
        waitTasks();
        ResultTabbedPane tabs = tabs();
        // A second GET adds a tab; Close on the tab pane's popup removes one, and after another
        // GET, Close All empties the pane.
        assertEquals(2, (int) get(tabs::getTabCount));
        JPopupMenu tabMenu = get(tabs::getComponentPopupMenu);
        click(item(tabMenu, ResultTabCloseAction.class));
        assertEquals(1, (int) get(tabs::getTabCount));
        click(button(frame, GetAction.class));
        waitTasks();
        click(item(tabMenu, ResultTabCloseAllAction.class));
        assertEquals(0, (int) get(tabs::getTabCount));
    }

    @Test(timeout = 60000)
    public void tokyoTyrantServiceSetsGetsAndDeletes() throws Exception {
        ServiceMeta sm = connected("t1tt", ServiceMeta.TYPE_TT, SERVER);
        // A Tokyo Tyrant service is still reached through getMemcachedClient, which must be a
        // TTClient, and the same toolbar actions work against SERVER.
        assertTrue(sm.getMemcachedClient() instanceof TTClient);
        String k = key("tt");
        selectInEditor(k);
        click(button(frame, SetAction.class));
        SetValueInputDialog d = window(SetValueInputDialog.class);
        // The non-ASCII character checks that the value comes back unchanged through set and get.
        edt(() -> text(find(d, ValueEditor.class)).setText("tt välue"));
        ok(d);
        waitTasks();

        click(button(frame, GetAction.class));
        waitTasks();
        assertEquals("tt välue", get(((GetResultPanel) selectedTab("t1tt:GET")).getValueEditor()::getText));
        click(button(frame, DeleteAction.class));
        waitTasks();
        assertEquals("Key: " + k + "\nDeleted: yes", get(((JTextArea) selectedTab("t1tt:DELETE"))::getText));
        // The delete is also visible on the server, where mg now misses.
        assertEquals("EN", mc("mg " + k + " v"));
    }

    @Test(timeout = 60000)
    public void dataActionsNeedASelectedKeyAndOneConnectedService() throws Exception {
        // Both services point at SERVER but only a gets connected; judging by the expected
        // strings, enabled joins the texts of the enabled buttons with commas.
        ServiceMeta a = service("t1a", ServiceMeta.TYPE_MEMCACHED, SERVER);
        service("t1b", ServiceMeta.TYPE_MEMCACHED, SERVER);
        List<AbstractButton> tools = all(find(frame, JToolBar.class), AbstractButton.class);
        edt(() -> text(editor()).setText("key   other"));
        edt(() -> serviceList().setSelectedIndex(0));
        select(text(editor()), "key");
        // With no connected service only New Service and Template are enabled, even with a key
        // selected.
        assertEquals("New Service,Template", enabled(tools));

        edt(a::connect);
        // Once a is connected, a selected word enables every key action, while a whitespace-only
        // selection leaves only Stats and Keys.
        assertEquals("New Service,Template,Get,Set,Delete,Stats,Keys", enabled(tools));
        select(text(editor()), "   ");
        assertEquals("New Service,Template,Stats,Keys", enabled(tools));
        select(text(editor()), "other");
        // With both services selected, Get, Set and Delete stay on while Stats and Keys go off;
        // selecting only the unconnected b turns every data action off.
        edt(() -> serviceList().setSelectedIndices(new int[] {0, 1}));
        assertEquals("New Service,Template,Get,Set,Delete", enabled(tools));
        edt(() -> serviceList().setSelectedIndex(1));
        assertEquals("New Service,Template", enabled(tools));
    }
}
