package com.fenlanor.plugin.memcachedviewer.command;

import com.fenlanor.plugin.memcachedviewer.gui.GetResultPanel;
import com.fenlanor.plugin.memcachedviewer.gui.ServiceList;
import com.fenlanor.plugin.memcachedviewer.meta.MemcachedResultData;
import com.fenlanor.plugin.memcachedviewer.meta.ServiceMeta;
import com.fenlanor.pub.display.GUIUtil;
import com.fenlanor.view.sqleditor.EditorPanel;

import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;

/**
 * Action command to do 'get' command
 */
public class GetActionCommand extends PluginActionCommand {
	
	private EditorPanel editor;
	private JTabbedPane tabPane;
	private ServiceList list;
	
	/**
	 * Constructor
	 * @param editor
	 * @param tabPane
	 * @param list
	 */
	public GetActionCommand(EditorPanel editor, JTabbedPane tabPane, ServiceList list) {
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
		// A missing key gives null, which the result panel shows as "NULL".
		Object value = service.getMemcachedClient().get(text);
		
		// The panel is the tab itself, so the tab pane installs the copy and set back menu on it.
		GetResultPanel panel = new GetResultPanel(new MemcachedResultData(service.getName(), text, value));
		tabPane.addTab(service.getName() + ":GET", null, panel, text);
		tabPane.setSelectedComponent(panel);
	}

}
