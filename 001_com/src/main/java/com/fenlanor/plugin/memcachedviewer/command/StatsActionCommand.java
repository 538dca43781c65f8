/*
 * Runs memcached 'stats' on the selected service and shows the answer as a read-only property
 * sheet in a new tab. exectue checks the selection and the connection first. createResult then
 * turns the per-server map into one expandable root property per server, with one child property
 * per statistic.
 */
package com.fenlanor.plugin.memcachedviewer.command;

import com.fenlanor.plugin.memcachedviewer.component.MyPropertySheetPanel;
import com.fenlanor.plugin.memcachedviewer.gui.ServiceList;
import com.fenlanor.plugin.memcachedviewer.meta.ServiceMeta;
import com.fenlanor.plugin.memcachedviewer.util.DateUtil;
import com.fenlanor.pub.display.GUIUtil;
import com.fenlanor.view.sqleditor.EditorPanel;
import com.l2fprod.common.propertysheet.DefaultProperty;
import com.l2fprod.common.propertysheet.PropertySheetPanel;

import java.util.Map;
import java.util.Set;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import org.apache.commons.lang.StringUtils;

/**
 * Action command to do 'stats' command
 */
public class StatsActionCommand extends PluginActionCommand {
	
	private EditorPanel editor;
	private JTabbedPane tabPane;
	private ServiceList list;
	
	/**
	 * Constructor
	 * @param editor
	 * @param tabPane
	 * @param list
	 */
	public StatsActionCommand(EditorPanel editor, JTabbedPane tabPane, ServiceList list) {
		this.editor = editor;
		this.tabPane = tabPane;
		this.list = list;
	}
	
	/* (non-Javadoc)
	 * @see com.fenlanor.plugin.memcachedviewer.command.PluginActionCommand#exectue()
	 */
	@Override
	public void exectue() throws Exception {
		ServiceMeta service = list.getSelectedService();
		if(service == null) {
			JOptionPane.showMessageDialog(GUIUtil.findLikelyOwnerWindow(), "Please select service!", "ERROR Input", JOptionPane.ERROR_MESSAGE);
			return;
		}
		if(!service.isConnected()) {
			JOptionPane.showMessageDialog(GUIUtil.findLikelyOwnerWindow(), "The selected service doesn't connected to server!", "ERROR Input", JOptionPane.ERROR_MESSAGE);
			return;
		}
		// Outer keys name the servers; each inner map holds that server's statistic names and
		// values as strings.
		Map<String, Map<String,String>> stats = service.getMemcachedClient().stats();
		
		JPanel panel = createResult(stats);
		
		tabPane.addTab(service.getName() + ":STATS", panel);
		tabPane.setSelectedComponent(panel);
		
	}
	
	/**
	 * Create the display component
	 * @param stats
	 * @return
	 */
	JPanel createResult(Map<String, Map<String, String>> stats) {
		Set<String> servers = stats.keySet();
		// MyPropertySheetPanel adds Ctrl+C copying of the selected rows.
		PropertySheetPanel sheet = new MyPropertySheetPanel();
		Object[] actionKeys = sheet.getTable().getActionMap().keys();
		for(Object actionKey : actionKeys) {
			System.out.println(actionKey.toString());
		}
		for(String server : servers) {
			// Properties are marked non-editable so the sheet only displays them.
			DefaultProperty root = new MyProperty();
			root.setDisplayName(server);
			root.setEditable(false);
			root.setName(server);
			Map<String, String> subdata = stats.get(server);
			Set<String> subkeys = subdata.keySet();
			
			for(String subKey : subkeys) {
				DefaultProperty sub = new MyProperty();
				sub.setDisplayName(subKey);
				sub.setEditable(false);
				// The 'time' statistic is read as seconds and multiplied by 1000 for
				// DateUtil.format, e.g. "5" becomes 5000. A blank or non-numeric value makes
				// parseLong throw NumberFormatException out of exectue.
				if("time".equalsIgnoreCase(subKey)) {
					String v = DateUtil.format(Long.parseLong(StringUtils.trimToEmpty(subdata.get(subKey))) * 1000);
					sub.setValue(v);
				}else{
					// All other statistics are shown as the raw string.
					sub.setValue(subdata.get(subKey));
				}
				root.addSubProperty(sub);
			}
			
			
			sheet.addProperty(root);
		}
		
		return sheet;
	}
	
	/**
	 * Empty overrides make reading from or writing to an object through these properties do
	 * nothing, so the values set in createResult stay as they are.
	 */
	class MyProperty extends DefaultProperty {
		public void readFromObject(Object object) {
			
		}
		public void writeToObject(Object object) {
			
		}
	}

}
