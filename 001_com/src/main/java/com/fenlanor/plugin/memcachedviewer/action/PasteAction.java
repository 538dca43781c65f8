/*
 * Menu action that queues a PasteActionCommand for the given editor panel as a task.
 */
package com.fenlanor.plugin.memcachedviewer.action;

import com.fenlanor.plugin.memcachedviewer.command.PasteActionCommand;
import com.fenlanor.view.sqleditor.EditorPanel;

public class PasteAction extends PluginAction {

	public PasteAction(EditorPanel editor) {
		super(new PasteActionCommand(editor));
	}

}
