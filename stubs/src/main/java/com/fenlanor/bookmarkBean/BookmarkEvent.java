// Stand-in for the host program's bookmark event.
package com.fenlanor.bookmarkBean;

import java.util.EventObject;

public class BookmarkEvent extends EventObject {

    private final Bookmark bookmark;

    public BookmarkEvent(Object source, Bookmark bookmark) {
        super(source);
        this.bookmark = bookmark;
    }

    public Bookmark getBookmark() {
        return bookmark;
    }
}
