/*
 * Cuts the selection from the selected result tab's value editor. This runs directly on the
 * calling thread, not through the task queue that PluginAction uses.
 */
package com.fenlanor.plugin.memcachedviewer.action;

import com.fenlanor.plugin.memcachedviewer.command.CutActionCommand;
import com.fenlanor.plugin.memcachedviewer.gui.ResultTabbedPane;

import java.awt.event.ActionEvent;

import javax.swing.JTextArea;

public class CutOfResultPanelAction extends BaseResultPanelAction {
	public CutOfResultPanelAction(ResultTabbedPane resultTabbedPane) {
		super(resultTabbedPane, new CutActionCommand(null));
	}
	
	@Override
	public void executeAction(ActionEvent e) {
		JTextArea editor = getEditor();
		// Null means the selected tab holds no value editor, so nothing is cut.
		if(editor != null){
			editor.cut();
		}
	}
}
