/*
 * Text editor that, when built with hasPopupMenu true, gets a right-click menu of undo, redo,
 * copy, cut and paste actions whose enabled state follows the editor. Selection changes toggle
 * copy and cut through validateEditorAction. Inserts or removals in the document toggle undo and
 * redo from the document's canUndo and canRedo. Without the popup, none of the actions or
 * listeners exist.
 */
package com.fenlanor.plugin.memcachedviewer.component;

import com.fenlanor.action.framework.CsAction;
import com.fenlanor.plugin.memcachedviewer.action.CopyAction;
import com.fenlanor.plugin.memcachedviewer.action.CutAction;
import com.fenlanor.plugin.memcachedviewer.action.PasteAction;
import com.fenlanor.plugin.memcachedviewer.action.RedoAction;
import com.fenlanor.plugin.memcachedviewer.action.UndoAction;
import com.fenlanor.pub.display.TextSelectionListener;
import com.fenlanor.view.sqleditor.EditorPanel;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.apache.commons.lang.StringUtils;

/**
 * Editor panel with an optional popup menu of undo, redo, copy, cut and paste actions.
 */
public class ValueEditor extends EditorPanel {

	private CsAction copyAction;

	private CsAction pasteAction;
	private CsAction cutAction;
	private CsAction undoAction;
	private CsAction redoAction;

	private boolean hasPopupMenu;
	
	/**
	 * Null unless hasPopupMenu was true; addMenu and addSeparator rely on it.
	 */
	private JPopupMenu popup;
	
	/**
	 * Constructor
	 * @param hasPopupMenu
	 */
	public ValueEditor(boolean hasPopupMenu) {
		super(null);
		this.hasPopupMenu = hasPopupMenu;
		if(hasPopupMenu) {
			// The menu must be built first, because it creates the actions that both listeners
			// below enable and disable.
			popup = createPopupMenu();
	        setRightClickPopup(popup);
			
			addSelectionListener(new TextSelectionListener() {
				
				public void selectionChanged(int start, int end) {
					validateEditorAction();
				}
			});
			
			getDocument().addDocumentListener(new DocumentListener() {
				
				public void removeUpdate(DocumentEvent e) {
					validateAction();
				}
				
				public void insertUpdate(DocumentEvent e) {
					validateAction();
				}
				
				// Attribute-only changes leave the undo and redo state alone.
				public void changedUpdate(DocumentEvent e) {}
				
				private void validateAction() {
					redoAction.setEnabled(getDocument().canRedo());
					undoAction.setEnabled(getDocument().canUndo());
				}
			});
		}
	}
	
	/**
	 * Enable copy and cut only while some text is selected.
	 */
	private void validateEditorAction() {
		// The selection is trimmed, so a selection of only whitespace keeps copy and cut disabled.
		String text = StringUtils.trimToEmpty(getSelectedText());
		if(text.length() > 0) {
			copyAction.setEnabled(true);
			cutAction.setEnabled(true);
		}else{
			copyAction.setEnabled(false);
			cutAction.setEnabled(false);
		}
	}
	
	private JPopupMenu createPopupMenu() {
		JPopupMenu popup = new JPopupMenu();
		
		copyAction = new CopyAction(this);
		copyAction.setEnabled(false);
		cutAction = new CutAction(this);
		cutAction.setEnabled(false);
		
		// Paste is not disabled here or by either listener.
		pasteAction = new PasteAction(this);
		undoAction = new UndoAction(this);
		// Undo and redo start disabled; the document listener enables them after the first insert
		// or removal.
		undoAction.setEnabled(false);
		redoAction = new RedoAction(this);
		redoAction.setEnabled(false);

		popup.add(undoAction.getMenuItem());
		popup.add(redoAction.getMenuItem());
		
		popup.addSeparator();
		
		popup.add(copyAction.getMenuItem());
		popup.add(cutAction.getMenuItem());
		popup.add(pasteAction.getMenuItem());

		return popup;
	}
	
	/**
	 * Add a menu to the popup menu, and put it at last.
	 * @param item
	 */
	public void addMenu(JMenuItem item) {
		// Call only on an editor created with the popup; otherwise popup is null.
		if(item == null) {return ;}
		popup.add(item);
	}
	
	/**
	 * Add a separator
	 */
	public void addSeparator() {
		popup.addSeparator();
	}

	
	/**
	 * @return the hasPopupMenu
	 */
	public boolean isHasPopupMenu() {
		return hasPopupMenu;
	}
	

}
