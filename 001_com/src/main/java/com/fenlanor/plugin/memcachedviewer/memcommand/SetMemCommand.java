/*
 * Tagged with COMMAND_TYPE_SET; process checks the connection, reads the key through the service's
 * client, adds a text editor tab titled with the service name plus ":GET" and returns what was
 * read, without using the value argument.
 */
package com.fenlanor.plugin.memcachedviewer.memcommand;

import com.fenlanor.plugin.memcachedviewer.meta.ServiceMeta;
import com.fenlanor.pub.display.GUIUtil;
import com.fenlanor.view.sqleditor.EditorPanel;
import com.jidesoft.swing.JideTabbedPane;

import javax.swing.JOptionPane;

public class SetMemCommand extends BaseMemCommand{

	public SetMemCommand() {
		super(COMMAND_TYPE_SET);
	}

	@Override
	public Object process(ServiceMeta sm, String key, Object value,
			JideTabbedPane tabPane) {
		if (!sm.isConnected()) {
			JOptionPane.showMessageDialog(GUIUtil.findLikelyOwnerWindow(), "There is no connection available!", "ERROR", JOptionPane.ERROR_MESSAGE);
			return null;
		}
		Object v = sm.getMemcachedClient().get(key);
		// An absent key is returned as the string NULL.
		if (v == null) {
			v = "NULL";
		}
		EditorPanel ep = EditorPanel.createTextEditor();
		tabPane.addTab(sm.getName() + ":GET", ep);
		return v;
	}

}
