/*
 * Base for edit actions on the result panel. It keeps the result tab pane, and getEditor finds the
 * value editor of the tab that is currently selected.
 */
package com.fenlanor.plugin.memcachedviewer.action;

import com.fenlanor.plugin.memcachedviewer.command.BaseEditorPanelActionCommand;
import com.fenlanor.plugin.memcachedviewer.gui.GetResultPanel;
import com.fenlanor.plugin.memcachedviewer.gui.ResultTabbedPane;

import java.awt.Component;

import javax.swing.JTextArea;

public class BaseResultPanelAction extends PluginAction {
	protected ResultTabbedPane resultTabbedPane;
	public BaseResultPanelAction(ResultTabbedPane resultTabbedPane, BaseEditorPanelActionCommand command) {
		super(command);
		this.resultTabbedPane = resultTabbedPane;
	}
	
	protected JTextArea getEditor(){
		Component comp = resultTabbedPane.getSelectedComponent();
		// With no tab selected the component is null, which also fails this check. Callers
		// therefore get null both then and for tabs that are not GetResultPanel.
		if(!(comp instanceof GetResultPanel)){
			return null;
		}
		GetResultPanel grp = (GetResultPanel)comp;
		return grp.getValueEditor();
	}
}
