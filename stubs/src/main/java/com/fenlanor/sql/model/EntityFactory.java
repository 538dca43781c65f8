// Stand-in for the host program's entity factory.
package com.fenlanor.sql.model;

import com.fenlanor.bookmarkBean.Bookmark;

public class EntityFactory {

    private static final EntityFactory instance = new EntityFactory();

    private EntityFactory() {
    }

    public static EntityFactory getInstance() {
        return instance;
    }

    /**
     * Makes a Table (every caller passes the type "TABLE"); the type, remarks and flag are not
     * used. Nothing is read from the database here, so the entity need not exist.
     */
    public Entity create(Bookmark bookmark, String catalog, String schema, String name, String type,
            String remarks, boolean flag) {
        return new Table(bookmark, catalog, schema, name);
    }
}
