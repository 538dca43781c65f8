package com.fenlanor.plugin.memcachedviewer.command;

import com.fenlanor.view.sqleditor.EditorPanel;

/**
 * Action command of inner text editor
 */
public class CopyActionCommand extends BaseEditorPanelActionCommand {
	/**
	 * Constructor
	 * @param editor
	 */
	public CopyActionCommand(EditorPanel editor) {
		super(editor);
	}


	/* (non-Javadoc)
	 * @see com.fenlanor.plugin.memcachedviewer.command.PluginActionCommand#exectue()
	 */
	@Override
	public void exectue() throws Exception {
		// Does nothing when no editor was given; otherwise it copies the selection of that editor.
		if(getEditor() == null) {return;}
		getEditor().copy();
	}

}
