/*
 * Menu action that queues a GetActionCommand built from the editor panel, the result tab pane and
 * the service list.
 */
package com.fenlanor.plugin.memcachedviewer.action;

import com.fenlanor.plugin.memcachedviewer.command.GetActionCommand;
import com.fenlanor.plugin.memcachedviewer.gui.ServiceList;
import com.fenlanor.view.sqleditor.EditorPanel;

import javax.swing.JTabbedPane;

public class GetAction extends PluginAction {
	private static final long serialVersionUID = 1L;

	public GetAction(EditorPanel editor, JTabbedPane tabPane, ServiceList list) {
		super(new GetActionCommand(editor, tabPane, list));
	}

}
