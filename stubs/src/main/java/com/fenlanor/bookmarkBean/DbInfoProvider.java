// Stand-in for the host program's database information provider of a bookmark.
package com.fenlanor.bookmarkBean;

import com.fenlanor.sql.ISQLDatabaseMetaData;
import com.fenlanor.sql.SQLDatabaseMetaData;

import java.sql.SQLException;

public class DbInfoProvider {

    private final Bookmark bookmark;

    public DbInfoProvider(Bookmark bookmark) {
        this.bookmark = bookmark;
    }

    /**
     * @throws SQLException when the bookmark is not connected
     */
    public ISQLDatabaseMetaData getDatabaseMetaData() throws SQLException {
        return new SQLDatabaseMetaData(bookmark.getConnection().getMetaData());
    }
}
