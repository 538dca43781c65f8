/*
 * Reads one key through a connected service's memcached client and returns the value, after adding
 * a text editor tab titled with the service name plus ":GET".
 */
package com.fenlanor.plugin.memcachedviewer.memcommand;

import com.fenlanor.plugin.memcachedviewer.meta.ServiceMeta;
import com.fenlanor.pub.display.GUIUtil;
import com.fenlanor.view.sqleditor.EditorPanel;
import com.jidesoft.swing.JideTabbedPane;

import javax.swing.JOptionPane;

public class GetMemCommand extends BaseMemCommand{

	public GetMemCommand() {
		super(COMMAND_TYPE_GET);
	}

	@Override
	public Object process(ServiceMeta sm, String key, Object value,
			JideTabbedPane tabPane) {
		// Without a connection it shows an error dialog and returns null before touching the
		// client.
		if (!sm.isConnected()) {
			JOptionPane.showMessageDialog(GUIUtil.findLikelyOwnerWindow(), "There is no connection available!", "ERROR", JOptionPane.ERROR_MESSAGE);
			return null;
		}
		Object v = sm.getMemcachedClient().get(key);
		// A missing key comes back as the string NULL, so a connected call does not return null.
		if (v == null) {
			v = "NULL";
		}
		EditorPanel ep = EditorPanel.createTextEditor();
		tabPane.addTab(sm.getName() + ":GET", ep);
		return v;
	}

}
