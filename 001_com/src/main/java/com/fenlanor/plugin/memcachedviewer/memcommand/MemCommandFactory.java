/*
 * Builds a GetMemCommand for COMMAND_TYPE_GET and returns null for any other code.
 */
package com.fenlanor.plugin.memcachedviewer.memcommand;

public class MemCommandFactory {

	public static IMemCommand create(int type){
		if (type == IMemCommand.COMMAND_TYPE_GET)
			return new GetMemCommand();
		
		return null;
	}
}
