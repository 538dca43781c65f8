// Stand-in for the host program's database entity model (a table, view or the like).
package com.fenlanor.sql.model;

import com.fenlanor.bookmarkBean.Bookmark;

import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class Entity {

    private final Bookmark bookmark;

    private final String catalog;

    private final String schema;

    private final String name;

    /**
     * @param catalog null or empty when the database has no catalogs
     * @param schema null or empty when the database has no schemas
     */
    public Entity(Bookmark bookmark, String catalog, String schema, String name) {
        this.bookmark = bookmark;
        this.catalog = catalog;
        this.schema = schema;
        this.name = name;
    }

    /** The bookmark the entity belongs to. */
    public Bookmark getBookmark() {
        return bookmark;
    }

    public String getCatalog() {
        return catalog;
    }

    public String getSchema() {
        return schema;
    }

    public String getName() {
        return name;
    }

    /** catalog.schema.name, leaving out the parts that are null or empty. */
    public String getQualifiedName() {
        StringBuilder sb = new StringBuilder();
        for (String part : new String[] {catalog, schema}) {
            if (part != null && part.length() > 0) {
                sb.append(part).append('.');
            }
        }
        return sb.append(name).toString();
    }

    /**
     * Reads the columns through the bookmark's connection; a table that does not exist has none.
     *
     * @throws SQLException when the bookmark is not connected or the driver fails
     */
    public Column[] getColumns() throws SQLException {
        DatabaseMetaData metaData = bookmark.getConnection().getMetaData();
        List<Column> columns = new ArrayList<Column>();
        try (ResultSet rs = metaData.getColumns(emptyToNull(catalog), emptyToNull(schema), name, null)) {
            while (rs.next()) {
                columns.add(new Column(rs.getString("COLUMN_NAME"), rs.getInt("DATA_TYPE"),
                        rs.getInt("NULLABLE") != DatabaseMetaData.columnNoNulls, rs.getLong("COLUMN_SIZE"),
                        rs.getInt("DECIMAL_DIGITS"), this));
            }
        }
        return columns.toArray(new Column[0]);
    }

    private static String emptyToNull(String s) {
        return s == null || s.length() == 0 ? null : s;
    }

    public String toString() {
        return name;
    }
}
