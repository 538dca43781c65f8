/*
 * Closes the result tab that is currently selected.
 */
package com.fenlanor.plugin.memcachedviewer.action;

import com.fenlanor.plugin.memcachedviewer.gui.ResultTabbedPane;

import java.awt.event.ActionEvent;

public class ResultTabCloseAction extends PluginAction {
	private ResultTabbedPane tabPane;
	
	public ResultTabCloseAction(ResultTabbedPane tabPane) {
		super(null);
		this.tabPane = tabPane;
	}

	@Override
	public void executeAction(ActionEvent e) {
		int index = tabPane.getSelectedIndex();
		// An index of -1 means no tab is selected, so there is nothing to close.
		if(index != -1){
			tabPane.remove(index);
		}
	}

}
