package com.fenlanor.plugin.memcachedviewer.command;

import com.fenlanor.plugin.memcachedviewer.gui.ServiceList;
import com.fenlanor.plugin.memcachedviewer.meta.ServiceMeta;
import com.fenlanor.pub.display.GUIUtil;

import javax.swing.DefaultListModel;
import javax.swing.JOptionPane;

/**
 * Action command to connect the selected services to their servers
 */
public class ConnectActionCommand extends PluginActionCommand {
	
	private ServiceList list;
	
	/**
	 * Constructor
	 * @param list
	 */
	public ConnectActionCommand(ServiceList list) {
		this.list = list;
	}
	
	/* (non-Javadoc)
	 * @see com.fenlanor.plugin.memcachedviewer.command.PluginActionCommand#exectue()
	 */
	@Override
	public void exectue() throws Exception {
		int[] selectedIndices = list.getSelectedIndices();
		DefaultListModel model = (DefaultListModel)list.getModel();
		StringBuilder failed = new StringBuilder();
		for(int index : selectedIndices) {
			ServiceMeta sm = (ServiceMeta)model.getElementAt(index);
			if(sm.isConnected()) {continue;}
			sm.connect();
			if(!sm.isConnected()) {
				// No server answered. The pool is shut down again so that a later Connect can retry.
				sm.disconnect();
				failed.append(sm.getName()).append("\n");
			}
		}
		// The icons show the connection state at paint time.
		list.repaint();
		if(failed.length() > 0) {
			JOptionPane.showMessageDialog(GUIUtil.findLikelyOwnerWindow(), "Can't connect to the server(s) of the service(s):\n" + failed, "ERROR", JOptionPane.ERROR_MESSAGE);
		}
	}

}
