package com.fenlanor.plugin.memcachedviewer.action;

import com.fenlanor.plugin.memcachedviewer.command.SetBackActionCommand;
import com.fenlanor.plugin.memcachedviewer.gui.ResultTabbedPane;

/**
 * Queues SetBackActionCommand, which writes an edited value back to the key of the selected
 * GetResultPanel tab.
 */
public class SetbackOfResultPanelAction extends PluginAction {
	public SetbackOfResultPanelAction(ResultTabbedPane resultTabbedPane) {
		super(new SetBackActionCommand(resultTabbedPane));
	}
	
}
