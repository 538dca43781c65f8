/*
 * Drives each code generation action the way a user does and then reads the files it writes under
 * target/t3gen. click finds the action's item in the main frame's WebExplore menu and clicks it
 * later on the event thread. The test then answers the file chooser or the wizard pages that
 * appear, waits for the reported messages with awaitDialogs, and waits for background tasks before
 * reading any file. setUp connects the "shop" bookmark, recreates the java, res and dao folders,
 * and registers one configuration whose context "ctx" has generators writing to those folders and
 * PERSON as its only table. Tests change that same config and context object directly, and the
 * manager holds and uses that object. await, button and checkTables do their window searches on
 * the event thread; await and button poll until what they look for appears.
 */
package com.fenlanor.plugin.webexplore.context.command;

import static com.fenlanor.plugin.webexplore.WebExploreTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fenlanor.plugin.webexplore.IbatorManager;
import com.fenlanor.plugin.webexplore.context.action.ExportIbatorToFileAction;
import com.fenlanor.plugin.webexplore.context.action.FastGenerateCodeAction;
import com.fenlanor.plugin.webexplore.context.action.FastGenerateJavaModelAction;
import com.fenlanor.plugin.webexplore.context.action.FastGenerateJavaModelAsAction;
import com.fenlanor.plugin.webexplore.context.action.GenerateJavaModelWithWizardAction;
import com.fenlanor.plugin.webexplore.context.action.GenerateWithConfigurationAction;
import com.fenlanor.plugin.webexplore.context.action.IbatorGenerateCodeAction;
import com.fenlanor.plugin.webexplore.gui.component.InfiniteProgressPanel;
import com.fenlanor.plugin.webexplore.gui.component.TableConfigSelectableTree;
import com.fenlanor.plugin.webexplore.ibator.WebExploreConfiguration;
import com.fenlanor.plugin.webexplore.ibator.WorkspaceUtil;
import com.fenlanor.plugin.webexplore.ibator.plugin.WebExploreCommentIbatorPlugin;
import com.fenlanor.pub.component.selectabletree.SelectableTreeNode;
import com.fenlanor.pub.display.GUIUtil;
import com.fenlanor.sql.model.Entity;
import com.fenlanor.view.bookmarkview.model.Identifier;
import com.jidesoft.swing.MultilineLabel;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

import org.apache.ibatis.ibator.config.DAOGeneratorConfiguration;
import org.apache.ibatis.ibator.config.IbatorContext;
import org.apache.ibatis.ibator.config.IbatorPluginConfiguration;
import org.apache.ibatis.ibator.config.JavaModelGeneratorConfiguration;
import org.apache.ibatis.ibator.config.SqlMapGeneratorConfiguration;
import org.apache.ibatis.ibator.config.TableConfiguration;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Issue 6: the code generation jobs, run through the plug-in's WebExplore menu on the test's H2
 * database "shop", checking the files they write.
 */
public class CodeGenerationJobsTest {
    /**
     * The message each successful run reports.
     */
    private static final String OK = "The execution is completed successfully!";

    /**
     * The output root; config and context are the objects registered in setUp, which the tests go
     * on changing.
     */
    private File out;
    private WebExploreConfiguration config;
    private IbatorContext context;

    @Before
    public void setUp() throws Exception {
        startHost();
        select(null);
        connect();
        // Deleting and recreating the folders means every check that a file exists or is missing
        // reflects this test's runs only.
        out = new File(targetDir(), "t3gen");
        deleteTree(out);
        for (String dir : new String[] {"java", "res", "dao"}) {
            new File(out, dir).mkdirs();
        }
        config = WorkspaceUtil.createDefaultConfiguration(bookmark());
        context = WorkspaceUtil.createContext(bookmark(), 0);
        context.setId("ctx");
        // Set here so fastGenerateJavaModel can check that a model-only run leaves the runtime
        // unchanged.
        context.setTargetRuntime("Ibatis2Java5");
        JavaModelGeneratorConfiguration model = new JavaModelGeneratorConfiguration();
        model.setTargetProject(path("java"));
        model.setTargetPackage("shop.model");
        context.setJavaModelGeneratorConfiguration(model);
        SqlMapGeneratorConfiguration sqlMap = new SqlMapGeneratorConfiguration();
        sqlMap.setTargetProject(path("res"));
        sqlMap.setTargetPackage("shop.sqlmap");
        context.setSqlMapGeneratorConfiguration(sqlMap);
        DAOGeneratorConfiguration dao = new DAOGeneratorConfiguration();
        // With GENERIC-SI, fastGenerateCode expects both a DAO interface and an Impl class.
        dao.setConfigurationType("GENERIC-SI");
        dao.setTargetProject(path("dao"));
        dao.setTargetPackage("shop.dao");
        context.setDaoGeneratorConfiguration(dao);
        // Only PERSON is configured at first; ORDERS is left out so a run on it finds no table
        // configuration.
        addTable("PERSON");
        config.getIbatorConfig().addIbatorContext(context);
        IbatorManager.getInstance().addConfiguration(ALIAS, config);
    }

    @After
    public void tearDown() throws Exception {
        select(null);
        closeDialogs();
        // Background tasks finish before the bookmark is disconnected and the output folder
        // deleted.
        waitForTasks();
        // edt takes a value-returning call, hence the return of null.
        edt(() -> {
            bookmark().disconnect();
            return null;
        });
        IbatorManager.getInstance().removeConfiguration(ALIAS);
        deleteTree(out);
    }

    /**
     * Job 1: on a table node only that table, on the bookmark node every configured one; the glass
     * pane shows the progress; warnings and a table without configuration are reported.
     */
    @Test(timeout = 60000)
    public void fastGenerateCode() throws Exception {
        // GONE has a table configuration but no table in the database, so the bookmark run reports
        // it as a warning.
        addTable("GONE");
        selectTable("PERSON");
        click(FastGenerateCodeAction.class);
        assertEquals(List.of(OK), awaitDialogs());
        waitForTasks();
        assertTrue(read("java/shop/model/Person.java").contains("private String name;"));
        assertTrue(read("res/shop/sqlmap/SHOP_PUBLIC_PERSON_SqlMap.xml").contains("<select id=\"selectByPrimaryKey\""));
        assertTrue(read("dao/shop/dao/PersonDAO.java").contains("interface PersonDAO"));
        assertTrue(read("dao/shop/dao/PersonDAOImpl.java").contains("class PersonDAOImpl implements PersonDAO"));
        // A run on the PERSON node writes no other table, even though the bookmark has more.
        assertFalse(file("java/shop/model/Orders.java").exists());
        // When the run is done the glass pane is hidden; its last text is read from the private
        // field by reflection.
        InfiniteProgressPanel glassPane = (InfiniteProgressPanel) GUIUtil.getMainFrame().getGlassPane();
        assertFalse(glassPane.isVisible());
        Field text = InfiniteProgressPanel.class.getDeclaredField("text");
        text.setAccessible(true);
        assertEquals("Generating code is completed!", text.get(glassPane));

        // a table without configuration
        selectTable("ORDERS");
        click(FastGenerateCodeAction.class);
        assertEquals(List.of("Nothing was generated: no table configuration matches the selection."), awaitDialogs());
        waitForTasks();
        assertFalse(file("java/shop/model/Orders.java").exists());

        // the bookmark: every configured table; the missing table GONE is a warning
        addTable("ORDERS");
        selectBookmark();
        click(FastGenerateCodeAction.class);
        List<String> messages = awaitDialogs();
        waitForTasks();
        // The first message starts with the warnings heading and names GONE, and ORDERS is still
        // generated.
        assertTrue(messages.get(0), messages.get(0).startsWith("Generation finished with warnings:\n"));
        assertTrue(messages.get(0), messages.get(0).contains("GONE"));
        assertTrue(read("java/shop/model/Orders.java").contains("private BigDecimal amount;"));
        assertTrue(read("res/shop/sqlmap/SHOP_PUBLIC_ORDERS_SqlMap.xml").contains("<insert id=\"insert\""));
        assertTrue(file("dao/shop/dao/OrdersDAO.java").exists());
    }

    /** Job 2: every generated SQL map is added to the configured sqlMapConfig file, and only then. */
    @Test(timeout = 60000)
    public void fastGenerateCodeMergesSqlMapConfig() throws Exception {
        addTable("ORDERS");
        // The file does not exist yet; the run must create it with the SQL Map Config 2.0 DOCTYPE
        // and one sqlMap entry for each generated map.
        config.setSqlMapConfigFile(path("res/sqlMapConfig.xml"));
        selectBookmark();
        click(FastGenerateCodeAction.class);
        assertEquals(List.of(OK), awaitDialogs());
        waitForTasks();
        String xml = read("res/sqlMapConfig.xml");
        assertTrue(xml, xml.contains("<!DOCTYPE sqlMapConfig PUBLIC \"-//ibatis.apache.org//DTD SQL Map Config 2.0//EN\""));
        assertTrue(xml, xml.contains("<sqlMap resource=\"shop/sqlmap/SHOP_PUBLIC_PERSON_SqlMap.xml\" />"));
        assertTrue(xml, xml.contains("<sqlMap resource=\"shop/sqlmap/SHOP_PUBLIC_ORDERS_SqlMap.xml\" />"));

        // without the file set, the next run leaves it alone
        config.setSqlMapConfigFile(null);
        // Deleting the file means its absence after the run proves that nothing wrote it; the
        // bookmark is still selected for the second click.
        file("res/sqlMapConfig.xml").delete();
        click(FastGenerateCodeAction.class);
        assertEquals(List.of(OK), awaitDialogs());
        waitForTasks();
        assertFalse(file("res/sqlMapConfig.xml").exists());
    }

    /** Job 3: the wizard writes the files of the tables checked on its entity page. */
    @Test(timeout = 60000)
    public void generateWithWizard() throws Exception {
        // Only PERSON is configured, yet the wizard writes ORDERS as well, because ORDERS is
        // checked on its entity page.
        config.setSqlMapConfigFile(path("res/sqlMapConfig.xml"));
        selectBookmark();
        click(GenerateWithConfigurationAction.class);
        JDialog wizard = awaitWizard();
        press(wizard, "Next >");
        checkTables(wizard, "PERSON", "ORDERS");
        press(wizard, "Next >");
        // The summary table's cells are checked by row and column index, so a change in its row
        // order breaks these checks.
        JTable summary = edt(() -> find(wizard, JTable.class));
        assertEquals("2", summary.getValueAt(4, 1));
        assertEquals("Y", summary.getValueAt(5, 1));
        assertEquals("Y", summary.getValueAt(7, 1));
        assertEquals("The generation finished.", finish(wizard));
        assertTrue(read("java/shop/model/Person.java").contains("private Integer age;"));
        assertTrue(read("java/shop/model/Orders.java").contains("private Integer personId;"));
        assertTrue(read("res/shop/sqlmap/SHOP_PUBLIC_ORDERS_SqlMap.xml").contains("<delete id=\"deleteByPrimaryKey\""));
        assertTrue(read("dao/shop/dao/OrdersDAO.java").contains("interface OrdersDAO"));
        assertTrue(read("res/sqlMapConfig.xml").contains("shop/sqlmap/SHOP_PUBLIC_ORDERS_SqlMap.xml"));
    }

    /** Job 3: a bookmark whose configuration has no context gets the wizard's error message. */
    @Test(timeout = 60000)
    public void generateWithWizardWithoutContext() throws Exception {
        selectBookmark();
        // The contexts are cleared after selecting and before the click, so the action sees a
        // configuration without contexts.
        config.getIbatorConfig().getIbatorContexts().clear();
        click(GenerateWithConfigurationAction.class);
        assertEquals(List.of("The bookmark shop has no ibator context. Add one in the WebExplore configuration first."),
                awaitDialogs());
    }

    /** Job 4: only the model classes, the target runtime kept; "as" writes them into the chosen folder. */
    @Test(timeout = 60000)
    public void fastGenerateJavaModel() throws Exception {
        selectTable("PERSON");
        click(FastGenerateJavaModelAction.class);
        assertEquals(List.of(OK), awaitDialogs());
        waitForTasks();
        assertTrue(read("java/shop/model/Person.java").contains("public void setName(String name)"));
        assertTrue(file("java/shop/model/PersonExample.java").exists());
        // A model-only run writes nothing into the SQL map and DAO folders.
        assertEquals(0, new File(out, "res").list().length);
        assertEquals(0, new File(out, "dao").list().length);
        // context is the shared object, so this shows the run kept its target runtime as it was.
        assertEquals("Ibatis2Java5", context.getTargetRuntime());

        // Through "as", the files land directly in the chosen folder with no package subfolders,
        // yet still declare package shop.model.
        File folder = file("as");
        folder.mkdirs();
        click(FastGenerateJavaModelAsAction.class);
        choose(folder);
        assertEquals(List.of(OK), awaitDialogs());
        waitForTasks();
        assertTrue(read("as/Person.java").contains("package shop.model;"));
        assertTrue(file("as/PersonExample.java").exists());
    }

    /**
     * Job 5: the model wizard merges into the existing class (the user's method stays); the merge
     * option decides the context's table configurations: ignore, merge (no table twice), replace.
     */
    @Test(timeout = 90000)
    public void generateJavaModelWithWizard() throws Exception {
        selectBookmark();
        // Ignore writes the ORDERS model without a SQL map and leaves the context's tables as they
        // were.
        runModelWizard("Ignore", "ORDERS");
        File orders = file("java/shop/model/Orders.java");
        String source = read("java/shop/model/Orders.java");
        assertFalse(file("res/shop/sqlmap/SHOP_PUBLIC_ORDERS_SqlMap.xml").exists());
        assertEquals(List.of("PERSON"), tables());
        // A hand-written method is put before the class's last closing brace, the code a merge
        // must keep.
        int end = source.lastIndexOf('}');
        String method = "    public String describe() {\n        return \"order \" + getId();\n    }\n";
        Files.write(orders.toPath(), (source.substring(0, end) + method + "}\n").getBytes(StandardCharsets.UTF_8));

        runModelWizard("Merge", "PERSON", "ORDERS");
        source = read("java/shop/model/Orders.java");
        assertTrue(source, source.contains("public String describe() {"));
        // The first and last index of the getter are equal, so the merge left it in the class
        // exactly once.
        assertEquals(source.indexOf("public BigDecimal getAmount()"), source.lastIndexOf("public BigDecimal getAmount()"));
        // The folder holds just the model and Example classes of the two tables, with no leftover
        // or duplicate files.
        assertEquals(List.of("Orders.java", "OrdersExample.java", "Person.java", "PersonExample.java"),
                List.of(new File(out, "java/shop/model").list()).stream().sorted().toList());
        // Merge adds ORDERS to the context's tables without listing PERSON twice; Replace below
        // keeps only the tables checked in the wizard.
        assertEquals(List.of("PERSON", "ORDERS"), tables());

        runModelWizard("Replace", "ORDERS");
        assertEquals(List.of("ORDERS"), tables());
    }

    /** Job 6: generation from an old ibator file, from an exported file, and a file with errors. */
    @Test(timeout = 90000)
    public void ibatorGenerateCode() throws Exception {
        // An ibator 1.0 document with the H2 jar as its classpath entry and one context "old"
        // whose generators write into the test's folders for table ORDERS.
        String old = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<!DOCTYPE ibatorConfiguration PUBLIC"
                + " \"-//Apache Software Foundation//DTD Apache iBATIS Ibator Configuration 1.0//EN\""
                + " \"http://ibatis.apache.org/dtd/ibator-config_1_0.dtd\">\n<ibatorConfiguration>\n"
                + "<classPathEntry location=\"" + h2Jar() + "\"/>\n<ibatorContext id=\"old\" targetRuntime=\"Ibatis2Java5\">\n"
                + "JDBC<javaModelGenerator targetPackage=\"old.model\" targetProject=\"" + path("java") + "\"/>\n"
                + "<sqlMapGenerator targetPackage=\"old.sqlmap\" targetProject=\"" + path("res") + "\"/>\n"
                + "<daoGenerator type=\"GENERIC-CI\" targetPackage=\"old.dao\" targetProject=\"" + path("dao") + "\"/>\n"
                + "<table catalog=\"SHOP\" schema=\"PUBLIC\" tableName=\"ORDERS\"/>\n</ibatorContext>\n</ibatorConfiguration>\n";
        File oldFile = file("old-ibator.xml");
        Files.write(oldFile.toPath(), old.replace("JDBC", "<jdbcConnection driverClass=\"org.h2.Driver\" connectionURL=\""
                + url() + "\" userId=\"sa\" password=\"\"/>\n").getBytes(StandardCharsets.UTF_8));
        // Nothing is selected at this point, so click's check shows that this action is enabled
        // without a selection.
        click(IbatorGenerateCodeAction.class);
        choose(oldFile);
        assertEquals(List.of(OK), awaitDialogs());
        waitForTasks();
        assertTrue(read("java/old/model/Orders.java").contains("package old.model;"));
        assertTrue(read("res/old/sqlmap/SHOP_PUBLIC_ORDERS_SqlMap.xml").contains("<update id=\"updateByPrimaryKey\""));
        assertTrue(read("dao/old/dao/OrdersDAOImpl.java").contains("class OrdersDAOImpl"));

        // Exports the bookmark's configuration and then generates from the exported file, so the
        // export feeds straight back into generation.
        selectBookmark();
        click(ExportIbatorToFileAction.class);
        File exported = file("exported.xml");
        choose(exported);
        assertEquals(List.of("The ibator configuration was exported."), awaitDialogs());
        waitForTasks();
        click(IbatorGenerateCodeAction.class);
        choose(exported);
        assertEquals(List.of(OK), awaitDialogs());
        waitForTasks();
        assertTrue(read("java/shop/model/Person.java").contains("package shop.model;"));
        assertTrue(file("res/shop/sqlmap/SHOP_PUBLIC_PERSON_SqlMap.xml").exists());

        // without the required jdbcConnection element
        File bad = file("bad-ibator.xml");
        Files.write(bad.toPath(), old.replace("JDBC", "").getBytes(StandardCharsets.UTF_8));
        // Removing java/old first means the last check proves the failed run wrote nothing there.
        deleteTree(file("java/old"));
        click(IbatorGenerateCodeAction.class);
        choose(bad);
        List<String> messages = awaitDialogs();
        waitForTasks();
        // The parser reports the line of the invalid ibatorContext content, and the run stops
        // before generating.
        assertTrue(messages.toString(), messages.get(0).startsWith(
                "XML Parser Error on line 10: The content of element type \"ibatorContext\" must match"));
        assertFalse(file("java/old").exists());
    }

    /** Job 7: the comment plug-in puts each column's remark into its field's javadoc. */
    @Test(timeout = 60000)
    public void commentPluginAddsRemarks() throws Exception {
        // The comment plug-in is added to the shared context, and ORDERS gets a table
        // configuration.
        IbatorPluginConfiguration plugin = new IbatorPluginConfiguration();
        plugin.setConfigurationType(WebExploreCommentIbatorPlugin.class.getName());
        context.getPluginConfigurations().add(plugin);
        addTable("ORDERS");
        selectTable("ORDERS");
        click(FastGenerateJavaModelAction.class);
        assertEquals(List.of(OK), awaitDialogs());
        waitForTasks();
        String source = read("java/shop/model/Orders.java");
        // The %s takes a column's remark line; for ID it is filled with nothing, so ID's javadoc
        // must have no remark line, while PERSON_ID and AMOUNT carry the remarks from the
        // database.
        String doc = "/**\n     *%s\n     * This field was generated by MyBatis Generator.\n"
                + "     * This field corresponds to the database column SHOP.PUBLIC.ORDERS.";
        assertTrue(source, source.contains(String.format(doc, " who ordered\n     *") + "PERSON_ID"));
        assertTrue(source, source.contains(String.format(doc, " the amount\n     *") + "AMOUNT"));
        assertTrue(source, source.contains(String.format(doc, "") + "ID\n"));
    }

    private void addTable(String name) {
        // Adds a SHOP.PUBLIC table configuration to the shared context without checking that the
        // table exists or that it is not already there, which is how GONE gets in.
        TableConfiguration table = new TableConfiguration(context);
        table.setCatalog("SHOP");
        table.setSchema("PUBLIC");
        table.setTableName(name);
        context.getTableConfigurations().add(table);
    }

    /**
     * The context's table names in list order, so the merge checks also compare order.
     */
    private List<String> tables() {
        List<String> names = new ArrayList<String>();
        for (TableConfiguration table : context.getTableConfigurations()) {
            names.add(table.getTableName());
        }
        return names;
    }

    private String path(String relative) {
        return file(relative).getAbsolutePath();
    }

    private File file(String relative) {
        return new File(out, relative);
    }

    /**
     * Reads the file as UTF-8; a missing file throws, which fails the test.
     */
    private String read(String relative) throws Exception {
        return new String(Files.readAllBytes(file(relative).toPath()), StandardCharsets.UTF_8);
    }

    /** Clicks the action's item in the host's WebExplore menu, as the user does. */
    private static void click(Class<?> actionClass) throws Exception {
        // The menu bar is searched for the menu with text "WebExplore"; getMenu can return null
        // for a position that holds no JMenu.
        JMenuItem item = edt(() -> {
            for (int i = 0; i < GUIUtil.getMainFrame().getJMenuBar().getMenuCount(); i++) {
                JMenu menu = GUIUtil.getMainFrame().getJMenuBar().getMenu(i);
                if (menu != null && menu.getText().equals("WebExplore")) {
                    return findItem(menu, actionClass);
                }
            }
            return null;
        });
        assertTrue(actionClass.getSimpleName() + " enabled", item.isEnabled());
        // The click goes through invokeLater so a modal chooser or wizard it opens does not block
        // the test thread.
        SwingUtilities.invokeLater(item::doClick);
    }

    /**
     * Depth first through submenus, returning the first item whose action is an instance of the
     * class, subclasses included, or null.
     */
    private static JMenuItem findItem(JMenu menu, Class<?> actionClass) {
        for (Component c : menu.getMenuComponents()) {
            if (c instanceof JMenu) {
                JMenuItem item = findItem((JMenu) c, actionClass);
                if (item != null) {
                    return item;
                }
            } else if (c instanceof JMenuItem && actionClass.isInstance(((JMenuItem) c).getAction())) {
                return (JMenuItem) c;
            }
        }
        return null;
    }

    /** Waits for the showing dialog that holds the component type, or has the title. */
    private static JDialog await(Class<?> type, String title) throws Exception {
        // Up to 200 tries 50 ms apart, about ten seconds, before failing.
        for (int i = 0; i < 200; i++) {
            JDialog dialog = edt(() -> {
                for (Window w : Window.getWindows()) {
                    if (w instanceof JDialog && w.isShowing()
                            && (title != null ? title.equals(((JDialog) w).getTitle()) : find(w, type) != null)) {
                        return (JDialog) w;
                    }
                }
                return null;
            });
            if (dialog != null) {
                return dialog;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no dialog " + title);
    }

    /** Picks the file (or folder) in the file chooser the command shows, once it settled (see awaitDialogs). */
    private static void choose(File file) throws Exception {
        JDialog dialog = await(JFileChooser.class, null);
        // The pause gives the chooser time to settle before the file is set and approved.
        Thread.sleep(200);
        edt(() -> {
            JFileChooser chooser = find(dialog, JFileChooser.class);
            chooser.setSelectedFile(file);
            chooser.approveSelection();
            return null;
        });
    }

    private static JDialog awaitWizard() throws Exception {
        return await(null, "Generate Code");
    }

    private static void press(Container wizard, String text) throws Exception {
        button(wizard, text, true);
    }

    /** Waits until the wizard shows an enabled button with this text, and presses it if asked. */
    private static void button(Container wizard, String text, boolean press) throws Exception {
        // Up to 400 tries 50 ms apart, about twenty seconds; passing false only waits until the
        // button is enabled.
        for (int i = 0; i < 400; i++) {
            boolean found = edt(() -> {
                AbstractButton button = button(wizard, text);
                if (button != null && button.isEnabled()) {
                    if (press) {
                        button.doClick();
                    }
                    return true;
                }
                return false;
            });
            if (found) {
                return;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no enabled button " + text);
    }

    private static AbstractButton button(Component c, String text) {
        // Only showing buttons count, so a button with the same text on a hidden page is never
        // picked.
        if (c instanceof AbstractButton && text.equals(((AbstractButton) c).getText()) && c.isShowing()) {
            return (AbstractButton) c;
        }
        if (c instanceof Container) {
            for (Component child : ((Container) c).getComponents()) {
                AbstractButton b = button(child, text);
                if (b != null) {
                    return b;
                }
            }
        }
        return null;
    }

    /** Clicks the check boxes of the entity page's table nodes so that exactly these tables are checked. */
    private static void checkTables(JDialog wizard, String... names) throws Exception {
        edt(() -> {
            TableConfigSelectableTree tree = find(wizard, TableConfigSelectableTree.class);
            // Only rows currently in the tree are visited, so the table nodes must already be
            // visible on the page.
            for (int row = 0; row < tree.getRowCount(); row++) {
                TreePath path = tree.getPathForRow(row);
                SelectableTreeNode node = (SelectableTreeNode) path.getLastPathComponent();
                Identifier id = node.getUserObject() instanceof Identifier ? (Identifier) node.getUserObject() : null;
                // Skips any node without an Identifier, with a type other than 10, or whose entity
                // is outside schema PUBLIC.
                if (id == null || id.getType() != 10 || !((Entity) id.getDataObject()).getSchema().equals("PUBLIC")) {
                    continue;
                }
                // A row is toggled only when its checked state differs from the wanted one, so a
                // table already checked stays checked.
                if (node.getSelected() != List.of(names).contains(((Entity) id.getDataObject()).getName())) {
                    // The synthetic press lands 3 pixels inside the node's left edge at half its
                    // height, handled as a user's click on that node.
                    Rectangle r = tree.getPathBounds(path);
                    tree.dispatchEvent(new MouseEvent(tree, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(),
                            InputEvent.BUTTON1_DOWN_MASK, r.x + 3, r.y + r.height / 2, 1, false, MouseEvent.BUTTON1));
                }
            }
            return null;
        });
    }

    /** Finishes the wizard, waits for the deferred result, closes it; gives the summary's message. */
    private static String finish(JDialog wizard) throws Exception {
        // Waits for Close to become enabled, which happens once the deferred generation has
        // reported; only then is the summary label read.
        press(wizard, "Finish");
        button(wizard, "Close", false);
        String message = edt(() -> find(wizard, MultilineLabel.class).getText());
        press(wizard, "Close");
        assertFalse(wizard.isShowing());
        return message;
    }

    /** Runs the Java model wizard on the selected node for these tables, with the merge option. */
    private void runModelWizard(String mergeOption, String... tables) throws Exception {
        // The third page's button, found by its text, is the merge option, one of Ignore, Merge or
        // Replace.
        click(GenerateJavaModelWithWizardAction.class);
        JDialog wizard = awaitWizard();
        press(wizard, "Next >");
        checkTables(wizard, tables);
        press(wizard, "Next >");
        press(wizard, mergeOption);
        assertEquals("The generation finished.", finish(wizard));
        waitForTasks();
    }
}
