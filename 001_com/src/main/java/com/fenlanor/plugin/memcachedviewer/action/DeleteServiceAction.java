/*
 * Removes every selected service on the calling thread, with no command object. Each service is
 * disconnected first and then dropped from ServiceManage by name.
 */
package com.fenlanor.plugin.memcachedviewer.action;

import com.fenlanor.plugin.memcachedviewer.gui.ServiceList;
import com.fenlanor.plugin.memcachedviewer.meta.ServiceManage;
import com.fenlanor.plugin.memcachedviewer.meta.ServiceMeta;

import java.awt.event.ActionEvent;

import javax.swing.DefaultListModel;

public class DeleteServiceAction extends PluginAction {
	private ServiceList list;
	public DeleteServiceAction(ServiceList list) {
		super(null);
		this.list = list;
	}

	@Override
	public void executeAction(ActionEvent e) {
		int[] selectedIndices = list.getSelectedIndices();
		DefaultListModel model = (DefaultListModel)list.getModel();
		// Walks the selected indices from highest to lowest. If removing a service also removes
		// its row from the model, the indices still to be read stay valid.
		for(int i = selectedIndices.length - 1; i >= 0; i--){
			ServiceMeta sm = (ServiceMeta)model.getElementAt(selectedIndices[i]);
			sm.disconnect();
			ServiceManage.getInstance().removeService(sm.getName());
		}
		list.repaint();
		
	}

}
