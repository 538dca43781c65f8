/*
 * Menu action that queues a ConnectActionCommand for the given service list through PluginAction's
 * task submission.
 */
package com.fenlanor.plugin.memcachedviewer.action;

import com.fenlanor.plugin.memcachedviewer.command.ConnectActionCommand;
import com.fenlanor.plugin.memcachedviewer.gui.ServiceList;

public class ConnectAction extends PluginAction {

	public ConnectAction(ServiceList list) {
		super(new ConnectActionCommand(list));
	}

}
