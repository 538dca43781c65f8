/*
 * Menu action that queues a RedoActionCommand for the given editor panel as a task.
 */
package com.fenlanor.plugin.memcachedviewer.action;

import com.fenlanor.plugin.memcachedviewer.command.RedoActionCommand;
import com.fenlanor.view.sqleditor.EditorPanel;

public class RedoAction extends PluginAction {

	public RedoAction(EditorPanel editor) {
		super(new RedoActionCommand(editor));
	}

}
