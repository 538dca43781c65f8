/*
 * Opens the service editor dialog with no service, which is the path for adding a new service.
 */
package com.fenlanor.plugin.memcachedviewer.action;

import com.fenlanor.plugin.memcachedviewer.gui.ServiceEditorDialog;
import com.fenlanor.pub.display.GUIUtil;

import java.awt.Window;
import java.awt.event.ActionEvent;

import javax.swing.JDialog;
import javax.swing.JFrame;

public class NewServiceAction extends PluginAction {

	public NewServiceAction() {
		super(null);
	}

	@Override
	public void executeAction(ActionEvent e) {
		Window window = GUIUtil.findLikelyOwnerWindow();
		
		// As in EditServiceAction, only a JFrame or JDialog owner opens the dialog; any other
		// window means nothing opens.
		if(window instanceof JFrame){
			new ServiceEditorDialog((JFrame)window, null);
		}

		else if(window instanceof JDialog){
			new ServiceEditorDialog((JDialog)window, null);
		}
	}

}
