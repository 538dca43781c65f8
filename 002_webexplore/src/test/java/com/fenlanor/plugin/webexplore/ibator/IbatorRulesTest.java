/*
 * Checks the rules behind the ibator configuration jobs: how WebExploreConfiguration keeps its
 * default context id, how WorkspaceUtil saves, loads and makes up configurations, how IbatorUtil
 * builds qualified names and the table lookup for a context, and how the option panels fill
 * contexts, column overrides and table configurations. Each test starts after setUp has run
 * startHost and ends with tearDown disconnecting the bookmark. Tests that need database metadata
 * call connect() first. Panels are built and read through the support helpers edt and run.
 */
package com.fenlanor.plugin.webexplore.ibator;

import static com.fenlanor.plugin.webexplore.WebExploreTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.fenlanor.plugin.webexplore.ConfigurationStoreTest;
import com.fenlanor.plugin.webexplore.ibator.gui.ColumnOptionPanel;
import com.fenlanor.plugin.webexplore.ibator.gui.ConfigDataInfrastructure;
import com.fenlanor.plugin.webexplore.ibator.gui.ContextCommonOptionPanel;
import com.fenlanor.plugin.webexplore.ibator.gui.TableCommonOptionPanel;
import com.fenlanor.pub.component.ValidateTextEditor;
import com.fenlanor.sql.model.Entity;

import java.io.File;
import java.nio.file.Files;
import java.util.TreeSet;

import javax.swing.AbstractButton;

import org.apache.ibatis.ibator.config.ColumnOverride;
import org.apache.ibatis.ibator.config.IbatorConfiguration;
import org.apache.ibatis.ibator.config.IbatorContext;
import org.apache.ibatis.ibator.config.ModelType;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The rules the configuration jobs rest on. */
public class IbatorRulesTest {

    @Before
    public void setUp() throws Exception {
        startHost();
    }

    @After
    public void tearDown() throws Exception {
        // Each test ends by disconnecting the bookmark, so a connection opened by connect() in one
        // test does not carry into the next.
        run(() -> bookmark().disconnect());
    }

    /**
     * The context has only an id and a null model type, which is enough for the default-context
     * rules tested below.
     */
    private static IbatorContext context(String id) {
        IbatorContext c = new IbatorContext(null);
        c.setId(id);
        return c;
    }

    @Test
    public void defaultContextIsAnExistingOneAndFallsBackToTheFirst() {
        WebExploreConfiguration config = new WebExploreConfiguration();
        // With no ibator configuration, and then with one that holds no contexts, any id is
        // refused and the default stays null.
        config.setDefaultContextId("a");
        assertNull(config.getDefaultContextId());
        config.setIbatorConfig(new IbatorConfiguration());
        config.setDefaultContextId("a");
        assertNull(config.getDefaultContextId());

        config.getIbatorConfig().addIbatorContext(context("a"));
        config.getIbatorConfig().addIbatorContext(context("b"));
        // An unknown id makes the first context, a, the default.
        config.setDefaultContextId("nothing");
        assertEquals("a", config.getDefaultContextId());
        config.setDefaultContextId("b");
        // Once b is the default, an unknown id keeps b rather than falling back to a.
        config.setDefaultContextId("nothing");
        assertEquals("b", config.getDefaultContextId());
        // The default is deleted: the first context takes its place.
        config.getIbatorConfig().getIbatorContexts().remove(1);
        // The context list was changed directly, so refreshDefaultContextId must be called before
        // the removed b is replaced by a.
        config.refreshDefaultContextId();
        assertEquals("a", config.getDefaultContextId());
    }

    /** The round trip itself is job 2 (ConfigurationStoreTest); these are its other branches. */
    @Test(timeout = 30000)
    public void modelAndConfigurationEdgeCases() throws Exception {
        WebExploreConfiguration config = ConfigurationStoreTest.richConfig(bookmark());
        ConfigModel model = WorkspaceUtil.transConfiguration2Model(config);
        File file = new File(ConfigurationStoreTest.dir("roundtrip"), model.getIbatorConfigurationFile());
        // Writes the rich configuration to the file named by its model, so the next steps have
        // real content to compare.
        WorkspaceUtil.saveIbatorConfiguration(file.getPath(), config.getIbatorConfig());
        // A configuration without contexts is not written over the file.
        String saved = new String(Files.readAllBytes(file.toPath()), "UTF-8");
        WorkspaceUtil.saveIbatorConfiguration(file, new IbatorConfiguration());
        assertEquals(saved, new String(Files.readAllBytes(file.toPath()), "UTF-8"));
        // A missing file gives no ibator configuration; the dialog then makes up an empty one.
        model.setIbatorConfigurationFile(new File(file.getParentFile(), "missing.xml").getPath());
        WebExploreConfiguration back = WorkspaceUtil.transModel2Configuration(model);
        assertNull(back.getIbatorConfig());
        assertEquals(ALIAS, back.getBookmark());
        // Returns true because it had to create the configuration, whose class path then holds
        // only the H2 jar; the second call finds one already there and returns false.
        assertTrue(WorkspaceUtil.makeupIbatorConfiguration(back));
        assertEquals("[" + h2Jar() + "]", back.getIbatorConfig().getClassPathEntries().toString());
        assertFalse(WorkspaceUtil.makeupIbatorConfiguration(back));
        // A configuration whose bookmark is gone has no model.
        back.setBookmark("ghost");
        assertNull(WorkspaceUtil.transConfiguration2Model(back));
    }

    @Test(timeout = 30000)
    public void qualifiedNamesFollowTheCatalogAndSchemaSupport() throws Exception {
        // Catalog and schema are joined with dots only where their flags allow them, and an empty
        // catalog is dropped, so ("", S, T) gives S.T.
        assertEquals("C.S.T", IbatorUtil.generateQualifiedNameWithoutQuote("C", "S", "T", true, true));
        assertEquals("S.T", IbatorUtil.generateQualifiedNameWithoutQuote("", "S", "T", true, true));
        assertEquals("C.T", IbatorUtil.generateQualifiedNameWithoutQuote("C", "S", "T", true, false));
        assertEquals("T", IbatorUtil.generateQualifiedNameWithoutQuote("C", "S", "T", false, false));
        // The same rules apply without a table: a null catalog drops out, and with both flags
        // false the result is the empty string.
        assertEquals("C.S", IbatorUtil.generateCatalogAndSchema("C", "S", true, true));
        assertEquals("S", IbatorUtil.generateCatalogAndSchema(null, "S", true, true));
        assertEquals("", IbatorUtil.generateCatalogAndSchema("C", "S", false, false));

        // H2 has catalogs and schemas. A context without tables stands for every schema.
        connect();
        IbatorContext context = ConfigurationStoreTest.richConfig(bookmark()).getIbatorConfig().getIbatorContext("main");
        // Builds the lookup from CATALOG.SCHEMA.TABLE names to table configurations against the
        // live H2 bookmark.
        ConfigDataInfrastructure data = IbatorUtil.buildDataConstruct(context, bookmark());
        assertTrue(data.isSupportCatalog() && data.isSupportSchema());
        // The lookup returns the context's own PERSON configuration object.
        assertSame(context.getTableConfigurations().get(0), data.retrieveTableConfig("SHOP.PUBLIC.PERSON"));
        assertTrue(data.hasTableConfigWithPrefix("SHOP.PUBLIC"));
        assertFalse(data.hasTableConfigWithPrefix("SHOP.INFORMATION_SCHEMA"));
        context.getTableConfigurations().clear();
        // With the tables cleared, each schema gets a wildcard key; the TreeSet sorts the keys so
        // the check does not depend on map order.
        data = IbatorUtil.buildDataConstruct(context, bookmark());
        assertEquals("[SHOP.INFORMATION_SCHEMA.*, SHOP.PUBLIC.*]", new TreeSet<String>(data.getName2Config().keySet()).toString());
    }

    @Test(timeout = 30000)
    public void contextIdsAreComparedExactlyAndBlankOptionsGetDefaults() throws Exception {
        // The panel is given "main" as an id that already exists.
        ContextCommonOptionPanel panel = edt(() -> new ContextCommonOptionPanel(null, new String[] {"main"}));
        ValidateTextEditor id = field(panel, "id");
        ValidateTextEditor columnImpl = field(panel, "introspectedColumnImpl");
        IbatorContext context = new IbatorContext(ModelType.FLAT);
        run(() -> {
            id.setText("Main");
            columnImpl.setText("java.lang.String");
        });
        // fillContext returns the editor whose value it refuses. The id "Main" passes because it
        // differs from "main" in case, and the column class java.lang.String is refused.
        assertSame(columnImpl, edt(() -> panel.fillContext(context)));
        run(() -> columnImpl.setText(" "));
        // A blank column class is not an error. The context then gets the default
        // IntrospectedColumn class, the conditional model type and the Ibatis2Java2 runtime, even
        // though it was created as FLAT.
        assertNull(edt(() -> panel.fillContext(context)));
        assertEquals("Main conditional Ibatis2Java2 org.apache.ibatis.ibator.api.IntrospectedColumn", context.getId() + " "
                + context.getDefaultModelType().getModelType() + " " + context.getTargetRuntime() + " "
                + context.getIntrospectedColumnImpl());
        // Without a list of existing ids every id is taken.
        ContextCommonOptionPanel free = edt(() -> new ContextCommonOptionPanel(null, null));
        run(() -> ((ValidateTextEditor) field(free, "id")).setText("main"));
        assertNull(edt(() -> free.fillContext(context)));
        assertEquals("main", context.getId());
    }

    @Test(timeout = 30000)
    public void unsetTypesAndAMissingKeyColumnAreLeftOut() throws Exception {
        // A column override read without types keeps them unset.
        ColumnOverride co = new ColumnOverride("NAME");
        // Only the Java property is set, so the panel has to hand back both types as null instead
        // of filling in defaults.
        co.setJavaProperty("fullName");
        ColumnOptionPanel column = edt(() -> new ColumnOptionPanel(co, "PERSON"));
        ColumnOverride back = edt(column::getColumnOverride);
        assertEquals("fullName null null", back.getJavaProperty() + " " + back.getJavaType() + " " + back.getJdbcType());
        // A table without columns gets no generated key.
        connect();
        IbatorContext context = ConfigurationStoreTest.richConfig(bookmark()).getIbatorConfig().getIbatorContext("main");
        // The test expects the GONE table to have no columns.
        Entity gone = new Entity(bookmark(), "SHOP", "PUBLIC", "GONE");
        TableCommonOptionPanel table = edt(() -> new TableCommonOptionPanel(context, IbatorUtil.createTableConfigByEntity(gone, context), gone));
        // Ticking generate-key is not enough: with no key column to name, getTableConfig leaves
        // the generated key null.
        run(() -> ((AbstractButton) field(table, "isGenerateKey")).setSelected(true));
        assertNull(edt(table::getTableConfig).getGeneratedKey());
    }
}
