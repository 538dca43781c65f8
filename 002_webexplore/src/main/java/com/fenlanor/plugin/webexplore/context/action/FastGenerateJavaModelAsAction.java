/*
 * Relies on PluginAction to queue a FastGenerateJavaModelCommand built with true, its one
 * difference from FastGenerateJavaModelAction.
 */
package com.fenlanor.plugin.webexplore.context.action;

import com.fenlanor.plugin.webexplore.context.command.FastGenerateJavaModelCommand;

public class FastGenerateJavaModelAsAction extends PluginAction {

	public FastGenerateJavaModelAsAction() {
		super(new FastGenerateJavaModelCommand(true));
	}

}
