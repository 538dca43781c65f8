package com.fenlanor.plugin.webexplore.gui.component;

import java.util.EventListener;

/**
 * Listener told when the user checks or unchecks a node of a {@link TableConfigSelectableTree}.
 */
public interface TreeNodeCheckChangeListener extends EventListener {

    void checkChanged(TreeNodeCheckEvent event);
}
