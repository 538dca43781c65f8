package com.fenlanor.plugin.memcachedviewer.memcommand;

import com.fenlanor.plugin.memcachedviewer.meta.ServiceMeta;
import com.jidesoft.swing.JideTabbedPane;

public interface IMemCommand {

	/**
	 * Type codes returned by getCommandType and accepted by MemCommandFactory.create.
	 */
	public final static int COMMAND_TYPE_GET = 0;
	public final static int COMMAND_TYPE_SET = 1;
	public final static int COMMAND_TYPE_DELETE = 2;
	public int getCommandType();
	
	/**
	 * @return object which represents the result, null if there is no connection before calling memcache.
	 */
	public Object process(ServiceMeta sm, String key, Object value, JideTabbedPane tabPane);
}
