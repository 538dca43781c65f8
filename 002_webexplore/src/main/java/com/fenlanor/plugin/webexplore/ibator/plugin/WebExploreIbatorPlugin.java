package com.fenlanor.plugin.webexplore.ibator.plugin;

import org.apache.ibatis.ibator.api.IbatorPluginAdapter;

/**
 * the base class for all WebExplore plugins that extends from {@code IbatorPluginAdapter}.
 *
 */
public abstract class WebExploreIbatorPlugin extends IbatorPluginAdapter{
	/**
	 * Plugin classes built into WebExplore, each a subclass of this base class.
	 */
	public final static Class<?>[] SYSTEM_PLUGINS = new Class<?>[]{
		WebExploreCommentIbatorPlugin.class,
	};
	public WebExploreIbatorPlugin(){
		super();
	}
	/**
	 * get the description for this plugin
	 * @return the description
	 */
	public abstract String getDescription();
}
