/*
 * Menu action that queues a KeysActionCommand built from the editor panel, the result tab pane and
 * the service list.
 */
package com.fenlanor.plugin.memcachedviewer.action;

import com.fenlanor.plugin.memcachedviewer.command.KeysActionCommand;
import com.fenlanor.plugin.memcachedviewer.gui.ServiceList;
import com.fenlanor.view.sqleditor.EditorPanel;

import javax.swing.JTabbedPane;

public class KeysAction extends PluginAction {
	private static final long serialVersionUID = 1L;

	public KeysAction(EditorPanel editor, JTabbedPane tabPane, ServiceList list) {
		super(new KeysActionCommand(editor, tabPane, list));
	}

}
