package com.fenlanor.plugin.memcachedviewer.command;

import com.fenlanor.plugin.memcachedviewer.gui.ServiceList;
import com.fenlanor.plugin.memcachedviewer.meta.ServiceMeta;
import com.fenlanor.pub.display.GUIUtil;
import com.fenlanor.view.sqleditor.EditorPanel;

import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;

/**
 * Action command to do 'delete' command
 */
public class DeleteActionCommand extends PluginActionCommand {
	
	private EditorPanel editor;
	private JTabbedPane tabPane;
	private ServiceList list;
	
	/**
	 * Constructor
	 * @param editor
	 * @param tabPane
	 * @param list
	 */
	public DeleteActionCommand(EditorPanel editor, JTabbedPane tabPane, ServiceList list) {
		this.editor = editor;
		this.tabPane = tabPane;
		this.list = list;
	}
	
	/* (non-Javadoc)
	 * @see com.fenlanor.plugin.memcachedviewer.command.PluginActionCommand#exectue()
	 */
	@Override
	public void exectue() throws Exception {
		// The selected editor text is used as the key exactly as selected.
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
		// false when the key was not found (or the server refused).
		boolean deleted = service.getMemcachedClient().delete(text);
		
		// The result tab shows the key and the outcome, and the key also becomes the tab's tooltip.
		JTextArea ep = new JTextArea();
		ep.setText("Key: " + text + "\nDeleted: " + (deleted ? "yes" : "no"));
		tabPane.addTab(service.getName() + ":DELETE", null, ep, text);
		tabPane.setSelectedComponent(ep);
	}

}
