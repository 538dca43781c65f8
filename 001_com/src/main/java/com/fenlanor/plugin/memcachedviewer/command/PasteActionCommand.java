package com.fenlanor.plugin.memcachedviewer.command;

import com.fenlanor.view.sqleditor.EditorPanel;

/**
 * Action command of inner text editor
 */
public class PasteActionCommand extends BaseEditorPanelActionCommand {
	/**
	 * Constructor
	 * @param editor
	 */
	public PasteActionCommand(EditorPanel editor) {
		super(editor);
	}


	/* (non-Javadoc)
	 * @see com.fenlanor.plugin.memcachedviewer.command.PluginActionCommand#exectue()
	 */
	@Override
	public void exectue() throws Exception {
		// Does nothing when no editor was given; otherwise it pastes the clipboard into that editor.
		if(getEditor() == null) {return;}
		getEditor().paste();
	}

}
