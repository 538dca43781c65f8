/*
 * Opens the service editor dialog for the selected service. The dialog's owner is whichever frame
 * or dialog looks like the current owner window.
 */
package com.fenlanor.plugin.memcachedviewer.action;

import com.fenlanor.plugin.memcachedviewer.gui.ServiceEditorDialog;
import com.fenlanor.plugin.memcachedviewer.gui.ServiceList;
import com.fenlanor.plugin.memcachedviewer.meta.ServiceMeta;
import com.fenlanor.pub.display.GUIUtil;

import java.awt.Window;
import java.awt.event.ActionEvent;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

public class EditServiceAction extends PluginAction {
	private ServiceList list;
	public EditServiceAction(ServiceList list) {
		super(null);
		this.list = list;
	}

	@Override
	public void executeAction(ActionEvent e) {
		ServiceMeta sm = list.getSelectedService();
		if(sm == null)return;
		
		// A connected service is refused, and a message is shown over the enclosing dialog. The
		// user must disconnect before editing.
		if(sm.isConnected()){
			JOptionPane.showMessageDialog(GUIUtil.getUpParent(list, JDialog.class), 
					"Please disconnect service first before editing");
			return;
		}
		Window window = GUIUtil.findLikelyOwnerWindow();
		// Only a JFrame or JDialog owner opens the dialog. Any other window, or none at all, means
		// nothing happens.
		if(window instanceof JFrame){
			new ServiceEditorDialog((JFrame)window, sm);
		}

		else if(window instanceof JDialog){
			new ServiceEditorDialog((JDialog)window, sm);
		}
	}

}
