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
     * Makes a Table for the type "TABLE", else a plain Entity. Nothing is read from the database
     * here, so the entity need not exist. This stand-in does not use the remarks and the flag.
     */
    public Entity create(Bookmark bookmark, String catalog, String schema, String name, String type,
            String remarks, boolean flag) {
        if ("TABLE".equals(type)) {
            return new Table(bookmark, catalog, schema, name);
        }
        return new Entity(bookmark, catalog, schema, name);
    }
}
