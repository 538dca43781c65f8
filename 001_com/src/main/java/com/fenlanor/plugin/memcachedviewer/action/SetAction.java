package com.fenlanor.plugin.memcachedviewer.action;

import com.fenlanor.plugin.memcachedviewer.command.SetActionCommand;
import com.fenlanor.plugin.memcachedviewer.gui.ServiceList;
import com.fenlanor.view.sqleditor.EditorPanel;

import javax.swing.JTabbedPane;

public class SetAction extends PluginAction {
	private static final long serialVersionUID = 1L;

	/**
	 * Queues SetActionCommand with the editor, the tab pane and the list.
	 */
	public SetAction(EditorPanel editor, JTabbedPane tabPane, ServiceList list) {
		super(new SetActionCommand(editor, tabPane, list));
	}

}
