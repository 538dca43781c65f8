/*
 * Copies the selection from the selected result tab's value editor. executeAction is overridden,
 * so the CopyActionCommand built with a null editor is never run here.
 */
package com.fenlanor.plugin.memcachedviewer.action;

import com.fenlanor.plugin.memcachedviewer.command.CopyActionCommand;
import com.fenlanor.plugin.memcachedviewer.gui.ResultTabbedPane;

import java.awt.event.ActionEvent;

import javax.swing.JTextArea;

public class CopyOfResultPanelAction extends BaseResultPanelAction {
	public CopyOfResultPanelAction(ResultTabbedPane resultTabbedPane) {
		super(resultTabbedPane, new CopyActionCommand(null));
	}
	
	public void executeAction(ActionEvent e) {
		JTextArea editor = getEditor();
		// Nothing happens when the selected tab has no value editor.
		if(editor != null){
			editor.copy();
		}
	};
}
