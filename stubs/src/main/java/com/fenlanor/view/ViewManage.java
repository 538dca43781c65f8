// Stand-in for the host program's view manager.
package com.fenlanor.view;

import com.fenlanor.view.bookmarkview.BookmarkView;

public class ViewManage {

    private static ViewManage instance;

    private BookmarkView bookmarkView;

    private ViewManage() {
    }

    public static synchronized ViewManage getInstance() {
        if (instance == null) {
            instance = new ViewManage();
        }
        return instance;
    }

    public synchronized BookmarkView getBookmarkView() {
        if (bookmarkView == null) {
            bookmarkView = new BookmarkView();
        }
        return bookmarkView;
    }
}
