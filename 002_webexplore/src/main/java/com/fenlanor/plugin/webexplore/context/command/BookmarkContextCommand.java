/*
 * Opens the configuration dialog for a bookmark supplied earlier through setBookmark; without one,
 * exectue returns at once. The configuration is fetched by the bookmark's alias name. On first
 * use, a default one is built from the bookmark and registered under that alias before the dialog
 * is shown.
 */
package com.fenlanor.plugin.webexplore.context.command;

import com.fenlanor.bookmarkBean.Bookmark;
import com.fenlanor.plugin.webexplore.IbatorManager;
import com.fenlanor.plugin.webexplore.WebExplorePlugin;
import com.fenlanor.plugin.webexplore.ibator.ConfigurationSetting;
import com.fenlanor.plugin.webexplore.ibator.WebExploreConfiguration;
import com.fenlanor.plugin.webexplore.ibator.WorkspaceUtil;

public class BookmarkContextCommand extends PluginActionCommand {
	private Bookmark bookmark;
	
	public BookmarkContextCommand() {
		setPluginByInternalName(WebExplorePlugin.pluginName);
	}

	@Override
	public void exectue() throws Exception {
		if(bookmark == null){
			return;
		}
		
		WebExploreConfiguration config = IbatorManager.getInstance().getConfiguration(bookmark.getAliasName());
		if(config == null){
			config = WorkspaceUtil.createDefaultConfiguration(bookmark);
			IbatorManager.getInstance().addConfiguration(bookmark.getAliasName(), config);
		}
		ConfigurationSetting setting = new ConfigurationSetting(config);
		setting.showConfigurationDialog();
	}

	public Bookmark getBookmark() {
		return bookmark;
	}

	public void setBookmark(Bookmark bookmark) {
		this.bookmark = bookmark;
	}

}
