package com.fenlanor.plugin.memcachedviewer.component;

import com.fenlanor.plugin.memcachedviewer.gui.OkAndCancelButtonPanel;
import com.fenlanor.plugin.memcachedviewer.meta.MemcachedItem;
import com.fenlanor.plugin.memcachedviewer.util.EditorUtil;
import com.fenlanor.pub.component.BaseDialog;
import com.fenlanor.pub.component.NumberEditor;
import com.fenlanor.pub.component.TextEditor;
import com.fenlanor.pub.display.GUIUtil;
import com.fenlanor.view.sqleditor.EditorPanel;

import info.clearthought.layout.TableLayout;

import java.awt.BorderLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * The input dialog of the 'set' command.
 This dialog is used to input a value and time for a key
 */
public class SetValueInputDialog extends BaseDialog {

	private TextEditor keyEditor;
	private EditorPanel valueEditor;
	private NumberEditor timeEditor;
	private MemcachedItem item;
	
	/**
	 * Display the dialog, and get the 'value' and 'time' from the user.
	 * @param key
	 * @return
	 */
	public static MemcachedItem showInput(String key) {
		// A null key returns null without showing the dialog.
		if(key == null) {return null;}
		MemcachedItem mi = new MemcachedItem();
		mi.setKey(key);
		SetValueInputDialog dialog = null;
		Window window = GUIUtil.findLikelyOwnerWindow();
		// Any owner that is not a JFrame is cast to JDialog, and a null owner passes through the
		// cast.
		if(window instanceof JFrame) {
			dialog = new SetValueInputDialog((JFrame)window, mi);
		}else{
			dialog = new SetValueInputDialog((JDialog)window, mi);
		}
		dialog.toCenter();
		
		// The dialog is modal, so this blocks until it is disposed. By then item holds the saved
		// input, or null after cancel or the window's close button.
		dialog.setVisible(true);
		
		return dialog.item;
	}
	
	/**
	 * Edits the given item in place. It returns the same instance on OK and null on cancel.
	 */
	public static MemcachedItem showInput(MemcachedItem item) {
		if(item == null || item.getKey() == null) {return null;}
		SetValueInputDialog dialog = null;
		Window window = GUIUtil.findLikelyOwnerWindow();
		if(window instanceof JFrame) {
			dialog = new SetValueInputDialog((JFrame)window, item);
		}else{
			dialog = new SetValueInputDialog((JDialog)window, item);
		}
		dialog.toCenter();
		
		dialog.setVisible(true);
		
		return dialog.item;
	}
	
	/**
	 * Constructor
	 * @param dialog
	 * @param item
	 */
	public SetValueInputDialog(JDialog dialog, MemcachedItem item) {
		super(dialog, "Input Value And Time", true);
		this.item = item;
		initGui();
		load(item);
	}
	
	/**
	 * Constructor
	 * @param frame
	 * @param item
	 */
	public SetValueInputDialog(JFrame frame, MemcachedItem item) {
		super(frame, "Input Value And Time", true);
		this.item = item;
		
		initGui();
		load(item);
	}
	
	private void initGui() {
		JPanel mainPane = (JPanel)getContentPane();
		mainPane.setLayout(new BorderLayout());
		
		JPanel pane = new JPanel();
		// The columns are a 10px border, the label, the editor, fill and a border. The rows are a
		// border, key, a 10px gap, time, a gap, value (fill) and a border.
		double b = 10f;
		double p = TableLayout.PREFERRED;
		double vg = 10f;
		double[][] size = {{b,p,p,TableLayout.FILL,b},{b,p,vg,p,vg,TableLayout.FILL,b}};
		pane.setLayout(new TableLayout(size));
		
		int rowIndex = 1;
		int columnIndex = 1;
		pane.add(new JLabel("Key: "), columnIndex + "," + rowIndex);
		keyEditor = new TextEditor(30);
		keyEditor.setEditable(false);
		pane.add(keyEditor, ++columnIndex + "," + rowIndex + ",l,c");
		
		//time
		columnIndex = 1;
		// The row index steps by 2 to skip the gap rows, so the key is in row 1, time in row 3 and
		// value in row 5.
		rowIndex += 2;
		pane.add(new JLabel("Time: "), columnIndex + "," + rowIndex);
		timeEditor = new NumberEditor(19);
		timeEditor.setTooltipEnable(true);
		timeEditor.setToolTipText("The value of field is in milliseconds. The '0' indicates storing permanently!");
		pane.add(timeEditor, ++columnIndex + "," + rowIndex + ",l,c");
		
		//value
		columnIndex = 1;
		rowIndex += 2;
		pane.add(new JLabel("Value: "), columnIndex + "," + rowIndex);
		valueEditor = EditorUtil.createEditorWithMenu();
		// With no alignment given, the value editor fills its cell, and that cell takes the fill
		// row.
		pane.add(valueEditor, ++columnIndex + "," + rowIndex);
		
		
		
		columnIndex = 1;
		rowIndex += 2;
		
		
		mainPane.add(pane, BorderLayout.CENTER);
		
		ActionListener okListener = new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				if(save()){
					dispose();
				}
			}
		};

		ActionListener cancelListener = new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				// Clearing item is how callers learn the dialog was cancelled.
				item = null;
				dispose();
			}
		};

		OkAndCancelButtonPanel buttonPanel = new OkAndCancelButtonPanel(okListener, cancelListener);
		// The window's close button cancels too.
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				item = null;
			}
		});

		mainPane.add(buttonPanel, BorderLayout.SOUTH);
		setSize(420, 400);
	}
	
	void load(MemcachedItem item) {
		if(item == null) {return;}
		keyEditor.setText(item.getKey());
		if(item.getValue() != null) {
			valueEditor.setText(item.getValue().toString());
		}
		timeEditor.setText(item.getTime() + "");
	}
	
	private boolean save() {
		String v = valueEditor.getText();
		// An empty value is rejected and the dialog stays open.
		if(v.equals("")) {
			JOptionPane.showMessageDialog(GUIUtil.findLikelyOwnerWindow(), "The 'value' field can't be empty!", "", JOptionPane.ERROR_MESSAGE);
			return false;
		}
		String time = timeEditor.getText();
		if(time.equals("")) {
			JOptionPane.showMessageDialog(GUIUtil.findLikelyOwnerWindow(), "The 'time' field can't be empty!", "", JOptionPane.ERROR_MESSAGE);
			return false;
		}
		// The item is written only after both checks pass, so a rejected save leaves it unchanged.
		// Callers treat a time of zero or less as default expiry.
		item.setValue(v);
		item.setTime(Long.parseLong(time));
		
		return true;
		
	}

}
