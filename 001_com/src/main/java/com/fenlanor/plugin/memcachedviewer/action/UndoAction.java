package com.fenlanor.plugin.memcachedviewer.action;

import com.fenlanor.plugin.memcachedviewer.command.UndoActionCommand;
import com.fenlanor.view.sqleditor.EditorPanel;

public class UndoAction extends PluginAction {

	/**
	 * Runs UndoActionCommand on the editor as a queued task.
	 */
	public UndoAction(EditorPanel editor) {
		super(new UndoActionCommand(editor));
	}

}
