/*
 * Relies on PluginAction to queue a FastGenerateJavaModelCommand built with false;
 * FastGenerateJavaModelAsAction differs only by passing true.
 */
package com.fenlanor.plugin.webexplore.context.action;

import com.fenlanor.plugin.webexplore.context.command.FastGenerateJavaModelCommand;

public class FastGenerateJavaModelAction extends PluginAction{

	public FastGenerateJavaModelAction() {
		super(new FastGenerateJavaModelCommand(false));
	}
	
}
