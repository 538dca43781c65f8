/*
 * Drives the plug-in's configuration dialogs the way a user would and checks what they store for
 * the selected bookmark's alias. Components are reached through the fields of the shown panels and
 * dialogs, changed on the event thread, and confirmed with OK; message boxes are read and closed
 * one by one. One test builds a full configuration and compares it with the one
 * ConfigurationStoreTest builds in code, one reopens a saved configuration and checks that its
 * options survive OK, and one enters invalid values and checks each refusal message. setUp
 * prepares the host, connection and bookmark before each test; tearDown closes what is left and
 * removes the alias's configuration, so no test sees another's settings.
 */
package com.fenlanor.plugin.webexplore;

import static com.fenlanor.plugin.webexplore.ConfigurationStoreTest.dir;
import static com.fenlanor.plugin.webexplore.WebExploreTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.fenlanor.action.framework.CsAction;
import com.fenlanor.plugin.memcachedviewer.gui.OkAndCancelButtonPanel;
import com.fenlanor.plugin.webexplore.ConfigurationStoreTest.AuditPlugin;
import com.fenlanor.plugin.webexplore.ConfigurationStoreTest.NoteCommentGenerator;
import com.fenlanor.plugin.webexplore.ConfigurationStoreTest.WideTypeResolver;
import com.fenlanor.plugin.webexplore.context.action.ContextMenuAction;
import com.fenlanor.plugin.webexplore.context.action.FastGenerateCodeAction;
import com.fenlanor.plugin.webexplore.gui.component.FileChoosePanel;
import com.fenlanor.plugin.webexplore.ibator.PredefinedTableConfigModel;
import com.fenlanor.plugin.webexplore.ibator.PredefinedTableConfiguration;
import com.fenlanor.plugin.webexplore.ibator.WebExploreConfiguration;
import com.fenlanor.plugin.webexplore.ibator.WorkspaceUtil;
import com.fenlanor.plugin.webexplore.ibator.gui.ClasspathEntryPanel;
import com.fenlanor.plugin.webexplore.ibator.gui.ColumnConfigDialog;
import com.fenlanor.plugin.webexplore.ibator.gui.ContextConfigurationDialog;
import com.fenlanor.plugin.webexplore.ibator.gui.ContextPanel;
import com.fenlanor.plugin.webexplore.ibator.gui.IbatorOtherConfigPanel;
import com.fenlanor.plugin.webexplore.ibator.gui.ManualAddPluginDialog;
import com.fenlanor.plugin.webexplore.ibator.gui.PluginPanel;
import com.fenlanor.plugin.webexplore.ibator.gui.PredefinedTableConfigManageDialog;
import com.fenlanor.plugin.webexplore.ibator.gui.ResourceSelectDialog;
import com.fenlanor.plugin.webexplore.ibator.gui.SelectPluginDialog;
import com.fenlanor.plugin.webexplore.ibator.gui.SelectTableConfigurationPanel;
import com.fenlanor.plugin.webexplore.ibator.gui.TableConfigurationDialog;
import com.fenlanor.plugin.webexplore.ibator.gui.TableConfigurationPredefineDialog;
import com.fenlanor.pub.component.ValidateTextEditor;
import com.fenlanor.pub.display.GUIUtil;
import com.fenlanor.sql.model.Column;
import com.fenlanor.sql.model.Entity;
import com.fenlanor.system.Setting;
import com.fenlanor.view.bookmarkview.model.Identifier;
import com.jidesoft.swing.CheckBoxList;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.Enumeration;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.apache.commons.lang.StringUtils;
import org.apache.ibatis.ibator.config.IbatorContext;
import org.apache.ibatis.ibator.config.IbatorPluginConfiguration;
import org.apache.ibatis.ibator.config.TableConfiguration;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Job 1: configuring a bookmark's ibator contexts through the plug-in's dialogs. */
public class ConfigurationDialogTest {

    /**
     * Every test reads bookmark() and acts on the selected bookmark, so the host is started,
     * connected and the bookmark selected, in that order, before each test.
     */
    @Before
    public void setUp() throws Exception {
        startHost();
        connect();
        selectBookmark();
    }

    @After
    public void tearDown() throws Exception {
        // At most five rounds of closing: the loop ends as soon as closeDialogs returns an empty
        // collection, and sleeps 100 ms between rounds, so cleanup waits about 500 ms at most. If
        // the first call already returns empty, there is no sleep.
        for (int i = 0; i < 5 && !closeDialogs().isEmpty(); i++) {
            Thread.sleep(100);
        }
        // The selection is cleared before the bookmark is disconnected.
        select(null);
        run(() -> bookmark().disconnect());
        // Removing the configuration under ALIAS matters because two of the tests add their own
        // with addConfiguration, and the first test's final assertions read whatever is stored
        // there.
        IbatorManager.getInstance().removeConfiguration(ALIAS);
    }

    // ---- driving the dialogs

    /** Sets the owner's fields (text, combo box or check box) to the values: field, value, field, value... */
    private static void set(Object owner, Object... fieldsAndValues) throws Exception {
        // Arguments come in name/value pairs, so the index steps by two. An odd count would make
        // fieldsAndValues[i + 1] throw ArrayIndexOutOfBoundsException.
        for (int i = 0; i < fieldsAndValues.length; i += 2) {
            // The field is looked up outside the lambda. c and value are fresh locals on each
            // pass, so the lambda can capture them.
            Object c = field(owner, (String) fieldsAndValues[i]);
            Object value = fieldsAndValues[i + 1];
            run(() -> {
                // The value's type must match the component. Text components take a String. Combo
                // boxes take the item as it is, such as Boolean.TRUE for forceBigDecimals.
                // Anything else is cast to AbstractButton and needs a Boolean, or a
                // ClassCastException is thrown.
                if (c instanceof JTextComponent) {
                    ((JTextComponent) c).setText((String) value);
                } else if (c instanceof JComboBox) {
                    ((JComboBox<?>) c).setSelectedItem(value);
                } else {
                    ((AbstractButton) c).setSelected((Boolean) value);
                }
            });
        }
    }

    /**
     * Depth-first search by exact text: the container itself is checked first, then each child in
     * component order, and the first match wins. It returns null when nothing matches, which makes
     * a later doClick throw NullPointerException.
     */
    private static AbstractButton button(Container c, String text) {
        if (c instanceof AbstractButton && text.equals(((AbstractButton) c).getText())) {
            return (AbstractButton) c;
        }
        for (Component child : c.getComponents()) {
            AbstractButton b = child instanceof Container ? button((Container) child, text) : null;
            if (b != null) {
                return b;
            }
        }
        return null;
    }

    /**
     * Asserting first matters because doClick on a disabled button has no effect. The check turns
     * that case into a failure whose message joins the text and tooltip with no separator, for
     * example "enabled: OKnull" when there is no tooltip.
     */
    private static void click(AbstractButton b) throws Exception {
        assertTrue("enabled: " + b.getText() + b.getToolTipText(), b.isEnabled());
        later(b::doClick);
    }

    /**
     * A dialog that contains an OkAndCancelButtonPanel is confirmed through that panel's OK
     * button. Any other dialog is confirmed through the first button whose text is "OK".
     */
    private static void ok(Container dialog) throws Exception {
        OkAndCancelButtonPanel p = find(dialog, OkAndCancelButtonPanel.class);
        click(p != null ? p.getOkButton() : button(dialog, "OK"));
        waitForTasks();
    }

    /** Waits for a message box, closes it alone and gives its message. */
    private static String awaitMessage() throws Exception {
        // Only the option pane's own window is disposed. The dialog behind it stays open, which
        // later assertions check with isShowing.
        JOptionPane pane = await(JOptionPane.class);
        // String.valueOf yields the toString of a non-String message, and "null" when there is no
        // message.
        return edt(() -> {
            SwingUtilities.getWindowAncestor(pane).dispose();
            return String.valueOf(pane.getMessage());
        });
    }

    /**
     * The owner must hold a JList field named "list". ContextPanel, ClasspathEntryPanel and
     * PredefinedTableConfigManageDialog are driven this way, and the index is zero-based.
     */
    private static void selectIndex(Object owner, int index) throws Exception {
        JList<?> list = field(owner, "list");
        run(() -> list.setSelectedIndex(index));
    }

    /**
     * button names the ContextPanel field to click, either "addBtn" or "editBtn". Both are
     * expected to open a ContextConfigurationDialog.
     */
    private static ContextConfigurationDialog openContext(ContextPanel contexts, String button) throws Exception {
        click(field(contexts, button));
        return await(ContextConfigurationDialog.class);
    }

    /** Fills the common and generator options a context needs. */
    private static void fillContext(ContextConfigurationDialog d, String id, String modelPackage) throws Exception {
        set(field(d, "commonOptionPane"), "id", id);
        set(field(d, "generatorOptionPane"), "targetProjectForJavaModel", dir("model").getPath(), "targetPackageForJavaModel",
                modelPackage, "targetProjectForSqlMap", dir("map").getPath(), "targetPackageForSqlMap", "shop.map");
    }

    /**
     * Gives the names the tree helpers match against. A Column becomes "TABLE.COLUMN", for example
     * "PERSON.AGE"; an Entity becomes its name, for example "PERSON"; any other object becomes its
     * string value, such as "INFORMATION_SCHEMA".
     */
    private static String nameOf(Object data) {
        if (data instanceof Column) {
            return ((Column) data).getParentEntity().getName() + "." + ((Column) data).getName();
        }
        return data instanceof Entity ? ((Entity) data).getName() : String.valueOf(data);
    }

    private static TreePath path(JTree tree, String name) {
        // depthFirstEnumeration visits children before their parents. Only nodes whose user object
        // is an Identifier are compared, and the first match is returned.
        Enumeration<?> e = ((DefaultMutableTreeNode) tree.getModel().getRoot()).depthFirstEnumeration();
        while (e.hasMoreElements()) {
            DefaultMutableTreeNode n = (DefaultMutableTreeNode) e.nextElement();
            if (n.getUserObject() instanceof Identifier && name.equals(nameOf(((Identifier) n.getUserObject()).getDataObject()))) {
                return new TreePath(n.getPath());
            }
        }
        // An unknown name fails the test at once and does not return null.
        throw new AssertionError("no node " + name);
    }

    /** Clicks the check box of the node, as the user does. */
    private static void toggle(JTree tree, String name) throws Exception {
        run(() -> {
            // getPathBounds returns null when the node is hidden under a collapsed parent, so the
            // node must be visible or r.x throws NullPointerException.
            Rectangle r = tree.getPathBounds(path(tree, name));
            // Only a MOUSE_PRESSED event is dispatched, with no release or click. It is aimed 3
            // pixels in from the left edge of the node's row, at mid-height.
            tree.dispatchEvent(new MouseEvent(tree, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(),
                    InputEvent.BUTTON1_DOWN_MASK, r.x + 3, r.y + r.height / 2, 1, false, MouseEvent.BUTTON1));
        });
    }

    /** Selects the node and opens its editor through the panel's edit button. */
    private static <T> T edit(SelectTableConfigurationPanel panel, JTree tree, String name, Class<T> dialog) throws Exception {
        // The node is selected first because the panel's edit button acts on the tree's selection.
        run(() -> tree.setSelectionPath(path(tree, name)));
        click(field(panel, "editBtn"));
        return await(dialog);
    }

    /** Opens the table selection of the selected context, unchecks the nodes and gives the panel. */
    private static SelectTableConfigurationPanel tables(ContextPanel contexts, String... uncheck) throws Exception {
        // Each name is clicked once, in the order given, and a second click on the same name would
        // check it again. For example, "INFORMATION_SCHEMA", "ORDERS", "PERSON.AGE" leaves PERSON
        // checked with its AGE column unchecked.
        click(field(contexts, "configTable"));
        SelectTableConfigurationPanel panel = await(SelectTableConfigurationPanel.class);
        JTree tree = field(panel, "tree");
        for (String name : uncheck) {
            toggle(tree, name);
        }
        return panel;
    }

    /**
     * Each test is given 120 seconds.
     */
    @Test(timeout = 120000)
    public void configureContextsTablesPluginsClasspathAndPresets() throws Exception {
        // The settings are opened through the context menu action with a null event. The window
        // that holds the ContextPanel is the settings window, used later for the classpath, the
        // other options and the final OK.
        CsAction action = Setting.getInstance().getShortcutManager().getActionByClass(ContextMenuAction.class);
        later(() -> action.actionPerformed(null));
        ContextPanel contexts = await(ContextPanel.class);
        Window setting = SwingUtilities.getWindowAncestor(contexts);

        // Add "main" with every common and generator option and two plug-ins.
        assertTrue(((JComboBox<?>) field(contexts, "contextTypeList")).isShowing());
        // "main" is added first, so it sits at index 0 of the context list for the later
        // selectIndex calls.
        ContextConfigurationDialog d = openContext(contexts, "addBtn");
        fillContext(d, "main", "shop.model");
        set(field(d, "commonOptionPane"), "defaultModelType", "flat", "targetRuntime", "Ibatis2Java5", "suppressTypeWarnings", true);
        set(field(d, "generatorOptionPane"), "commentGenerator", NoteCommentGenerator.class.getName(), "javaTypeResolver",
                WideTypeResolver.class.getName(), "forceBigDecimals", true, "enableSubPackagesForJavaModel", true,
                "trimStrings", true, "isGenerateDao", true, "type", "SPRING", "targetProjectForDAO", dir("dao").getPath(),
                "targetPackageForDaoGenerator", "shop.dao", "implementationPackage", "shop.dao.impl",
                "methodNameCalculator", "extended");
        // The plug-in panel is found inside the context dialog, so its plug-ins belong to "main".
        PluginPanel plugins = find(d, PluginPanel.class);
        click(field(plugins, "addBySelectBtn"));
        SelectPluginDialog select = await(SelectPluginDialog.class);
        // The library chooser, cancelled: the list stays as it is.
        RuntimeException[] thrown = new RuntimeException[1];
        // The library button is clicked inside the lambda, so any RuntimeException from it is
        // caught there and recorded. It is checked only after the resource dialog is cancelled and
        // tasks are done.
        later(() -> {
            try {
                button(select, "From libraries...").doClick();
            } catch (RuntimeException e) {
                thrown[0] = e;
            }
        });
        run(() -> button(await(ResourceSelectDialog.class), "Cancel").doClick());
        waitForTasks();
        assertNull(thrown[0]);
        // Switching to the built-in list before checking index 0 adds the first of the two
        // plug-ins. AuditPlugin, entered by class name below, is the second.
        run(() -> {
            button(select, "Built-in plug-ins").doClick();
            ((CheckBoxList) field(select, "list")).addCheckBoxListSelectedIndex(0);
        });
        ok(select);
        click(field(plugins, "addByInputBtn"));
        ManualAddPluginDialog manual = await(ManualAddPluginDialog.class);
        set(manual, "pluginClassName", AuditPlugin.class.getName());
        ok(manual);
        ok(d);

        // Add "second" and "doomed", delete "doomed", edit "second" and make it the default.
        fillContext(d = openContext(contexts, "addBtn"), "second", "shop.model");
        // "second" lands at index 1.
        ok(d);
        // The second type of the list makes a flat context.
        run(() -> ((JComboBox<?>) field(contexts, "contextTypeList")).setSelectedIndex(1));
        // With index 1 of the type list selected, a new context starts with "flat" as its default
        // model type, as the assertion shows.
        d = openContext(contexts, "addBtn");
        assertEquals("flat", ((JComboBox<?>) field(field(d, "commonOptionPane"), "defaultModelType")).getSelectedItem());
        fillContext(d, "doomed", "shop.model");
        ok(d);
        // After "main" and "second", "doomed" is at index 2, and deleting it makes index 1
        // "second" again.
        selectIndex(contexts, 2);
        click(field(contexts, "deleteBtn"));
        selectIndex(contexts, 1);
        d = openContext(contexts, "editBtn");
        // The edit dialog opens on the selected entry, proven by its id field reading "second".
        assertEquals("second", ((JTextComponent) field(field(d, "commonOptionPane"), "id")).getText());
        set(field(d, "generatorOptionPane"), "targetPackageForJavaModel", "shop.orders");
        ok(d);
        // setDefaultContext acts on the selected entry, index 1. The final assertion expects
        // "second" as the default context id.
        click(field(contexts, "setDefaultContext"));

        // Tables of "main": PERSON with table options, a column override and an ignored column.
        selectIndex(contexts, 0);
        // "main" is selected first so that the table tree opens for it.
        SelectTableConfigurationPanel panel = tables(contexts, "INFORMATION_SCHEMA", "ORDERS", "PERSON.AGE");
        JTree tree = field(panel, "tree");
        // PERSON gets its domain object name, a rename rule that replaces "^N" with "FULL_N", and
        // a generated key on ID with the HSQLDB statement, identity and type "post".
        TableConfigurationDialog table = edit(panel, tree, "PERSON", TableConfigurationDialog.class);
        set(field(table, "tableConfigPanel"), "domainObjectName", "Customer", "enableCountByExample", false,
                "enableRenameRule", true, "searchString", "^N", "replaceString", "FULL_N", "isGenerateKey", true,
                "column", "ID", "sqlStatement", "HSQLDB", "identity", true, "type", "post");
        ok(table);
        // NAME is edited through the same edit button, found by its "PERSON.NAME" node.
        ColumnConfigDialog column = edit(panel, tree, "PERSON.NAME", ColumnConfigDialog.class);
        set(field(column, "columnOptionPanel"), "property", "");
        // An empty property is refused: OK leaves the column dialog open, as isShowing shows, and
        // only "fullName" is accepted.
        ok(column);
        assertTrue(column.isShowing());
        set(field(column, "columnOptionPanel"), "property", "fullName");
        ok(column);
        // OK on the window that holds the table panel stores the tables of "main".
        ok(SwingUtilities.getWindowAncestor(panel));
        // Tables of "second": ORDERS as it is.
        selectIndex(contexts, 1);
        // For "second", unchecking INFORMATION_SCHEMA and PERSON leaves only ORDERS.
        ok(SwingUtilities.getWindowAncestor(tables(contexts, "INFORMATION_SCHEMA", "PERSON")));

        // A second classpath entry, and the SqlMapConfig file.
        ClasspathEntryPanel classpath = find(setting, ClasspathEntryPanel.class);
        // The commons-lang jar is kept for the edit below, which swaps it in for the added entry.
        String lang = ConfigurationStoreTest.jarOf(StringUtils.class);
        click(field(classpath, "addBtn"));
        JFileChooser chooser = await(JFileChooser.class);
        run(() -> {
            // The JUnit jar is added as a new entry. It becomes index 1, after the entry already
            // in the list.
            chooser.setSelectedFiles(new File[] {new File(ConfigurationStoreTest.jarOf(Test.class))});
            chooser.approveSelection();
        });
        // Edit replaces the added entry.
        selectIndex(classpath, 1);
        // Edit opens a single-file chooser, and the approved file replaces the selected entry
        // rather than adding one.
        click(field(classpath, "editBtn"));
        JFileChooser single = await(JFileChooser.class);
        run(() -> {
            single.setSelectedFile(new File(lang));
            single.approveSelection();
        });
        FileChoosePanel sqlMapConfig = field(find(setting, IbatorOtherConfigPanel.class), "sqlMapConfigFile");
        // The SqlMapConfig file is a file under the "map" directory. The third test shows that a
        // directory is refused.
        run(() -> sqlMapConfig.setFile(new File(dir("map"), "sql-map-config.xml").getPath()));
        // Predefined table configurations, through the dialog's button: add two, make the second the default.
        later(() -> button(setting, "Predefined Tables...").doClick());
        // The manage dialog is opened from the settings window's button.
        PredefinedTableConfigManageDialog manage = await(PredefinedTableConfigManageDialog.class);
        // Both presets get the same options and differ only in name, so the list order shows that
        // "plain" is at index 0 and "strict" at index 1.
        for (String name : new String[] {"plain", "strict"}) {
            click(field(manage, "addBtn"));
            TableConfigurationPredefineDialog preset = await(TableConfigurationPredefineDialog.class);
            set(field(preset, "tableConfigPanel"), "name", name, "rootClass", "java.lang.Object", "enableRenameRule", true,
                    "searchString", "^T_", "enableCountByExample", false);
            ok(preset);
        }
        selectIndex(manage, 1);
        // The default is set on the selected preset, index 1, which is "strict".
        click(field(manage, "setAsDefault"));
        ok(manage);
        // OK on the settings window saves everything; the window being hidden afterwards shows
        // that saving was accepted.
        ok(setting);
        assertFalse(setting.isShowing());

        // Every setting made above, as ConfigurationStoreTest makes the same settings in code.
        WebExploreConfiguration config = IbatorManager.getInstance().getConfiguration(ALIAS);
        WebExploreConfiguration expected = ConfigurationStoreTest.richConfig(bookmark());
        // The ibator configurations are compared as documents, so every context, table, plug-in
        // and option made through the dialogs must match what richConfig builds in code.
        assertEquals(ConfigurationStoreTest.document(expected.getIbatorConfig()),
                ConfigurationStoreTest.document(config.getIbatorConfig()));
        // The default context id and SqlMapConfig file are compared as one string, so a failure
        // shows both values.
        assertEquals("second " + expected.getSqlMapConfigFile(), config.getDefaultContextId() + " " + config.getSqlMapConfigFile());
        // Saving told the plug-in: generation is now possible for the selected bookmark.
        assertTrue(Setting.getInstance().getShortcutManager().getActionByClass(FastGenerateCodeAction.class).isEnabled());
        // The presets are checked by hand because the document comparison above covers only the
        // ibator configuration.
        PredefinedTableConfiguration presets = config.getPredefinedTableConfig();
        assertEquals("strict", presets.getDefaultTableConfigModel());
        assertEquals(2, presets.getTableConfigModelList().size());
        PredefinedTableConfigModel strict = presets.getTableConfigModelList().get(1);
        assertEquals("strict java.lang.Object ^T_", strict.getName() + " " + strict.getRootClass() + " " + strict.getSearchString());
        // The options given to both presets came through on the default one: renaming enabled and
        // count-by-example disabled.
        assertTrue(strict.isEnableRenamingRule() && !strict.isCountByExampleStatementEnabled());
    }

    @Test(timeout = 120000)
    public void savedOptionsReopenAsSavedAndSurviveOk() throws Exception {
        // A saved configuration is stored before the dialogs open, so every field starts from
        // stored values rather than defaults.
        IbatorManager.getInstance().addConfiguration(ALIAS, ConfigurationStoreTest.richConfig(bookmark()));
        CsAction action = Setting.getInstance().getShortcutManager().getActionByClass(ContextMenuAction.class);
        later(() -> action.actionPerformed(null));
        ContextPanel contexts = await(ContextPanel.class);
        Window setting = SwingUtilities.getWindowAncestor(contexts);
        selectIndex(contexts, 0);
        ContextConfigurationDialog d = openContext(contexts, "editBtn");
        assertTrue(((AbstractButton) field(field(d, "commonOptionPane"), "suppressTypeWarnings")).isSelected());
        // forceBigDecimals is a combo box whose item is Boolean.TRUE, not a check box.
        assertEquals(Boolean.TRUE, ((JComboBox<?>) field(field(d, "generatorOptionPane"), "forceBigDecimals")).getSelectedItem());
        set(field(d, "generatorOptionPane"), "javaTypeResolver", "DEFAULT");
        ok(d);
        // Reopening after OK shows that "DEFAULT" was stored and is shown again as entered.
        d = openContext(contexts, "editBtn");
        assertEquals("DEFAULT", ((JTextComponent) field(field(d, "generatorOptionPane"), "javaTypeResolver")).getText());
        ok(d);
        // Unchecking one more column of the saved PERSON keeps its column override.
        ok(SwingUtilities.getWindowAncestor(tables(contexts, "PERSON.ID")));
        // The saved PERSON must keep its NAME override and ignored AGE while ID becomes ignored,
        // which gives "fullName true true".
        TableConfiguration person = contexts.getContextList().get(0).getTableConfigurations().get(0);
        assertEquals("fullName true true", person.getColumnOverride("NAME").getJavaProperty() + " "
                + person.isColumnIgnored("ID") + " " + person.isColumnIgnored("AGE"));
        // Opening the tables with nothing unchecked leaves the selection as saved.
        SelectTableConfigurationPanel panel = tables(contexts);
        TableConfigurationDialog table = edit(panel, field(panel, "tree"), "PERSON", TableConfigurationDialog.class);
        // The table dialog reloads the saved generated-key statement, "HSQLDB".
        assertEquals("HSQLDB", ((JComboBox<?>) field(field(table, "tableConfigPanel"), "sqlStatement")).getSelectedItem());
        ok(table);
        ok(SwingUtilities.getWindowAncestor(panel));
        ok(setting);

        // After saving, the stored context must still hold the options that were only reopened and
        // confirmed.
        IbatorContext main = IbatorManager.getInstance().getConfiguration(ALIAS).getIbatorConfig().getIbatorContext("main");
        assertEquals("true true HSQLDB", main.getProperty("suppressTypeWarnings") + " "
                + main.getJavaTypeResolverConfiguration().getProperty("forceBigDecimals") + " "
                + main.getTableConfigurations().get(0).getGeneratedKey().getConfiguredSqlStatement());
    }

    @Test(timeout = 120000)
    public void invalidInputIsRefusedWithItsMessage() throws Exception {
        // The configuration starts from the default one for the bookmark plus a copy of "second"
        // renamed "main". The copy has no tables and holds a plug-in whose class cannot be loaded.
        // It is the only context, so it backs the duplicate-id, plug-in and save checks below.
        WebExploreConfiguration config = WorkspaceUtil.createDefaultConfiguration(bookmark());
        IbatorContext existing = ConfigurationStoreTest.richConfig(bookmark()).getIbatorConfig().getIbatorContext("second");
        existing.setId("main");
        existing.getTableConfigurations().clear();
        IbatorPluginConfiguration missing = new IbatorPluginConfiguration();
        missing.setConfigurationType("no.such.Plugin");
        existing.getPluginConfigurations().add(missing);
        config.getIbatorConfig().addIbatorContext(existing);
        IbatorManager.getInstance().addConfiguration(ALIAS, config);
        CsAction action = Setting.getInstance().getShortcutManager().getActionByClass(ContextMenuAction.class);
        later(() -> action.actionPerformed(null));
        ContextPanel contexts = await(ContextPanel.class);
        Window setting = SwingUtilities.getWindowAncestor(contexts);
        // Each refusal shows this general message; the detail is in the refused field's tooltip.
        String invalid = "Some input is not valid. Please correct it.";

        // Context ids: empty, then one that exists.
        ContextConfigurationDialog d = openContext(contexts, "addBtn");
        Object common = field(d, "commonOptionPane");
        ValidateTextEditor id = field(common, "id");
        // With the id left empty, the click must bring up the general message, and the id's
        // tooltip gives the reason.
        click(button(d, "OK"));
        assertEquals(invalid, awaitMessage());
        assertEquals("The value can't be empty!", id.getToolTipText(null));
        set(common, "id", "main");
        // "main" is refused because the saved context already uses it.
        click(button(d, "OK"));
        assertEquals(invalid, awaitMessage());
        assertEquals("A context with this id already exists.", id.getToolTipText(null));
        // A class that cannot be loaded, and an empty required field.
        set(common, "id", "other");
        Object generator = field(d, "generatorOptionPane");
        set(generator, "commentGenerator", "no.such.Generator");
        // A comment generator class that cannot be loaded is refused, and the tooltip names the
        // class.
        click(button(d, "OK"));
        assertEquals(invalid, awaitMessage());
        assertEquals("The class no.such.Generator cannot be found.",
                ((ValidateTextEditor) field(generator, "commentGenerator")).getToolTipText(null));
        set(generator, "commentGenerator", "DEFAULT");
        // With "DEFAULT" accepted as the comment generator, the empty target project for the Java
        // model is the field refused next.
        click(button(d, "OK"));
        assertEquals(invalid, awaitMessage());
        assertEquals("The value can't be empty!",
                ((ValidateTextEditor) field(generator, "targetProjectForJavaModel")).getToolTipText(null));
        fillContext(d, "other", "shop.model");
        set(generator, "isGenerateDao", true, "targetProjectForDAO", dir("dao").getPath(), "targetPackageForDaoGenerator", "shop.dao.");
        // The DAO package "shop.dao." ends with a dot, so it is refused after all the other fields
        // have been filled.
        click(button(d, "OK"));
        assertEquals(invalid, awaitMessage());
        assertEquals("A package name must not start or end with a dot.",
                ((ValidateTextEditor) field(generator, "targetPackageForDaoGenerator")).getToolTipText(null));
        // A plug-in class that cannot be loaded is not accepted as input.
        click(field(find(d, PluginPanel.class), "addByInputBtn"));
        ManualAddPluginDialog manual = await(ManualAddPluginDialog.class);
        set(manual, "pluginClassName", "no.such.Plugin");
        // In the manual dialog an unknown class keeps OK disabled, so that dialog is disposed
        // directly; click() would fail its enabled assertion.
        assertFalse(find(manual, OkAndCancelButtonPanel.class).getOkButton().isEnabled());
        assertEquals("The class cannot be found.", ((ValidateTextEditor) field(manual, "pluginClassName")).getToolTipText(null));
        run(() -> manual.dispose());
        click(button(d, "Cancel"));
        // Cancel discards the new context, leaving only the saved "main".
        assertEquals(1, contexts.getContextList().size());

        // A saved plug-in whose class cannot be loaded blocks the edited context.
        selectIndex(contexts, 0);
        d = openContext(contexts, "editBtn");
        click(button(d, "OK"));
        // A saved plug-in that cannot be loaded gets a message of its own instead of the general
        // one, and the context dialog stays open.
        assertEquals("The plug-in list holds a class that cannot be loaded.", awaitMessage());
        assertTrue(d.isShowing());
        click(button(d, "Cancel"));

        // Saving refuses a context without tables, and a directory as SqlMapConfig file.
        click(button(setting, "OK"));
        // Saving checks each context for tables; the message names the context and ends with a
        // newline.
        assertEquals("The context main has no table configuration.\n", awaitMessage());
        FileChoosePanel sqlMapConfig = field(find(setting, IbatorOtherConfigPanel.class), "sqlMapConfigFile");
        // A directory given as the SqlMapConfig file is refused with the general message, and the
        // settings window stays open.
        run(() -> sqlMapConfig.setFile(dir("map").getPath()));
        click(button(setting, "OK"));
        assertEquals(invalid, awaitMessage());
        assertTrue(setting.isShowing());
        click(button(setting, "Cancel"));

        // A preset name that is taken.
        PredefinedTableConfigModel plain = new PredefinedTableConfigModel();
        plain.setName("plain");
        PredefinedTableConfiguration presets = new PredefinedTableConfiguration();
        presets.addPredefinedModel(plain);
        // The manage dialog is opened directly, owned by the main frame, on a new preset list that
        // already holds "plain".
        later(() -> new PredefinedTableConfigManageDialog(GUIUtil.getMainFrame(), presets).setVisible(true));
        PredefinedTableConfigManageDialog manage = await(PredefinedTableConfigManageDialog.class);
        click(field(manage, "addBtn"));
        TableConfigurationPredefineDialog preset = await(TableConfigurationPredefineDialog.class);
        set(field(preset, "tableConfigPanel"), "name", "plain");
        // A preset named like an existing one is refused, and the preset dialog stays open.
        ok(preset);
        assertEquals(invalid, awaitMessage());
        assertTrue(preset.isShowing());
        // A rename rule needs its search string.
        set(field(preset, "tableConfigPanel"), "name", "other", "enableRenameRule", true);
        // With the rename rule enabled and no search string, the preset is refused again.
        ok(preset);
        assertEquals(invalid, awaitMessage());
        assertTrue(preset.isShowing());
    }
}
