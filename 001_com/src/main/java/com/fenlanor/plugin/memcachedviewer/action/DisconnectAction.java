package com.fenlanor.plugin.memcachedviewer.action;

import com.fenlanor.plugin.memcachedviewer.command.DisconnectActionCommand;
import com.fenlanor.plugin.memcachedviewer.gui.ServiceList;

/**
 * Runs DisconnectActionCommand on the list as a queued task.
 */
public class DisconnectAction extends PluginAction {
	
	public DisconnectAction(ServiceList list) {
		super(new DisconnectActionCommand(list));
	}

}
