package com.fenlanor.plugin.memcachedviewer.command;

import com.fenlanor.action.common.ActionCommand;

/**
 * Base of the plug-in's action commands. Each command does its work in exectue, which
 * PluginAction runs as a queued task.
 */
public class PluginActionCommand implements ActionCommand {

	/* (non-Javadoc)
	 * @see com.fenlanor.action.common.ActionCommand#exectue()
	 */
	public void exectue() throws Exception {

	}

}
