/*
 * Handles the bookmark context-menu entry by opening the configuration settings dialog for the one
 * selected bookmark. All of the work happens inside executeAction; nothing goes through
 * PluginAction's task queue.
 */
package com.fenlanor.plugin.webexplore.context.action;

import com.fenlanor.bookmarkBean.Bookmark;
import com.fenlanor.plugin.webexplore.IbatorManager;
import com.fenlanor.plugin.webexplore.context.command.BookmarkContextCommand;
import com.fenlanor.plugin.webexplore.ibator.ConfigurationSetting;
import com.fenlanor.plugin.webexplore.ibator.WebExploreConfiguration;
import com.fenlanor.plugin.webexplore.ibator.WorkspaceUtil;
import com.fenlanor.view.bookmarkview.BookmarkTreeUtil;
import com.fenlanor.view.bookmarkview.model.Identifier;

import java.awt.event.ActionEvent;
import java.util.List;

public class ContextMenuAction extends PluginAction {

	public ContextMenuAction() {
		super(new BookmarkContextCommand());
	}

	@Override
	public void executeAction(ActionEvent e) {
		List<Identifier> selectData = BookmarkTreeUtil.getInstance().getCurrentSelectedIdentifiers();
		Bookmark bookmark = null;
		// Zero or several selected items, or a null list, end the action without showing a dialog.
		if(selectData != null && selectData.size() == 1){
			Identifier id = selectData.get(0);
			if(!(id instanceof Bookmark)){
				return;
			}
			bookmark = (Bookmark) id;
		}else{
			return;
		}
		if(bookmark == null){
			return;
		}
		
		WebExploreConfiguration config = IbatorManager.getInstance().getConfiguration(bookmark.getAliasName());
		// On first use, a default configuration is built from the bookmark and registered under
		// the same alias name used for the lookup.
		if(config == null){
			config = WorkspaceUtil.createDefaultConfiguration(bookmark);
			IbatorManager.getInstance().addConfiguration(bookmark.getAliasName(), config);
		}
		ConfigurationSetting setting = new ConfigurationSetting(config);
		setting.showConfigurationDialog();
	}

}
