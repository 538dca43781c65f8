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
import org.mybatis.generator.config.MergeConstants;

/** The rules by which a regenerated Java file is merged into the existing one. */
public class JavaFileMergerTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private String merge(String existing, String generated) throws Exception {
        File file = folder.newFile();
        Files.write(file.toPath(), existing.getBytes(StandardCharsets.UTF_8));
        return new WebExploreShellCallback().mergeJavaFile(generated, file.getAbsolutePath(), MergeConstants.OLD_ELEMENT_TAGS);
    }

    private static int count(String text, String part) {
        return text.split(java.util.regex.Pattern.quote(part), -1).length - 1;
    }

    /**
     * Members tagged as generated (here by the old ibator) are replaced by the new ones; the
     * user's members, and a generated one marked do_not_delete_during_merge, stay; a generated
     * member the user already declares is left out.
     */
    @Test
    public void generatedMembersReplacedUserMembersKept() throws Exception {
        String existing = "package shop.model;\n\n/** The person. */\npublic class Person {\n"
                + "    /** @ibatorgenerated */\n    private Integer id;\n\n"
                + "    /** @ibatorgenerated */\n    private String oldColumn;\n\n"
                + "    private transient String note; // the user's\n\n"
                + "    /** @ibatorgenerated */\n    public Integer getId() {\n        return id + 0;\n    }\n\n"
                + "    /** the user's own version */\n    public String getName() {\n        return \"fixed\";\n    }\n\n"
                + "    /** @ibatorgenerated do_not_delete_during_merge */\n    public void keep() {\n    }\n\n"
                + "    public String describe() {\n        return \"person \" + id;\n    }\n}\n";
        String generated = "package shop.model;\n\npublic class Person {\n"
                + "    /** @mbg.generated */\n    private Integer id;\n\n"
                + "    /** @mbg.generated */\n    private String name;\n\n"
                + "    /** @mbg.generated */\n    public Integer getId() {\n        return id;\n    }\n\n"
                + "    /** @mbg.generated */\n    public String getName() {\n        return name;\n    }\n}\n";
        String merged = merge(existing, generated);
        assertTrue(merged, merged.startsWith("package shop.model;\n\n/** The person. */\npublic class Person {\n"));
        assertEquals(merged, 1, count(merged, "private Integer id;"));
        assertTrue(merged, merged.contains("    private String name;"));
        assertTrue(merged, merged.contains("        return id;\n"));
        assertFalse(merged, merged.contains("return id + 0;"));
        assertFalse(merged, merged.contains("oldColumn"));
        assertTrue(merged, merged.contains("    private transient String note; // the user's\n"));
        assertTrue(merged, merged.contains("        return \"fixed\";"));
        assertFalse(merged, merged.contains("return name;"));
        assertTrue(merged, merged.contains("    /** @ibatorgenerated do_not_delete_during_merge */\n    public void keep() {"));
        assertTrue(merged, merged.contains("    public String describe() {\n        return \"person \" + id;\n    }\n}\n"));
    }

    /**
     * New imports are added once, after the existing ones or after the package statement; the
     * new super class replaces the old one and the interfaces are joined.
     */
    @Test
    public void importsAndDeclarationMerged() throws Exception {
        String merged = merge("package shop.model;\n\nimport java.io.Serializable;\nimport java.util.List; // the user's\n\n"
                + "public class Person extends Object implements Serializable {\n    private List<String> tags;\n}\n",
                "package shop.model;\n\nimport java.io.Serializable;\nimport java.math.BigDecimal;\n\n"
                + "public class Person extends BaseRecord implements Serializable, Cloneable {\n"
                + "    /** @mbg.generated */\n    private BigDecimal amount;\n}\n");
        assertTrue(merged, merged.startsWith("package shop.model;\n\nimport java.io.Serializable;\n"
                + "import java.util.List; // the user's\nimport java.math.BigDecimal;\n\n"
                + "public class Person extends BaseRecord implements Serializable, Cloneable {\n"));
        assertTrue(merged, merged.contains("private BigDecimal amount;") && merged.contains("private List<String> tags;"));

        merged = merge("package shop.dao;\n\npublic interface PersonDAO {\n"
                + "    /** @mbg.generated */\n    int insert(Person record);\n}\n",
                "package shop.dao;\n\nimport java.util.List;\n\npublic interface PersonDAO extends BaseDAO {\n"
                + "    /** @mbg.generated */\n    List<Person> selectAll();\n}\n");
        assertTrue(merged, merged.startsWith(
                "package shop.dao;\n\nimport java.util.List;\n\npublic interface PersonDAO extends BaseDAO {\n"));
        assertTrue(merged, merged.contains("List<Person> selectAll();"));
        assertFalse(merged, merged.contains("insert("));
    }

    /** An existing file without a type declaration cannot be merged: the shell callback reports it. */
    @Test
    public void fileWithoutTypeFails() throws Exception {
        try {
            merge("package shop.model;\n\n// emptied by the user\n", "package shop.model;\n\npublic class Person {\n}\n");
            fail();
        } catch (ShellException e) {
            assertTrue(e.getMessage(),
                    e.getMessage().startsWith("Merging file failed: No class or interface declaration found in "));
        }
    }
}
