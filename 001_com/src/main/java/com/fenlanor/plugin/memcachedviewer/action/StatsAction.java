package com.fenlanor.plugin.memcachedviewer.action;

import com.fenlanor.plugin.memcachedviewer.command.StatsActionCommand;
import com.fenlanor.plugin.memcachedviewer.gui.ServiceList;
import com.fenlanor.view.sqleditor.EditorPanel;

import javax.swing.JTabbedPane;

public class StatsAction extends PluginAction {
	private static final long serialVersionUID = 1L;

	/**
	 * Queues StatsActionCommand with the editor, the tab pane and the list.
	 */
	public StatsAction(EditorPanel editor, JTabbedPane tabPane, ServiceList list) {
		super(new StatsActionCommand(editor, tabPane, list));
	}

}
