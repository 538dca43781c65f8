/*
 * Stores a value in memcached under the key currently selected in the editor. exectue checks the
 * selection, then the selected service, then its connection, and stops with an error dialog at the
 * first failure. It then asks for value and time through SetValueInputDialog and echoes the stored
 * pair in a new result tab.
 */
package com.fenlanor.plugin.memcachedviewer.command;

import com.fenlanor.plugin.memcachedviewer.component.SetValueInputDialog;
import com.fenlanor.plugin.memcachedviewer.gui.ServiceList;
import com.fenlanor.plugin.memcachedviewer.meta.MemcachedItem;
import com.fenlanor.plugin.memcachedviewer.meta.ServiceMeta;
import com.fenlanor.pub.display.GUIUtil;
import com.fenlanor.view.sqleditor.EditorPanel;

import java.util.Date;

import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;

/**
 * Action command to do 'set' command
 */
public class SetActionCommand extends PluginActionCommand {
	
	private EditorPanel editor;
	private JTabbedPane tabPane;
	private ServiceList list;
	
	/**
	 * Constructor
	 * @param editor
	 * @param tabPane
	 * @param list
	 */
	public SetActionCommand(EditorPanel editor, JTabbedPane tabPane, ServiceList list) {
		this.editor = editor;
		this.tabPane = tabPane;
		this.list = list;
	}
	
	/* (non-Javadoc)
	 * @see com.fenlanor.plugin.memcachedviewer.command.PluginActionCommand#exectue()
	 */
	@Override
	public void exectue() throws Exception {
		// The selected text is used as the key exactly as selected; it is not trimmed, so
		// surrounding spaces become part of the key.
		String text = editor.getSelectedText();
		if(text == null || text.equals("")) {
			JOptionPane.showMessageDialog(GUIUtil.findLikelyOwnerWindow(), "Please select a key!", "ERROR Input", JOptionPane.ERROR_MESSAGE);
			return;
		}
		ServiceMeta service = list.getSelectedService();
		if(service == null) {
			JOptionPane.showMessageDialog(GUIUtil.findLikelyOwnerWindow(), "Please select service!", "ERROR Input", JOptionPane.ERROR_MESSAGE);
			return;
		}
		if(!service.isConnected()) {
			JOptionPane.showMessageDialog(GUIUtil.findLikelyOwnerWindow(), "The selected service doesn't connected to server!", "ERROR Input", JOptionPane.ERROR_MESSAGE);
			return;
		}
		MemcachedItem mi = SetValueInputDialog.showInput(text);
		// Null means the dialog was cancelled or closed, so nothing is stored.
		if(mi == null) {return;}
		//default expiry
		if(mi.getTime() <= 0) {
			service.getMemcachedClient().set(text, mi.getValue());
		}else{//expiry date
			service.getMemcachedClient().set(text, mi.getValue(), new Date(mi.getTime()));
		}
		
		
		JTextArea ep = new JTextArea();
		ep.setText("Key: " + text + "\nValue: " + mi.getValue());
		// The tab title is the service name plus ':SET', and the tab's tooltip is the key.
		tabPane.addTab(service.getName() + ":SET", null, ep, text);
		tabPane.setSelectedComponent(ep);
	}

}
