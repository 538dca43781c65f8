/*
 * Checks that WebExplore ibator configurations survive a plug-in unload and a fresh IbatorManager,
 * that the export action writes a file the ibator parser reads back unchanged, and that renaming
 * or deleting a bookmark moves or drops its stored configuration. All three tests build the same
 * configuration with richConfig and register it in the IbatorManager singleton under a bookmark
 * alias. The first two tests then compare ibator XML documents taken before and after. restart
 * clears the singleton by reflection, so the next getInstance starts over from the files under
 * STORE. tearDown removes every alias used here and deletes STORE, so no saved file carries over
 * into the next test.
 */
package com.fenlanor.plugin.webexplore;

import static com.fenlanor.plugin.webexplore.WebExploreTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.fenlanor.action.framework.CsAction;
import com.fenlanor.bookmarkBean.Bookmark;
import com.fenlanor.bookmarkBean.BookmarkManage;
import com.fenlanor.plugin.webexplore.context.action.ExportIbatorToFileAction;
import com.fenlanor.plugin.webexplore.ibator.ConfigModel;
import com.fenlanor.plugin.webexplore.ibator.IbatorUtil;
import com.fenlanor.plugin.webexplore.ibator.PredefinedTableConfigModel;
import com.fenlanor.plugin.webexplore.ibator.PredefinedTableConfiguration;
import com.fenlanor.plugin.webexplore.ibator.WebExploreConfiguration;
import com.fenlanor.plugin.webexplore.ibator.WorkspaceUtil;
import com.fenlanor.plugin.webexplore.ibator.plugin.WebExploreCommentIbatorPlugin;
import com.fenlanor.pub.loadlib.LoadJar;
import com.fenlanor.pub.parse.xml.XMLBeanUtil;
import com.fenlanor.system.Setting;
import com.fenlanor.system.SystemConstant;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFileChooser;

import org.apache.commons.lang.StringUtils;
import org.apache.ibatis.ibator.api.IbatorPluginAdapter;
import org.apache.ibatis.ibator.config.ColumnOverride;
import org.apache.ibatis.ibator.config.ColumnRenamingRule;
import org.apache.ibatis.ibator.config.CommentGeneratorConfiguration;
import org.apache.ibatis.ibator.config.DAOGeneratorConfiguration;
import org.apache.ibatis.ibator.config.GeneratedKey;
import org.apache.ibatis.ibator.config.IbatorConfiguration;
import org.apache.ibatis.ibator.config.IbatorContext;
import org.apache.ibatis.ibator.config.IbatorPluginConfiguration;
import org.apache.ibatis.ibator.config.IgnoredColumn;
import org.apache.ibatis.ibator.config.JavaModelGeneratorConfiguration;
import org.apache.ibatis.ibator.config.JavaTypeResolverConfiguration;
import org.apache.ibatis.ibator.config.ModelType;
import org.apache.ibatis.ibator.config.SqlMapGeneratorConfiguration;
import org.apache.ibatis.ibator.config.TableConfiguration;
import org.apache.ibatis.ibator.config.xml.IbatorConfigurationParser;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.mybatis.generator.internal.DefaultCommentGenerator;
import org.mybatis.generator.internal.types.JavaTypeResolverDefaultImpl;

/** Jobs 2-4: saving and restoring, exporting, and following bookmark renames and deletes. */
public class ConfigurationStoreTest {
    /**
     * The folder under the user path where unload writes ibator.xml and one
     * IbatorConfig_<alias>.xml per configuration, as the tests assert.
     */
    static final File STORE = new File(SystemConstant.userPath + "plugin" + File.separator + "WebExplore");

    /** A plug-in added by class name. */
    public static class AuditPlugin extends IbatorPluginAdapter {
        /**
         * Returns true without adding warnings, so this plug-in passes ibator's validation next to
         * the WebExplore comment plug-in.
         */
        public boolean validate(List<String> warnings) {
            return true;
        }
    }

    /** A comment generator and a type resolver of the ibator API types, for the generator options. */
    public static class NoteCommentGenerator extends DefaultCommentGenerator
            implements org.apache.ibatis.ibator.api.CommentGenerator {
    }

    public static class WideTypeResolver extends JavaTypeResolverDefaultImpl
            implements org.apache.ibatis.ibator.api.JavaTypeResolver {
    }

    /**
     * The host plug-in started in setUp; the tests call unload on it to make it save.
     */
    private WebExplorePlugin plugin;

    @Before
    public void setUp() throws Exception {
        plugin = startHost();
    }

    @After
    public void tearDown() throws Exception {
        // Clears the selection, then removes every alias a test may register, including the
        // renamed spare2.
        select(null);
        for (String alias : new String[] {ALIAS, SPARE, "spare2"}) {
            IbatorManager.getInstance().removeConfiguration(alias);
        }
        closeDialogs();
        // Deleting the store means each test's restart can only see the files that test wrote.
        deleteTree(STORE);
    }

    /**
     * Creates the folder and its parents under the target's gen folder if needed; the result of
     * mkdirs is ignored, so an existing folder is fine.
     */
    public static File dir(String name) {
        File f = new File(targetDir(), "gen" + File.separator + name);
        f.mkdirs();
        return f;
    }

    /**
     * Turns the class's code source location URI into a file path, the jar or class folder it was
     * loaded from; a class without a code source makes getCodeSource return null and this throws.
     */
    public static String jarOf(Class<?> c) throws Exception {
        return new File(c.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath();
    }

    /** The configuration that ConfigurationDialogTest makes through the dialogs. */
    public static WebExploreConfiguration richConfig(Bookmark b) throws Exception {
        // Starts from the bookmark's default configuration; the two contexts below are added on
        // top of it.
        WebExploreConfiguration config = WorkspaceUtil.createDefaultConfiguration(b);
        config.getIbatorConfig().addClasspathEntry(jarOf(StringUtils.class));
        IbatorContext main = WorkspaceUtil.createContext(b, 0);
        main.setId("main");
        main.setDefaultModelType(ModelType.FLAT);
        main.setTargetRuntime("Ibatis2Java5");
        main.addProperty("suppressTypeWarnings", "true");
        // The comment generator and the type resolver are given by class name, so the nested
        // classes above must be loadable by that name.
        CommentGeneratorConfiguration comments = new CommentGeneratorConfiguration();
        comments.setConfigurationType(NoteCommentGenerator.class.getName());
        main.setCommentGeneratorConfiguration(comments);
        JavaTypeResolverConfiguration types = new JavaTypeResolverConfiguration();
        types.setConfigurationType(WideTypeResolver.class.getName());
        types.addProperty("forceBigDecimals", "true");
        main.setJavaTypeResolverConfiguration(types);
        JavaModelGeneratorConfiguration model = new JavaModelGeneratorConfiguration();
        model.setTargetProject(dir("model").getPath());
        model.setTargetPackage("shop.model");
        model.addProperty("enableSubPackages", "true");
        model.addProperty("trimStrings", "true");
        main.setJavaModelGeneratorConfiguration(model);
        SqlMapGeneratorConfiguration map = new SqlMapGeneratorConfiguration();
        map.setTargetProject(dir("map").getPath());
        map.setTargetPackage("shop.map");
        map.addProperty("enableSubPackages", "false");
        main.setSqlMapGeneratorConfiguration(map);
        // A SPRING DAO with a separate implementation package; implementationPackage reads that
        // package back after the restart and after the export.
        DAOGeneratorConfiguration dao = new DAOGeneratorConfiguration();
        dao.setConfigurationType("SPRING");
        dao.setTargetProject(dir("dao").getPath());
        dao.setTargetPackage("shop.dao");
        dao.setImplementationPackage("shop.dao.impl");
        dao.addProperty("methodNameCalculator", "extended");
        dao.addProperty("exampleMethodVisibility", "public");
        dao.addProperty("enableSubPackages", "false");
        main.setDaoGeneratorConfiguration(dao);
        // Two plug-in entries in this order: the WebExplore comment plug-in, then AuditPlugin.
        for (Class<?> c : new Class<?>[] {WebExploreCommentIbatorPlugin.class, AuditPlugin.class}) {
            IbatorPluginConfiguration p = new IbatorPluginConfiguration();
            p.setConfigurationType(c.getName());
            main.getPluginConfigurations().add(p);
        }
        // Builds the table configuration for SHOP.PUBLIC.PERSON in context main; it joins the
        // context only when it is added to the table list further down.
        TableConfiguration person = IbatorUtil.createTableConfigByEntity("SHOP", "PUBLIC", "PERSON", main);
        person.setDomainObjectName("Customer");
        person.setCountByExampleStatementEnabled(false);
        person.addProperty("useActualColumnNames", "false");
        ColumnRenamingRule rule = new ColumnRenamingRule();
        rule.setSearchString("^N");
        rule.setReplaceString("FULL_N");
        person.setColumnRenamingRule(rule);
        person.setGeneratedKey(new GeneratedKey("ID", "HSQLDB", true, "post"));
        ColumnOverride name = new ColumnOverride("NAME");
        name.setJavaProperty("fullName");
        name.setJavaType("java.lang.String");
        name.setJdbcType("VARCHAR");
        person.addColumnOverride(name);
        person.addIgnoredColumn(new IgnoredColumn("AGE"));
        main.getTableConfigurations().add(person);
        config.getIbatorConfig().addIbatorContext(main);

        // The second context reuses the main context's SqlMapGeneratorConfiguration object, so a
        // change to map shows in both contexts.
        IbatorContext second = WorkspaceUtil.createContext(b, 0);
        second.setId("second");
        second.addProperty("suppressTypeWarnings", "false");
        JavaModelGeneratorConfiguration orders = new JavaModelGeneratorConfiguration();
        orders.setTargetProject(dir("model").getPath());
        orders.setTargetPackage("shop.orders");
        orders.addProperty("enableSubPackages", "false");
        orders.addProperty("trimStrings", "false");
        second.setJavaModelGeneratorConfiguration(orders);
        second.setSqlMapGeneratorConfiguration(map);
        TableConfiguration table = IbatorUtil.createTableConfigByEntity("SHOP", "PUBLIC", "ORDERS", second);
        IbatorUtil.setTableConfigurationAsDefault(table, true);
        second.getTableConfigurations().add(table);
        config.getIbatorConfig().addIbatorContext(second);
        // The default context id, the SQL map config path and the presets below are kept outside
        // the ibator document, so the first test checks each of them separately.
        config.setDefaultContextId("second");

        config.setSqlMapConfigFile(new File(dir("map"), "sql-map-config.xml").getPath());
        // A preset named "plain" with a renaming rule whose replace string is empty; it becomes
        // the default by name, and the first test reads it back field by field.
        PredefinedTableConfigModel preset = new PredefinedTableConfigModel();
        preset.setName("plain");
        preset.setRootClass("java.lang.Object");
        preset.setCountByExampleStatementEnabled(false);
        preset.setEnableRenamingRule(true);
        preset.setSearchString("^T_");
        preset.setReplaceString("");
        PredefinedTableConfiguration presets = new PredefinedTableConfiguration();
        presets.addPredefinedModel(preset);
        presets.setDefaultTableConfigModel("plain");
        config.setPredefinedTableConfig(presets);
        return config;
    }

    /**
     * The formatted XML text of the whole ibator configuration; comparing two of these strings
     * catches any element lost or changed on the way through a save or an export.
     */
    public static String document(IbatorConfiguration c) {
        return c.toDocument().getFormattedContent();
    }

    /** Of the DAO generator of "main", which the document alone would not show lost. */
    static String implementationPackage(IbatorConfiguration c) {
        return c.getIbatorContext("main").getDaoGeneratorConfiguration().getImplementationPackage();
    }

    /** The next start's part: a fresh IbatorManager reads the saved files. */
    static void restart() throws Exception {
        // Clearing the static field makes the next getInstance build a new manager instead of
        // returning the one that still holds the configuration in memory.
        Field f = IbatorManager.class.getDeclaredField("manager");
        f.setAccessible(true);
        f.set(null, null);
        // Called right away, so the new manager loads the saved files now and not later, inside
        // the assertions.
        IbatorManager.getInstance();
    }

    @Test(timeout = 60000)
    public void unloadSavesAndTheNextStartRestores() throws Exception {
        WebExploreConfiguration config = richConfig(bookmark());
        IbatorManager.getInstance().addConfiguration(ALIAS, config);
        // Captured before unload; the restored configuration must produce exactly this text.
        String saved = document(config.getIbatorConfig());

        // unload must write the index file and one file named after the alias.
        plugin.unload();
        File index = new File(STORE, "ibator.xml");
        assertTrue(index.isFile());
        assertTrue(new File(STORE, "IbatorConfig_" + ALIAS + ".xml").isFile());
        // An entry of a bookmark that no longer exists is left out at the next start.
        @SuppressWarnings("unchecked")
        List<ConfigModel> models = (List<ConfigModel>) new XMLBeanUtil(LoadJar.getInstance().getClassLoader())
                .importBeanFromXML(index);
        // The ghost entry points at the same configuration file as the first entry, so the only
        // thing that can make the manager skip it is the missing bookmark.
        ConfigModel ghost = new ConfigModel();
        ghost.setBookmark("ghost");
        ghost.setIbatorConfigurationFile(models.get(0).getIbatorConfigurationFile());
        models.add(ghost);
        // The list goes back into the index under the root name "WebExplore", replacing the file
        // unload wrote.
        new XMLBeanUtil().exportBeanToXML(index, models, "WebExplore");

        restart();
        WebExploreConfiguration back = IbatorManager.getInstance().getConfiguration(ALIAS);
        // The same document text shows that every context, generator, plug-in, table and column
        // setting came back.
        assertEquals(saved, document(back.getIbatorConfig()));
        assertEquals("shop.dao.impl", implementationPackage(back.getIbatorConfig()));
        assertEquals("second", back.getDefaultContextId());
        assertEquals(config.getSqlMapConfigFile(), back.getSqlMapConfigFile());
        PredefinedTableConfiguration presets = back.getPredefinedTableConfig();
        assertEquals("plain", presets.getDefaultTableConfigModel());
        PredefinedTableConfigModel preset = presets.getTableConfigModelList().get(0);
        assertEquals("java.lang.Object", preset.getRootClass());
        assertEquals("^T_", preset.getSearchString());
        assertTrue(preset.isEnableRenamingRule() && !preset.isCountByExampleStatementEnabled());
        assertNull(IbatorManager.getInstance().getConfiguration("ghost"));
    }

    @Test(timeout = 60000)
    public void exportWritesAFileThatIbatorGenerationReads() throws Exception {
        WebExploreConfiguration config = richConfig(bookmark());
        IbatorManager.getInstance().addConfiguration(ALIAS, config);
        File out = new File(dir("export"), "shop-ibator.xml");
        // Deleting any older output means the file parsed below can only come from this export.
        out.delete();
        selectBookmark();
        // The action instance is taken from the host's shortcut manager; it is enabled because a
        // configured bookmark is selected.
        CsAction export = Setting.getInstance().getShortcutManager().getActionByClass(ExportIbatorToFileAction.class);
        assertTrue(export.isEnabled());

        // The action runs through later, not directly, so the test thread stays free to find and
        // drive the file chooser it opens.
        later(() -> export.actionPerformed(null));
        JFileChooser chooser = await(JFileChooser.class);
        run(() -> {
            chooser.setSelectedFile(out);
            chooser.approveSelection();
        });
        assertEquals("[The ibator configuration was exported.]", awaitDialogs().toString());
        waitForTasks();

        // Read as IbatorGeneratecodeCommand reads its file.
        IbatorConfiguration parsed = new IbatorConfigurationParser(new ArrayList<String>()).parseIbatorConfiguration(out);
        parsed.validate();
        // The parsed file must give the same document as the configuration in memory, and the DAO
        // implementation package must survive as well.
        assertEquals(document(config.getIbatorConfig()), document(parsed));
        assertEquals("shop.dao.impl", implementationPackage(parsed));
    }

    @Test(timeout = 60000)
    public void renameMovesAndDeleteDropsTheConfiguration() throws Exception {
        Bookmark spare = BookmarkManage.getInstance().get(SPARE);
        WebExploreConfiguration config = richConfig(spare);
        IbatorManager.getInstance().addConfiguration(SPARE, config);

        // After the rename the manager must hold the same object under the new alias and nothing
        // under the old one.
        run(() -> spare.setAliasName("spare2"));
        assertSame(config, IbatorManager.getInstance().getConfiguration("spare2"));
        assertNull(IbatorManager.getInstance().getConfiguration(SPARE));
        plugin.unload();
        // The file name follows the new alias, and the restart below must find the configuration
        // again under spare2.
        assertTrue(new File(STORE, "IbatorConfig_spare2.xml").isFile());
        restart();
        assertNotNull(IbatorManager.getInstance().getConfiguration("spare2"));

        // Deleting the bookmark must drop its configuration even after a reload.
        run(() -> BookmarkManage.getInstance().delete(spare));
        assertNull(IbatorManager.getInstance().getConfiguration("spare2"));
    }
}
