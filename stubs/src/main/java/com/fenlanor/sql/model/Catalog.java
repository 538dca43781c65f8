// Stand-in for the host program's catalog model.
package com.fenlanor.sql.model;

public class Catalog {

    private final String name;

    public Catalog(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public String toString() {
        return name;
    }
}
