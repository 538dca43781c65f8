/*
 * Pastes into the selected result tab's value editor on the calling thread. The PasteActionCommand
 * built with a null editor is never run by this override.
 */
package com.fenlanor.plugin.memcachedviewer.action;

import com.fenlanor.plugin.memcachedviewer.command.PasteActionCommand;
import com.fenlanor.plugin.memcachedviewer.gui.ResultTabbedPane;

import java.awt.event.ActionEvent;

import javax.swing.JTextArea;

public class PasteOfResultPanelAction extends BaseResultPanelAction {
	public PasteOfResultPanelAction(ResultTabbedPane resultTabbedPane) {
		super(resultTabbedPane, new PasteActionCommand(null));
	}
	
	public void executeAction(ActionEvent e) {
		JTextArea editor = getEditor();
		// Nothing is pasted when the selected tab has no value editor.
		if(editor != null){
			editor.paste();
		}
	};
}
