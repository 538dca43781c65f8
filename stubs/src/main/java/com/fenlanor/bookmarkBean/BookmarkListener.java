// Stand-in for the host program's bookmark listener.
package com.fenlanor.bookmarkBean;

import java.util.EventListener;

public interface BookmarkListener extends EventListener {

    void bookmarkDeleted(BookmarkEvent e);
}
