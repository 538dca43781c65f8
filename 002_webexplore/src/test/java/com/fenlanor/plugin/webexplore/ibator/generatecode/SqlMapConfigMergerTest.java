/*
 * Checks SqlMapConfigMerger, which reads an existing sqlMapConfig file, adds sqlMap resources to
 * it and writes it back, both directly and through WebExploreShellCallback. The calls follow a
 * fixed order: construct with the path, call readyForMerge to parse and check the file, add
 * resources with mergeToSqlMapConfig or mergeResource, then call rewriteToFile. readyForMerge is
 * where a wrong root element or broken XML is reported as a ShellException.
 */
package com.fenlanor.plugin.webexplore.ibator.generatecode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.apache.ibatis.ibator.exception.ShellException;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The rules by which generated SQL maps are added to an existing sqlMapConfig file. */
public class SqlMapConfigMergerTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private File write(String content) throws Exception {
        File file = folder.newFile();
        Files.write(file.toPath(), content.getBytes(StandardCharsets.UTF_8));
        return file;
    }

    /**
     * The file keeps what it holds (its DTD is read from the bundled copy, not fetched); a
     * resource already listed, or added before, is not added again; the package becomes the path.
     */
    @Test
    public void existingFileKeptAndEachResourceAddedOnce() throws Exception {
        File file = write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<!DOCTYPE sqlMapConfig PUBLIC"
                + " \"-//ibatis.apache.org//DTD SQL Map Config 2.0//EN\" \"http://nowhere.invalid/sql-map-config-2.dtd\">\n"
                + "<sqlMapConfig>\n  <properties resource=\"db.properties\" />\n"
                + "  <sqlMap resource=\"shop/sqlmap/A_SqlMap.xml\" />\n</sqlMapConfig>\n");
        SqlMapConfigMerger merger = new SqlMapConfigMerger(file.getPath());
        // The file must be parsed before any resource is merged; its DOCTYPE names an unreachable
        // address, so this step must not fetch it.
        merger.readyForMerge();
        WebExploreShellCallback callback = new WebExploreShellCallback(merger);
        // The package shop.sqlmap becomes the path shop/sqlmap/, so A_SqlMap.xml matches the
        // resource already listed and is not added again.
        callback.mergeToSqlMapConfig("project", "shop.sqlmap", "A_SqlMap.xml");
        callback.mergeToSqlMapConfig("project", "shop.sqlmap", "B_SqlMap.xml");
        // An empty package gives no prefix, so the resource is just C_SqlMap.xml.
        callback.mergeToSqlMapConfig("project", "", "C_SqlMap.xml");
        // mergeResource returns false for B because the callback added it two lines earlier.
        assertFalse(merger.mergeResource("shop/sqlmap/B_SqlMap.xml"));
        merger.rewriteToFile();

        // Windows line endings are turned into \n so the text comparison works whichever separator
        // the writer used.
        String xml = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).replace("\r\n", "\n");
        assertTrue(xml, xml.contains("<!DOCTYPE sqlMapConfig PUBLIC \"-//ibatis.apache.org//DTD SQL Map Config 2.0//EN\""));
        assertTrue(xml, xml.contains("<sqlMapConfig>\n  <properties resource=\"db.properties\" />\n"
                + "  <sqlMap resource=\"shop/sqlmap/A_SqlMap.xml\" />\n  <sqlMap resource=\"shop/sqlmap/B_SqlMap.xml\" />\n"
                + "  <sqlMap resource=\"C_SqlMap.xml\" />\n</sqlMapConfig>"));
        // There are three sqlMap elements: A as it was, and B and C each added once.
        assertEquals(xml, 3, xml.split("<sqlMap ").length - 1);
    }

    /** A file that is not a sqlMapConfig, or not XML, is refused before anything is merged. */
    @Test
    public void otherFilesRefused() throws Exception {
        // This is well-formed XML, but its root is sqlMap, so it is refused by name.
        File other = write("<?xml version=\"1.0\"?>\n<sqlMap namespace=\"A\" />\n");
        try {
            new SqlMapConfigMerger(other.getPath()).readyForMerge();
            fail();
        } catch (ShellException e) {
            assertEquals("Root element must be sqlMapConfig", e.getMessage());
        }
        // The elements are never closed, so parsing fails and the message starts with a fixed
        // prefix.
        File broken = write("<sqlMapConfig>\n  <sqlMap resource=\"a.xml\">\n");
        try {
            new SqlMapConfigMerger(broken.getPath()).readyForMerge();
            fail();
        } catch (ShellException e) {
            assertTrue(e.getMessage(), e.getMessage().startsWith("Preparing for merging failed: "));
        }
    }
}
