/*
 * Asks for a local XML file and, unless the chooser returns null, queues an
 * IbatorGeneratecodeCommand for it through PluginAction.
 */
package com.fenlanor.plugin.webexplore.context.action;

import com.fenlanor.plugin.webexplore.WebExploreUtil;
import com.fenlanor.plugin.webexplore.context.command.IbatorGeneratecodeCommand;

import java.awt.event.ActionEvent;
import java.io.File;

public class IbatorGenerateCodeAction extends PluginAction {

	public IbatorGenerateCodeAction() {
		super(null);
	}

	@Override
	public void executeAction(ActionEvent e) {
		File file = WebExploreUtil.chooseLocalFile(true,WebExploreUtil.FILEFILTER_XML);
		if(file == null){
			return;
		}
		// Each run builds a fresh command; cancelling the chooser queues nothing.
		command = new IbatorGeneratecodeCommand(file);
		super.executeAction(e);
	}

	
}
