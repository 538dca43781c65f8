/*
 * Opens the memcached service management window obtained from MemcachedViewFrame.createInstance,
 * centered and brought to the front.
 */
package com.fenlanor.plugin.memcachedviewer.command;

import com.fenlanor.plugin.memcachedviewer.gui.MemcachedViewFrame;

/**
 * Action command 
 * 
 * Display Memcached service management frame(window)
 */
public class ViewActionCommand extends PluginActionCommand {
	
	

	/* (non-Javadoc)
	 * @see com.fenlanor.plugin.memcachedviewer.command.PluginActionCommand#exectue()
	 */
	@Override
	public void exectue() throws Exception {
		// The frame is centered and raised before setVisible so it appears in place on top.
		MemcachedViewFrame frame = MemcachedViewFrame.createInstance();
		frame.toCenter();
		frame.toFront();
		frame.setVisible(true);

	}

}
