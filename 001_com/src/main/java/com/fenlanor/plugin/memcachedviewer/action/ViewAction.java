package com.fenlanor.plugin.memcachedviewer.action;

import com.fenlanor.plugin.memcachedviewer.command.ViewActionCommand;

/**
 * Opens the Memcached Viewer frame. The host creates it from its class, so it keeps a public
 * no-arg constructor.
 */
public class ViewAction extends PluginAction {

	public ViewAction() {
		super(new ViewActionCommand());
	}

}
