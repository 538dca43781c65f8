/*
 * Menu action that queues a CopyActionCommand for the given editor panel as a task.
 */
package com.fenlanor.plugin.memcachedviewer.action;

import com.fenlanor.plugin.memcachedviewer.command.CopyActionCommand;
import com.fenlanor.view.sqleditor.EditorPanel;

public class CopyAction extends PluginAction {

	public CopyAction(EditorPanel editor) {
		super(new CopyActionCommand(editor));
	}

}
