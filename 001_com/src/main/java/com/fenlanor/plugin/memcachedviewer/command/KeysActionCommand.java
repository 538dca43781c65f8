package com.fenlanor.plugin.memcachedviewer.command;

import com.fenlanor.plugin.memcachedviewer.component.MyPropertySheetPanel;
import com.fenlanor.plugin.memcachedviewer.gui.ServiceList;
import com.fenlanor.plugin.memcachedviewer.meta.ServiceMeta;
import com.fenlanor.plugin.memcachedviewer.util.DateUtil;
import com.fenlanor.pub.display.GUIUtil;
import com.fenlanor.view.sqleditor.EditorPanel;
import com.danga.MemCached.MemCachedClient;
import com.l2fprod.common.propertysheet.DefaultProperty;
import com.l2fprod.common.propertysheet.PropertySheetPanel;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * Action command to list the keys that the servers of a service hold
 * 
 * memcached has no command to list keys: the slabs are read from 'stats items' and each slab's
 * keys from 'stats cachedump'.
 */
public class KeysActionCommand extends PluginActionCommand {
	
	/**
	 * Key of 'stats items' that names a slab holding items, e.g. "items:1:number".
	 */
	private static final Pattern SLAB_PATTERN = Pattern.compile("items:(\\d+):number");
	/**
	 * Item info of 'stats cachedump', e.g. "[5 b; 0 s]": the size and the expiry in seconds since
	 * the epoch, 0 meaning none.
	 */
	private static final Pattern ITEM_PATTERN = Pattern.compile("\\[(\\d+) b; (\\d+) s\\]");
	
	private EditorPanel editor;
	private JTabbedPane tabPane;
	private ServiceList list;
	
	/**
	 * Constructor
	 * @param editor
	 * @param tabPane
	 * @param list
	 */
	public KeysActionCommand(EditorPanel editor, JTabbedPane tabPane, ServiceList list) {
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
		
		JPanel panel = createResult(service);
		
		tabPane.addTab(service.getName() + ":KEYS", panel);
		tabPane.setSelectedComponent(panel);
	}
	
	/**
	 * Create the display component: one read-only root property per server, with that server's
	 * keys as read-only sub-properties.
	 * @param service
	 * @return
	 */
	JPanel createResult(ServiceMeta service) {
		PropertySheetPanel sheet = new MyPropertySheetPanel();
		for(String server : service.getServerList()) {
			DefaultProperty root = new MyProperty();
			root.setDisplayName(server);
			root.setEditable(false);
			root.setName(server);
			
			Map<String, String> keys = cachedump(service.getMemcachedClient(), server);
			for(String key : keys.keySet()) {
				DefaultProperty sub = new MyProperty();
				sub.setDisplayName(key);
				sub.setName(key);
				sub.setEditable(false);
				sub.setValue(keys.get(key));
				root.addSubProperty(sub);
			}
			
			sheet.addProperty(root);
		}
		return sheet;
	}
	
	/**
	 * The keys of one server, each with its size and expiry, read slab by slab with 'stats items'
	 * and 'stats cachedump'.
	 */
	private Map<String, String> cachedump(MemCachedClient client, String server) {
		Map<String, String> keys = new LinkedHashMap<String, String>();
		Map<String, Map<String, String>> items = client.statsItems(new String[] {server});
		if(items == null || items.get(server) == null) {return keys;}
		for(String itemKey : items.get(server).keySet()) {
			Matcher slab = SLAB_PATTERN.matcher(itemKey);
			if(!slab.matches()) {continue;}
			// A limit of 0 asks for all the keys of the slab the server will send.
			Map<String, Map<String, String>> dump = client.statsCacheDump(new String[] {server}, Integer.parseInt(slab.group(1)), 0);
			if(dump == null || dump.get(server) == null) {continue;}
			Map<String, String> slabKeys = dump.get(server);
			for(String key : slabKeys.keySet()) {
				Matcher m = ITEM_PATTERN.matcher(slabKeys.get(key).trim());
				keys.put(key, m.matches() ? format(m.group(1), Long.parseLong(m.group(2))) : slabKeys.get(key).trim());
			}
		}
		return keys;
	}
	
	/**
	 * Gives e.g. "5 bytes, expires 2023-11-14 22:13:20", or "5 bytes, never expires" for an expiry
	 * of 0.
	 */
	private String format(String size, long expirySeconds) {
		return size + " bytes, " + (expirySeconds == 0 ? "never expires" : "expires " + DateUtil.format(expirySeconds * 1000));
	}
	
	/**
	 * The read and write methods do nothing, so the sheet never copies values to or from a bean.
	 * Values come only from setValue.
	 */
	class MyProperty extends DefaultProperty {
		public void readFromObject(Object object) {
			
		}
		public void writeToObject(Object object) {
			
		}
	}

}
