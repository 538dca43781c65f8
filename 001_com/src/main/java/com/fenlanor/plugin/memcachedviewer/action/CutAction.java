/*
 * Menu action that queues a CutActionCommand for the given editor panel as a task.
 */
package com.fenlanor.plugin.memcachedviewer.action;

import com.fenlanor.plugin.memcachedviewer.command.CutActionCommand;
import com.fenlanor.view.sqleditor.EditorPanel;

public class CutAction extends PluginAction {

	public CutAction(EditorPanel editor) {
		super(new CutActionCommand(editor));
	}

}
