/*
 * Redo for the result panel. Unlike copy, cut and paste, it does not override executeAction, so
 * PluginAction queues the redo command that was built with a null editor.
 */
package com.fenlanor.plugin.memcachedviewer.action;

import com.fenlanor.plugin.memcachedviewer.command.RedoActionCommand;
import com.fenlanor.plugin.memcachedviewer.gui.ResultTabbedPane;

public class RedoOfResultPanelAction extends BaseResultPanelAction {
	public RedoOfResultPanelAction(ResultTabbedPane resultTabbedPane) {
		super(resultTabbedPane, new RedoActionCommand(null));
	}
	
}
