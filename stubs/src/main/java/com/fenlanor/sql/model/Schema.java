// Stand-in for the host program's schema model.
package com.fenlanor.sql.model;

public class Schema {

    private final String name;

    private final String catalog;

    public Schema(String name, String catalog) {
        this.name = name;
        this.catalog = catalog;
    }

    public String getName() {
        return name;
    }

    /** The name of the catalog holding the schema. */
    public String getCatalog() {
        return catalog;
    }

    public String toString() {
        return name;
    }
}
