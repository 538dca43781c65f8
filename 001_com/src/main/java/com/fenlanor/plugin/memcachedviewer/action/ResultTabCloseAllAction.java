/*
 * Closes every open result tab at once.
 */
package com.fenlanor.plugin.memcachedviewer.action;

import com.fenlanor.plugin.memcachedviewer.gui.ResultTabbedPane;

import java.awt.event.ActionEvent;

public class ResultTabCloseAllAction extends PluginAction {
	private ResultTabbedPane tabPane;
	
	public ResultTabCloseAllAction(ResultTabbedPane tabPane) {
		super(null);
		this.tabPane = tabPane;
	}

	@Override
	public void executeAction(ActionEvent e) {
		// removeAll is skipped when no tabs are open.
		if(tabPane.getTabCount() > 0){
			tabPane.removeAll();
		}
	}

}
