package com.fenlanor.plugin.memcachedviewer.command;

import com.fenlanor.plugin.memcachedviewer.gui.ServiceList;
import com.fenlanor.plugin.memcachedviewer.meta.ServiceMeta;

import javax.swing.DefaultListModel;

/**
 * Action command to disconnect the selected services from their servers
 */
public class DisconnectActionCommand extends PluginActionCommand {
	
	private ServiceList list;
	
	/**
	 * Constructor
	 * @param list
	 */
	public DisconnectActionCommand(ServiceList list) {
		this.list = list;
	}
	
	/* (non-Javadoc)
	 * @see com.fenlanor.plugin.memcachedviewer.command.PluginActionCommand#exectue()
	 */
	@Override
	public void exectue() throws Exception {
		int[] selectedIndices = list.getSelectedIndices();
		DefaultListModel model = (DefaultListModel)list.getModel();
		for(int index : selectedIndices) {
			// disconnect does nothing for a service that is not connected.
			ServiceMeta sm = (ServiceMeta)model.getElementAt(index);
			sm.disconnect();
		}
		// The icons show the connection state at paint time.
		list.repaint();
	}

}
