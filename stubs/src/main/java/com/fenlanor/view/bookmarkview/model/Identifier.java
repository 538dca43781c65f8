// Stand-in for the host program's bookmark-tree identifier: the user object of every node of the
// bookmark (connect) tree.
package com.fenlanor.view.bookmarkview.model;

import com.fenlanor.bookmarkBean.Bookmark;

/**
 * Type codes: 0 root, 1 bookmark, 5 catalog, 6 schema, 9 entity group, 10 table,
 * 11 primary-key column, 12 other column.
 */
public interface Identifier {

    int getType();

    /** The bookmark the node belongs to; never null except for type 0. */
    Bookmark getBookmark();

    /** Catalog, Schema, EntityGroup, Table or Column, depending on the type. */
    Object getDataObject();

    /** Shows information about the node to the user. */
    void property() throws Exception;
}
