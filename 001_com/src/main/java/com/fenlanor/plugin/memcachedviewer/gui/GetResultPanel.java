/*
 * Shows the result of one memcached get: the key in a read-only text editor on a top row and the
 * value in a read-only text area below it. The panel has no menu or validator of its own; a
 * container supplies both through IPopupMenuInstaller. After that, each caret move in the value
 * area notifies the validator with this panel, and a popup-trigger release in that area shows the
 * supplied menu at the mouse position.
 */
package com.fenlanor.plugin.memcachedviewer.gui;

import com.fenlanor.plugin.memcachedviewer.meta.MemcachedResultData;
import com.fenlanor.pub.component.TextEditor;
import com.fenlanor.pub.display.PopMenuMouseListener;

import java.awt.BorderLayout;
import java.awt.event.MouseEvent;

import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTextArea;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

/**
 * 显示get方法的结果
 */
public class GetResultPanel extends ResultPanel implements IPopupMenuInstaller{
	
	/**
	 * Set by installPopupMenu; while it is null, releases in the value area show nothing.
	 */
	private TextEditor keyEditor;
	private JTextArea valueEditor;
	private JPopupMenu popupMenu;
	/**
	 * Notified on every caret update in the value area; null means nobody is notified.
	 */
	private IPopupMenuValidator menuValidator;
	
	public GetResultPanel(MemcachedResultData mrd) {
		super(mrd);
		initGUI();
		// setResult runs only after initGUI, because it writes into the editors built there.
		if (mrd != null) {
			setResult(mrd);
		}
	}
	
	private void initGUI() {
		setLayout(new BorderLayout());
		JPanel titlePane = new JPanel();
		titlePane.setLayout(new BoxLayout(titlePane, BoxLayout.X_AXIS));
		
		titlePane.add(new JLabel("Key: "));
		keyEditor = new TextEditor(100);
		keyEditor.setOpaque(false);
		keyEditor.setEditable(false);
		titlePane.add(keyEditor);
		this.add(titlePane, BorderLayout.NORTH);
		
		valueEditor = new JTextArea();
		// Each caret move or selection change reports this panel to the validator, so menu items
		// that depend on the selected value text can follow the selection.
		valueEditor.addCaretListener(new CaretListener() {

			public void caretUpdate(CaretEvent e) {
				if (menuValidator != null) {
					menuValidator.validate(GetResultPanel.this);
				}
				
			}});
		valueEditor.setEditable(false);

		valueEditor.addMouseListener(new PopMenuMouseListener() {

			@Override
			public void mouseReleased(MouseEvent event) {
				// Shown only after installPopupMenu, and only when the release is a popup trigger
				// (the host's check, which also takes a right-button release).
				if (popupMenu == null) {
					return;
				}
				if (isPopupTrigger(event)) {
					popupMenu.show(valueEditor, event.getX(), event.getY());
				}
				
			}
			
		});
		this.add(valueEditor, BorderLayout.CENTER);
	}

	/* (non-Javadoc)
	 * @see com.fenlanor.plugin.memcachedviewer.gui.ResultPanel#setResult(com.fenlanor.plugin.memcachedviewer.meta.MemcachedResultData)
	 */
	@Override
	public void setResult(MemcachedResultData mrd) {
		super.setResult(mrd);
		// Clearing first means a null result leaves both fields empty rather than showing the
		// previous key and value.
		clearData();
		if (mrd != null) {
			keyEditor.setText(mrd.getKey());
			// A null value is shown as the text NULL; any other value is shown through its
			// toString.
			valueEditor.setText(mrd.getValue() == null ? "NULL" : mrd.getValue().toString());
		}
	}
	
	private void clearData() {
		// The null checks let clearData run even if the editors have not been created yet.
		if (keyEditor != null)
			keyEditor.setText("");
		if (valueEditor != null)
			valueEditor.setText("");
	}

	public void installPopupMenu(JPopupMenu popup) {
		popupMenu = popup;
	}

	/**
	 * @return the valueEditor
	 */
	public JTextArea getValueEditor() {
		return valueEditor;
	}

	public void installEnableValidator(IPopupMenuValidator validator) {
		this.menuValidator = validator;
	}

	public void uninstallEnableValidator(IPopupMenuValidator validator) {
		// The validator is cleared whatever argument is passed.
		this.menuValidator = null;
		
	}
}
