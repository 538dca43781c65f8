/*
 * Reads the host's bookmark, table and pub popups and checks which WebExplore actions they hold
 * and whether each is enabled, after each change of selection, connection or configuration. popup
 * calls a BookMarkMenuManage getter by reflection and collect walks the menu, recording each item
 * whose action class is in the webexplore package. expect builds the matching map for the two
 * configuration items and the five generation actions. Both maps are TreeMaps, so each check
 * compares two strings with keys in sorted order. tearDown clears the selection, disconnects the
 * bookmark and removes the configuration for ALIAS.
 */
package com.fenlanor.plugin.webexplore;

import static com.fenlanor.plugin.webexplore.WebExploreTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fenlanor.plugin.webexplore.context.action.ContextMenuAction;
import com.fenlanor.plugin.webexplore.context.action.ExportIbatorToFileAction;
import com.fenlanor.plugin.webexplore.context.action.FastGenerateCodeAction;
import com.fenlanor.plugin.webexplore.context.action.FastGenerateJavaModelAction;
import com.fenlanor.plugin.webexplore.context.action.FastGenerateJavaModelAsAction;
import com.fenlanor.plugin.webexplore.context.action.GenerateJavaModelWithWizardAction;
import com.fenlanor.plugin.webexplore.context.action.GenerateWithConfigurationAction;
import com.fenlanor.plugin.webexplore.ibator.WebExploreConfiguration;
import com.fenlanor.plugin.webexplore.ibator.WorkspaceUtil;
import com.fenlanor.view.ViewManage;
import com.fenlanor.view.bookmarkview.BookMarkMenuManage;
import com.fenlanor.view.bookmarkview.model.DefaultTreeNode;

import java.awt.Component;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.Action;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import org.apache.ibatis.ibator.config.IbatorContext;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Issue 4 and job 5: the plug-in's items in the host popups, enabled as checkActionEnabled decides. */
public class WebExplorePluginTest {
    /**
     * The order matters: expect pairs its generate values with these classes by index, so it needs
     * at least five values or it throws an index error.
     */
    private static final Class<?>[] GENERATE = {FastGenerateCodeAction.class, GenerateWithConfigurationAction.class,
            FastGenerateJavaModelAction.class, FastGenerateJavaModelAsAction.class, GenerateJavaModelWithWizardAction.class};

    @Before
    public void setUp() throws Exception {
        startHost();
    }

    @After
    public void tearDown() throws Exception {
        select(null);
        run(() -> bookmark().disconnect());
        IbatorManager.getInstance().removeConfiguration(ALIAS);
        closeDialogs();
    }

    /** A configuration of "shop" with one context, registered as the configuration dialog leaves it. */
    static WebExploreConfiguration configure() {
        // A context added to the default configuration, as the dialog would add it; the first test
        // shows one context is enough for generation to be enabled once the bookmark is connected.
        WebExploreConfiguration config = WorkspaceUtil.createDefaultConfiguration(bookmark());
        IbatorContext context = WorkspaceUtil.createContext(bookmark(), 0);
        context.setId("ctx");
        config.getIbatorConfig().addIbatorContext(context);
        IbatorManager.getInstance().addConfiguration(ALIAS, config);
        return config;
    }

    /** The WebExplore actions in the host popup (bookmark, table or pub), by simple class name, with their enablement. */
    private static Map<String, Boolean> popup(String which) throws Exception {
        // The getter is looked up by name with no parameters; setAccessible lets the call reach it
        // whatever its visibility.
        Method m = BookMarkMenuManage.class.getDeclaredMethod(which);
        m.setAccessible(true);
        JPopupMenu menu = (JPopupMenu) m.invoke(ViewManage.getInstance().getBookmarkView().getBookmarkMenuManage());
        // A TreeMap sorts its keys, so toString matches expect whatever the menu order; two items
        // with the same action class collapse into one key, the later one winning.
        Map<String, Boolean> map = new TreeMap<String, Boolean>();
        collect(menu.getComponents(), map);
        return map;
    }

    private static void collect(Component[] components, Map<String, Boolean> map) {
        for (Component c : components) {
            if (c instanceof JMenu) {
                // Submenus are searched recursively, so nested WebExplore items are counted too.
                collect(((JMenu) c).getMenuComponents(), map);
            } else if (c instanceof JMenuItem) {
                Action a = ((JMenuItem) c).getAction();
                // Items without an action, and items with host actions, are left out.
                if (a != null && a.getClass().getName().startsWith("com.fenlanor.plugin.webexplore")) {
                    map.put(a.getClass().getSimpleName(), c.isEnabled());
                }
            }
        }
    }

    /**
     * Builds the expected map of all seven WebExplore actions, each set to the enablement given
     * for it.
     */
    private static String expect(boolean context, boolean export, boolean... generate) {
        Map<String, Boolean> map = new TreeMap<String, Boolean>();
        map.put(ContextMenuAction.class.getSimpleName(), context);
        map.put(ExportIbatorToFileAction.class.getSimpleName(), export);
        for (int i = 0; i < GENERATE.length; i++) {
            map.put(GENERATE[i].getSimpleName(), generate[i]);
        }
        return map.toString();
    }

    @Test(timeout = 60000)
    public void popupsOfConnectedConfiguredBookmarkAreEnabled() throws Exception {
        configure();
        connect();
        selectBookmark();
        // A connected, configured bookmark enables all seven items.
        assertEquals(expect(true, true, true, true, true, true, true), popup("getBookmarkMenu").toString());

        selectTable("PERSON");
        Map<String, Boolean> table = popup("getTableMenu");
        // The table popup holds only the five generation actions, every one of them enabled.
        assertEquals(GENERATE.length, table.size());
        assertTrue(table.toString(), !table.containsValue(false));
        Map<String, Boolean> pub = popup("getPubMenu");
        // The pub popup holds just the two wizard actions.
        assertEquals("{GenerateJavaModelWithWizardAction=true, GenerateWithConfigurationAction=true}", pub.toString());
    }

    @Test(timeout = 60000)
    public void enablementFollowsSelectionAndConnection() throws Exception {
        select(null);
        assertEquals(expect(false, false, false, false, false, false, false), popup("getBookmarkMenu").toString());
        // No configuration yet: only the configuration item.
        selectBookmark();
        assertEquals(expect(true, false, false, false, false, false, false), popup("getBookmarkMenu").toString());
        // Configured but not connected: export, no generation.
        configure();
        select(null);
        selectBookmark();
        assertEquals(expect(true, true, false, false, false, false, false), popup("getBookmarkMenu").toString());
        // Connecting turns generation on without a new selection.
        connect();
        assertEquals(expect(true, true, true, true, true, true, true), popup("getBookmarkMenu").toString());
        // A catalog, schema or group node: only the two wizards.
        DefaultTreeNode group = (DefaultTreeNode) findTable("PERSON").getParent();
        select(group);
        assertEquals(expect(false, false, false, true, false, false, true), popup("getBookmarkMenu").toString());
        // A column node: nothing.
        select((DefaultTreeNode) findTable("PERSON").getFirstChild());
        assertEquals(expect(false, false, false, false, false, false, false), popup("getBookmarkMenu").toString());
        // A configuration without contexts does not allow generation.
        IbatorManager.getInstance().addConfiguration(ALIAS, WorkspaceUtil.createDefaultConfiguration(bookmark()));
        selectTable("ORDERS");
        assertEquals(expect(false, false, false, false, false, false, false), popup("getBookmarkMenu").toString());
        // Disconnecting turns generation off again.
        configure();
        selectBookmark();
        run(() -> bookmark().disconnect());
        assertEquals(expect(true, true, false, false, false, false, false), popup("getBookmarkMenu").toString());
    }
}
