// Stand-in for the host program's database metadata view of a connected bookmark.
package com.fenlanor.sql;

import com.fenlanor.sql.model.Schema;

import java.sql.SQLException;

public interface ISQLDatabaseMetaData {

    boolean supportsCatalogs() throws SQLException;

    boolean supportsSchemas() throws SQLException;

    /** All schemas, each with the name of its catalog. */
    Schema[] getSchemas() throws SQLException;

    String[] getCatalogs() throws SQLException;
}
