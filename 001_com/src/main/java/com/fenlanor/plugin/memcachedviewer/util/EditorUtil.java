/*
 * Creates a new ValueEditor with the flag true on each call and returns it as its EditorPanel
 * supertype.
 */
package com.fenlanor.plugin.memcachedviewer.util;

import com.fenlanor.plugin.memcachedviewer.component.ValueEditor;
import com.fenlanor.view.sqleditor.EditorPanel;

public class EditorUtil {
	public static EditorPanel createEditorWithMenu(){
		return new ValueEditor(true);
	}
}
