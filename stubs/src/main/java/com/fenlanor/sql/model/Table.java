// Stand-in for the host program's table model.
package com.fenlanor.sql.model;

import com.fenlanor.bookmarkBean.Bookmark;

public class Table extends Entity {

    public Table(Bookmark bookmark, String catalog, String schema, String name) {
        super(bookmark, catalog, schema, name);
    }
}
