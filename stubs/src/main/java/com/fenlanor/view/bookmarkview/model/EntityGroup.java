// Stand-in for the host program's entity group (a folder such as "TABLE" in the bookmark tree).
package com.fenlanor.view.bookmarkview.model;

public class EntityGroup {

    private final String name;

    private final Object parentObject;

    /**
     * @param parentObject the Schema when the database supports schemas, else the Catalog, else null
     */
    public EntityGroup(String name, Object parentObject) {
        this.name = name;
        this.parentObject = parentObject;
    }

    public Object getParentObject() {
        return parentObject;
    }

    public String toString() {
        return name;
    }
}
