// Stand-in for the host program's matcher used by BookmarkTreeUtil.getSelectedSuitableNodes.
package com.fenlanor.view.bookmarkview;

import com.fenlanor.pub.component.selectabletree.SelectableTreeNode;

public interface ISelectableNodeMatch {

    /** Returns null, one object, or a Collection of objects for the node. */
    Object match(SelectableTreeNode node);
}
