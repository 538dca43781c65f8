package com.fenlanor.plugin.memcachedviewer.command;

import com.fenlanor.view.sqleditor.EditorPanel;

/**
 * Action command of inner text editor
 */
public class RedoActionCommand extends BaseEditorPanelActionCommand {
	/**
	 * Constructor
	 * @param editor
	 */
	public RedoActionCommand(EditorPanel editor) {
		super(editor);
	}


	/* (non-Javadoc)
	 * @see com.fenlanor.plugin.memcachedviewer.command.PluginActionCommand#exectue()
	 */
	@Override
	public void exectue() throws Exception {
		// Does nothing when no editor was given; otherwise it redoes the last undone edit in that editor.
		if(getEditor() == null) {return;}
		getEditor().redo();
	}

}
