/*
 * Base for the WebExplore plugin commands: it holds the IPlugin a command belongs to, either given
 * directly or found through PluginManage by internal name, while exectue does nothing until a
 * subclass overrides it.
 */
package com.fenlanor.plugin.webexplore.context.command;

import com.fenlanor.action.common.ActionCommand;
import com.fenlanor.plugin.IPlugin;
import com.fenlanor.plugin.PluginInfo;
import com.fenlanor.plugin.PluginManage;
import com.fenlanor.plugin.webexplore.WebExplorePlugin;

/**
 * 为插件存在的ActionCommand
 *
 */
public class PluginActionCommand implements ActionCommand {
	private IPlugin plugin;

	public PluginActionCommand(){
		setPluginByInternalName(WebExplorePlugin.pluginName);
	}

	public PluginActionCommand(IPlugin plugin) {
		this.plugin = plugin;
	}

	/* (non-Javadoc)
	 * @see com.fenlanor.action.common.ActionCommand#exectue()
	 */
	public void exectue() throws Exception {

	}

	/**
	 * 通过internalName设置plugin
	 * @param name
	 */
	public void setPluginByInternalName(String name){
		PluginInfo pi = PluginManage.getInstance().getPlugin(name);
		// An unknown name leaves plugin null, so getPlugin callers must allow for null.
		if(pi == null) plugin = null;
		else plugin = pi.getPlugin();
	}

	/**
	 * @see #plugin
	 */
	public IPlugin getPlugin() {
		return plugin;
	}

}
