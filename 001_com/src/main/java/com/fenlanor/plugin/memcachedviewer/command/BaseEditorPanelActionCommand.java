package com.fenlanor.plugin.memcachedviewer.command;

import com.fenlanor.view.sqleditor.EditorPanel;

/**
 * Base of the commands that act on a text editor. The editor may be null, and the subclasses then
 * do nothing.
 */
public class BaseEditorPanelActionCommand extends PluginActionCommand {
	private EditorPanel editor;
	
	/**
	 * Constructor
	 * @param editor
	 */
	public BaseEditorPanelActionCommand(EditorPanel editor) {
		this.editor = editor;
	}

	/**
	 * @return the editor, or null when none was given
	 */
	public EditorPanel getEditor() {
		return editor;
	}

}
