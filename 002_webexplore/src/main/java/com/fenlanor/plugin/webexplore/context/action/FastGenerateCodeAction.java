/*
 * Relies entirely on PluginAction to queue a FastGenerateCodeCommand with TaskManage.
 */
package com.fenlanor.plugin.webexplore.context.action;

import com.fenlanor.plugin.webexplore.context.command.FastGenerateCodeCommand;

public class FastGenerateCodeAction extends PluginAction {

	public FastGenerateCodeAction() {
		super(new FastGenerateCodeCommand());
	}
}
