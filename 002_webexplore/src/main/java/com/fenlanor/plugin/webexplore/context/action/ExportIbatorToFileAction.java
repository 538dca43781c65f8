/*
 * Exports the selected bookmark's Ibator configuration to a file by handing it to an
 * ExportIbatorToFileCommand, which PluginAction then queues.
 */
package com.fenlanor.plugin.webexplore.context.action;

import com.fenlanor.plugin.webexplore.IbatorManager;
import com.fenlanor.plugin.webexplore.context.command.ExportIbatorToFileCommand;
import com.fenlanor.plugin.webexplore.ibator.WebExploreConfiguration;
import com.fenlanor.view.bookmarkview.BookMarkPubInfo;
import com.fenlanor.view.bookmarkview.BookmarkTreeUtil;
import com.fenlanor.view.bookmarkview.model.DefaultTreeNode;
import com.fenlanor.view.bookmarkview.model.Identifier;

import java.awt.event.ActionEvent;

public class ExportIbatorToFileAction extends PluginAction {

	public ExportIbatorToFileAction() {
		super(null);
	}

	@Override
	public void executeAction(ActionEvent e) {
		DefaultTreeNode treeNode = BookmarkTreeUtil.getInstance().getLastSelectedPathComponent();
		if(treeNode == null){
			return;
		}
		//从tree中获取数据
		Identifier id = (Identifier) treeNode.getUserObject();
		// Only bookmark nodes go on; any other node type returns silently.
		int type = id.getType();
		if(!BookMarkPubInfo.isBookmarkNode(type)){
			return;
		}
		WebExploreConfiguration weConfig = IbatorManager.getInstance().getConfiguration(id.getBookmark().getAliasName());
		// With no stored configuration, or no Ibator configuration inside it, there is nothing to
		// export, and no message is shown.
		if(weConfig == null || weConfig.getIbatorConfig() == null){
			return;
		}
		
		// The constructor passes null, so the first run creates the command; later runs keep that
		// instance and only swap its configuration.
		if(command == null){
			command = new ExportIbatorToFileCommand(weConfig.getIbatorConfig());
		}else{
			((ExportIbatorToFileCommand)command).setIbatorConfig(weConfig.getIbatorConfig());
		}
		super.executeAction(e);
	}

}
