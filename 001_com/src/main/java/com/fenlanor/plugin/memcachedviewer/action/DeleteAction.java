/*
 * Menu action that queues a DeleteActionCommand built from the editor panel, the result tab pane
 * and the service list.
 */
package com.fenlanor.plugin.memcachedviewer.action;

import com.fenlanor.plugin.memcachedviewer.command.DeleteActionCommand;
import com.fenlanor.plugin.memcachedviewer.gui.ServiceList;
import com.fenlanor.view.sqleditor.EditorPanel;

import javax.swing.JTabbedPane;

public class DeleteAction extends PluginAction {
	private static final long serialVersionUID = 1L;

	public DeleteAction(EditorPanel editor, JTabbedPane tabPane, ServiceList list) {
		super(new DeleteActionCommand(editor, tabPane, list));
	}

}
