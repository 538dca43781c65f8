/*
 * Base for the plugin's menu actions. The constructor loads the menu definition keyed by the
 * concrete class's full name, and the default executeAction hands the stored command to TaskManage
 * to run as a task. Each subclass here that passes a null command also overrides executeAction.
 */
package com.fenlanor.plugin.memcachedviewer.action;

import com.fenlanor.action.common.ActionCommand;
import com.fenlanor.action.framework.CsAction;
import com.fenlanor.system.task.IExecute;
import com.fenlanor.system.task.TaskManage;

import java.awt.event.ActionEvent;

public class PluginAction extends CsAction {
	protected ActionCommand command;
	public PluginAction(ActionCommand command) {
		this.command = command;
		// getClass() returns the runtime subclass, so each action reads its own menu entry, not
		// PluginAction's.
		initMenuDefinitionById(this.getClass().getName());
	}
	
	@Override
	public void executeAction(ActionEvent e) {
		try {
			// Only the submission happens here. The command itself runs whenever TaskManage runs
			// the task.
			TaskManage.getInstance().addTask(new IExecute() {
				
				@Override
				public void run() throws Throwable {
					command.exectue();
					
				}
			});
		} catch (Throwable e1) {
			// A failure from addTask is rethrown unchanged, whether checked or not.
			throw sneakyThrow(e1);
		}
		
	}
	
	/**
	 * Rethrows the given throwable unchanged without declaring it.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast erases to Throwable, so a checked exception passes out without a throws clause.
		// The RuntimeException return type only lets callers write throw in front of the call.
		throw (T) thrown;
	}
}
