/*
 * Plugs the memcached viewer into the host application. load restores saved services and editor
 * text through InfoManage. initialize registers the action resource bundle and adds the view
 * action to the tools menu. unload disconnects everything, closes the frame and writes the state
 * back. The Resource sits in a static field so the static string and icon helpers can use it; it
 * is filled when the first instance is built.
 */
package com.fenlanor.plugin.memcachedviewer;

import com.fenlanor.action.framework.ActionResourceMgr;
import com.fenlanor.action.framework.CsAction;
import com.fenlanor.api.ApplicationAPI;
import com.fenlanor.plugin.BasePlugin;
import com.fenlanor.plugin.PluginException;
import com.fenlanor.plugin.PluginResource;
import com.fenlanor.plugin.Resource;
import com.fenlanor.plugin.memcachedviewer.action.ViewAction;
import com.fenlanor.plugin.memcachedviewer.gui.MemcachedViewFrame;
import com.fenlanor.plugin.memcachedviewer.meta.ServiceManage;
import com.fenlanor.pub.loadlib.LoadJar;
import com.fenlanor.system.ISetting;
import com.fenlanor.system.Setting;
import com.fenlanor.system.SettingFactory;
import com.fenlanor.system.SystemConstant;
import com.fenlanor.view.log.LogProxy;

import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.Icon;

public class MemcachedViewerPlugin extends BasePlugin {
	/**
	 * The setting file lives in the same memcachedViewer folder that InfoManage.saveService
	 * cleans.
	 */
	private static final String SETTING_FILENAME = 
			SystemConstant.userPath + "plugin"+ SystemConstant.separator 
			+ "memcachedViewer" +SystemConstant.separator
			+ "setting";
	private static Resource resource;
	public static String pluginName;
	private CsAction viewAction;
	private ISetting setting;
	public MemcachedViewerPlugin() {
		// Filling the static field here lets getStringProperty and getIcon work once any instance
		// exists.
		resource = getResource();
	}

	@Override
	public String getAuthor() {
		return getResource().getString("author");
	}

	@Override
	public String getDescriptiveName() {
		return getResource().getString("description");
	}

	@Override
	public String getInternalName() {
		return getResource().getString("internalname");
	}

	@Override
	public void load() throws PluginException {
		pluginName = getInternalName();
		setting = SettingFactory.createSettingFactory(SETTING_FILENAME);
		InfoManage.loadService();
		InfoManage.loadEditorContent();
	}

	@Override
	public void initialize() throws PluginException {
		ResourceBundle resourceBundle = ResourceBundle.getBundle("com.fenlanor.plugin.memcachedviewer.action",
                Locale.getDefault());
		// Action texts are registered before the view action is fetched. That action's menu item
		// is then added to the tools menu.
		ActionResourceMgr.getInstance().addAllResource(resourceBundle);
		
		viewAction = Setting.getInstance().getShortcutManager().getActionByClass(ViewAction.class);
		ApplicationAPI.getApplication().getApplicationMenuBarAPI().addMenuToTool(viewAction.getMenuItem(), true);
	}

	@Override
	public void unload() {
		// saveService cleans the shared folder, so the editor text and the setting file must be
		// saved after it, as in this order.
		ServiceManage.getInstance().disconnectAll();
		MemcachedViewFrame.close();
		InfoManage.saveService();
		InfoManage.saveEditorContent();
		setting.saveSetting();
	}

	@Override
	public Resource getResource() {
		// Created on first use and then shared by all instances. The constructor's call is
		// normally the first one.
		if(resource == null){
			resource = new PluginResource("com.fenlanor.plugin.memcachedviewer.resource", this);
		}
		return resource;
	}
	
	@Override
	public ISetting getSetting() {
		return setting;
	}
	/**
	 * 通过类名来获取Class
	 * @param name
	 * @return
	 */
	public static Class<?> loadClassByName(String name){
		// Returns null for a null or empty name, and also for a class the plugin jar cannot find.
		// The not-found case is only logged.
		if(name == null || name.equals(""))return null;
		
		Class<?> c = null;
		try {
			c = LoadJar.getInstance().getClassByName(name);
		} catch (ClassNotFoundException e1) {
			LogProxy.errorLog(e1.getMessage(), e1);
		}
		return c;
	}
	
	public static String getStringProperty(String key){
		if(resource == null){
			// Fails at once when no plugin instance has yet filled the static resource.
			throw new RuntimeException("The plugin hasn't been initialized");
		}
		return resource.getString(key);
	}
	
	public static Icon getIcon(String key){
		if(resource == null){
			throw new RuntimeException("The plugin hasn't been initialized");
		}
		return resource.getIcon(key);
	}
}
