// Stand-in for the host program's ISQLDatabaseMetaData, read through JDBC DatabaseMetaData.
package com.fenlanor.sql;

import com.fenlanor.sql.model.Schema;

import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class SQLDatabaseMetaData implements ISQLDatabaseMetaData {

    private final DatabaseMetaData metaData;

    public SQLDatabaseMetaData(DatabaseMetaData metaData) {
        this.metaData = metaData;
    }

    public boolean supportsCatalogs() throws SQLException {
        return metaData.supportsCatalogsInTableDefinitions();
    }

    public boolean supportsSchemas() throws SQLException {
        return metaData.supportsSchemasInTableDefinitions();
    }

    public Schema[] getSchemas() throws SQLException {
        List<Schema> schemas = new ArrayList<Schema>();
        try (ResultSet rs = metaData.getSchemas()) {
            while (rs.next()) {
                schemas.add(new Schema(rs.getString("TABLE_SCHEM"), rs.getString("TABLE_CATALOG")));
            }
        }
        return schemas.toArray(new Schema[0]);
    }

    public String[] getCatalogs() throws SQLException {
        List<String> catalogs = new ArrayList<String>();
        try (ResultSet rs = metaData.getCatalogs()) {
            while (rs.next()) {
                catalogs.add(rs.getString("TABLE_CAT"));
            }
        }
        return catalogs.toArray(new String[0]);
    }
}
