/*
 * Stores a command type code fixed at construction and reports it back.
 */
package com.fenlanor.plugin.memcachedviewer.memcommand;

public abstract class BaseMemCommand implements IMemCommand {

	private int type;
	
	public BaseMemCommand(int type) {
		this.type = type;
	}
	
	public int getCommandType() {
		return type;
	}

}
