// Stand-in for the host program's bookmark-tree type helpers.
package com.fenlanor.view.bookmarkview;

public class BookMarkPubInfo {

    /** True for the bookmark-level identifier types 1 and 2. */
    public static boolean isBookmarkNode(int type) {
        return type == 1 || type == 2;
    }
}
