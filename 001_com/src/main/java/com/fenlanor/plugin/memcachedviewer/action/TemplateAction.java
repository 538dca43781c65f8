package com.fenlanor.plugin.memcachedviewer.action;

import com.fenlanor.plugin.memcachedviewer.gui.TemplateDialog;
import com.fenlanor.pub.display.GUIUtil;

import java.awt.Window;
import java.awt.event.ActionEvent;

import javax.swing.JDialog;
import javax.swing.JFrame;

public class TemplateAction extends PluginAction {

	public TemplateAction() {
		super(null);
	}

	@Override
	public void executeAction(ActionEvent e) {
		// The dialog does not show itself, so it is made visible here. It is modal, and its OK
		// stores the templates through ServiceManage. An owner that is neither JFrame nor JDialog
		// opens nothing.
		Window window = GUIUtil.findLikelyOwnerWindow();
		TemplateDialog dialog = null;
		if(window instanceof JFrame){
			dialog = new TemplateDialog((JFrame)window);
		}

		else if(window instanceof JDialog){
			dialog = new TemplateDialog((JDialog)window);
		}
		if(dialog != null){
			dialog.setVisible(true);
		}
	}

}
