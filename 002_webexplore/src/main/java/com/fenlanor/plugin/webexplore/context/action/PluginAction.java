package com.fenlanor.plugin.webexplore.context.action;

import com.fenlanor.action.common.ActionCommand;
import com.fenlanor.action.framework.CsAction;
import com.fenlanor.system.task.IExecute;
import com.fenlanor.system.task.TaskManage;

import java.awt.event.ActionEvent;

public class PluginAction extends CsAction{

	protected ActionCommand command;
	
	/**
	 * The command may be null here; subclasses that pass null must assign it before calling
	 * executeAction.
	 */
	public PluginAction(ActionCommand command) {
		this.command = command;
		initMenuDefinitionById(this.getClass().getName());
	}

	@Override
	public void executeAction(ActionEvent e) {
		try {
			// The command runs as a TaskManage task, and the field is read when the task is queued,
			// so a later assignment does not change a task that waits.
			final ActionCommand queued = command;
			TaskManage.getInstance().addTask(new IExecute(){

				@Override
				public void run() throws Throwable {
					queued.exectue();
				}});
		} catch (Throwable t) {
			// Rethrows whatever addTask throws, checked or not, without wrapping it.
			throw sneakyThrow(t);
		}
	}
	
	/**
	 * Rethrows the given throwable unchanged without declaring it.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
	
}
