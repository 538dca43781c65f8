/*
 * Hooks the WebExplore code-generation features into the host application through the plugin
 * lifecycle: load stores the internal name and opens the settings file, initialize builds the
 * menus and listeners, and unload persists state. initialize places the same shared actions in
 * submenus on bookmark, table and pub nodes of the bookmark tree and in a WebExplore menu on the
 * menu bar. Tree selection and bookmark connection changes both call checkActionEnabled, which
 * enables actions from the selected node's type, its bookmark's connection state and its
 * configuration in IbatorManager. Bookmark renames and deletions are forwarded to IbatorManager so
 * its alias-keyed map follows the bookmarks. The static resource and pluginName let other classes
 * reach strings, icons and this plugin instance.
 */
package com.fenlanor.plugin.webexplore;

import com.fenlanor.action.framework.ActionResourceMgr;
import com.fenlanor.action.framework.CsAction;
import com.fenlanor.api.ApplicationAPI;
import com.fenlanor.bookmarkBean.Bookmark;
import com.fenlanor.bookmarkBean.BookmarkEvent;
import com.fenlanor.bookmarkBean.BookmarkListener;
import com.fenlanor.bookmarkBean.BookmarkManage;
import com.fenlanor.plugin.BasePlugin;
import com.fenlanor.plugin.PluginException;
import com.fenlanor.plugin.PluginResource;
import com.fenlanor.plugin.Resource;
import com.fenlanor.plugin.webexplore.context.action.ContextMenuAction;
import com.fenlanor.plugin.webexplore.context.action.ExportIbatorToFileAction;
import com.fenlanor.plugin.webexplore.context.action.FastGenerateCodeAction;
import com.fenlanor.plugin.webexplore.context.action.FastGenerateJavaModelAction;
import com.fenlanor.plugin.webexplore.context.action.FastGenerateJavaModelAsAction;
import com.fenlanor.plugin.webexplore.context.action.GenerateJavaModelWithWizardAction;
import com.fenlanor.plugin.webexplore.context.action.GenerateWithConfigurationAction;
import com.fenlanor.plugin.webexplore.context.action.IbatorGenerateCodeAction;
import com.fenlanor.plugin.webexplore.ibator.WebExploreConfiguration;
import com.fenlanor.pub.loadlib.LoadJar;
import com.fenlanor.system.ISetting;
import com.fenlanor.system.Setting;
import com.fenlanor.system.SettingFactory;
import com.fenlanor.system.SystemConstant;
import com.fenlanor.system.menubuild.IconResource;
import com.fenlanor.view.ViewManage;
import com.fenlanor.view.bookmarkview.BookMarkMenuManage;
import com.fenlanor.view.bookmarkview.BookMarkPubInfo;
import com.fenlanor.view.bookmarkview.BookmarkTreeUtil;
import com.fenlanor.view.bookmarkview.model.Identifier;
import com.fenlanor.view.log.LogProxy;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.Icon;
import javax.swing.JMenu;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;

import org.apache.ibatis.ibator.internal.IbatorObjectFactory;

/**
* WebExplore plugin<br/>
* Project:fenlanor<br/>
*/
public class WebExplorePlugin extends BasePlugin {

	/**
	 * Lives in the same WebExplore directory that IbatorManager.saveToFile works on, so the order
	 * of the two saves in unload matters.
	 */
	private static final String SETTING_FILENAME = SystemConstant.userPath+"plugin"+SystemConstant.separator+"WebExplore"+SystemConstant.separator+"setting";
	/**
	 * 本插件名称：internalname
	 */
	public static String pluginName;

	/**
	 * Static so getStringProperty and getIcon work without a plugin reference; it is set as soon
	 * as any instance is constructed.
	 */
	private static Resource resource;
	/**
	 * A single listener instance is shared by every bookmark so the same object can be removed
	 * when a bookmark is deleted.
	 */
	private BookmarkPropertyChangeListener bookmarkAliasListener;
	private CsAction contextMenuAction;
	private CsAction fastGenerateCodeAction;
	private CsAction fastGenerateJavaModelAction;
	private CsAction fastGenerateJavaModelAsAction;
	private CsAction generateWithConfigurationAction;
	private CsAction generateJavaModelWithWizardAction;
	private CsAction exportIbatorToFileAction;

	private ISetting setting;

	/**
	 * Assigning resource here makes the static accessors usable right after construction, before
	 * load or initialize run.
	 */
	public WebExplorePlugin() {
		super();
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
		// WebExploreUtil looks this plugin up by this name, so it must be set before any file
		// dialog is opened.
		pluginName = getInternalName();

		setting = SettingFactory.createSettingFactory(SETTING_FILENAME);
	}


	@Override
	public void initialize() throws PluginException {
		// The Ibator class loader is set before IbatorManager is first created, since creating it
		// reads the saved configurations.
		IbatorObjectFactory.setExternalClassLoader(LoadJar.getInstance().getClassLoader());
		// Called only for its side effect of loading ibator.xml now, while the bookmarks it checks
		// against are present.
		IbatorManager.getInstance();

		ResourceBundle resourceBundle = ResourceBundle.getBundle("com.fenlanor.plugin.webexplore.action", Locale.getDefault());
		// Action texts come from this bundle, so it is registered before any action below is
		// fetched from the shortcut manager.
		ActionResourceMgr.getInstance().addAllResource(resourceBundle);
		BookMarkMenuManage bmmm = (BookMarkMenuManage)ViewManage.getInstance().getBookmarkView().getBookmarkMenuManage();
		bmmm.addSeparatorOnBookmark();
		//添加插件配置菜单
		contextMenuAction = Setting.getInstance().getShortcutManager().getActionByClass(ContextMenuAction.class);
		bmmm.addMenuOnBookmark(contextMenuAction.getMenuItem());

		//添加导出Ibator配置到文件
		exportIbatorToFileAction = Setting.getInstance().getShortcutManager().getActionByClass(ExportIbatorToFileAction.class);
		bmmm.addMenuOnBookmark(exportIbatorToFileAction.getMenuItem());

		//添加"Generate code"菜单，书签
		JMenu menuForBookmark = new JMenu(getResource().getString("WebExplorePlugin.bookmarkmenu.generate.parentmenu"));
		menuForBookmark.setIcon(IconResource.getBlankIcon());
		fastGenerateCodeAction = Setting.getInstance().getShortcutManager().getActionByClass(FastGenerateCodeAction.class);
		menuForBookmark.add(fastGenerateCodeAction.getMenuItem());
		generateWithConfigurationAction = Setting.getInstance().getShortcutManager().getActionByClass(GenerateWithConfigurationAction.class);
		menuForBookmark.add(generateWithConfigurationAction.getMenuItem());
		//Java Model
		JMenu modelMenuForBookmark = new JMenu(getResource().getString("WebExplorePlugin.bookmarkmenu.generatemodel.parentmenu"));
		fastGenerateJavaModelAction = Setting.getInstance().getShortcutManager().getActionByClass(FastGenerateJavaModelAction.class);
		fastGenerateJavaModelAsAction = Setting.getInstance().getShortcutManager().getActionByClass(FastGenerateJavaModelAsAction.class);
		generateJavaModelWithWizardAction = Setting.getInstance().getShortcutManager().getActionByClass(GenerateJavaModelWithWizardAction.class);
		modelMenuForBookmark.add(fastGenerateJavaModelAction.getMenuItem());
		modelMenuForBookmark.add(fastGenerateJavaModelAsAction.getMenuItem());
		modelMenuForBookmark.add(generateJavaModelWithWizardAction.getMenuItem());
		menuForBookmark.add(modelMenuForBookmark);
		bmmm.addMenuOnBookmark(menuForBookmark);


		//添加"Generate code"菜单，实体
		JMenu menuForEntity = new JMenu(getResource().getString("WebExplorePlugin.bookmarkmenu.generate.parentmenu"));
		menuForEntity.setIcon(IconResource.getBlankIcon());
		menuForEntity.add(fastGenerateCodeAction.getMenuItem());
		menuForEntity.add(generateWithConfigurationAction.getMenuItem());
		//Java Model
		JMenu modelMenuForEntity = new JMenu(getResource().getString("WebExplorePlugin.bookmarkmenu.generatemodel.parentmenu"));
		modelMenuForEntity.setIcon(IconResource.getBlankIcon());
		modelMenuForEntity.add(fastGenerateJavaModelAction.getMenuItem());
		modelMenuForEntity.add(fastGenerateJavaModelAsAction.getMenuItem());
		modelMenuForEntity.add(generateJavaModelWithWizardAction.getMenuItem());
		menuForEntity.add(modelMenuForEntity);

		bmmm.addSeparatorOnTable();
		bmmm.addMenuOnTable(menuForEntity);

		//添加"Generate code"菜单，表属性
		JMenu menuForPub = new JMenu(getResource().getString("WebExplorePlugin.bookmarkmenu.generate.parentmenu"));
		menuForPub.setIcon(IconResource.getBlankIcon());
		menuForPub.add(generateWithConfigurationAction.getMenuItem());
		//Java Model
		JMenu modelMenuForPub = new JMenu(getResource().getString("WebExplorePlugin.bookmarkmenu.generatemodel.parentmenu"));
		modelMenuForPub.setIcon(IconResource.getBlankIcon());
		modelMenuForPub.add(generateJavaModelWithWizardAction.getMenuItem());
		menuForPub.add(modelMenuForPub);

		bmmm.addSeparatorOnPub();
		bmmm.addMenuOnPub(menuForPub);

		JMenu webExploreMenu = new JMenu("WebExplore");
		webExploreMenu.add(contextMenuAction.getMenuItem());
		JMenu generateCodeMenu = new JMenu(getResource().getString("WebExplorePlugin.bookmarkmenu.generate.parentmenu"));
		generateCodeMenu.add(fastGenerateCodeAction.getMenuItem());
		generateCodeMenu.add(generateWithConfigurationAction.getMenuItem());
		JMenu modelMenuForGenerateCode = new JMenu(getResource().getString("WebExplorePlugin.bookmarkmenu.generatemodel.parentmenu"));
		modelMenuForGenerateCode.setIcon(IconResource.getBlankIcon());
		modelMenuForGenerateCode.add(fastGenerateJavaModelAction.getMenuItem());
		modelMenuForGenerateCode.add(fastGenerateJavaModelAsAction.getMenuItem());
		modelMenuForGenerateCode.add(generateJavaModelWithWizardAction.getMenuItem());
		generateCodeMenu.add(modelMenuForGenerateCode);
		webExploreMenu.add(generateCodeMenu);
		webExploreMenu.addSeparator();
		webExploreMenu.add(exportIbatorToFileAction.getMenuItem());
		// Kept only as a local, so neither checkActionEnabled nor disableAllAction ever changes
		// its enabled state.
		CsAction ibatorGenerateCodeAction = Setting.getInstance().getShortcutManager().getActionByClass(IbatorGenerateCodeAction.class);
		webExploreMenu.addSeparator();
		webExploreMenu.add(ibatorGenerateCodeAction.getMenuItem());
		webExploreMenu.setMnemonic('W');
		ApplicationAPI.getApplication().getApplicationMenuBarAPI().addMenu(webExploreMenu);

		// Actions start disabled until the first tree selection runs checkActionEnabled.
		contextMenuAction.setEnabled(false);
		fastGenerateCodeAction.setEnabled(false);
		fastGenerateJavaModelAction.setEnabled(false);
		fastGenerateJavaModelAsAction.setEnabled(false);
		generateWithConfigurationAction.setEnabled(false);
		exportIbatorToFileAction.setEnabled(false);
		generateJavaModelWithWizardAction.setEnabled(false);

		//监听书签别名的修改事件
		bookmarkAliasListener = new BookmarkPropertyChangeListener();
		// Bookmarks that already exist get the listener here; bookmarkAdded covers ones created
		// later.
		List<Bookmark> bookmarkList = BookmarkManage.getInstance().getBookmarks();
		for(Bookmark bookmark : bookmarkList){
			bookmark.addPropertyListener(bookmarkAliasListener);
		}
		BookmarkManage.getInstance().addBookmarkListener(new BookmarkListener(){
			public void bookmarkAdded(BookmarkEvent e){
				e.getBookmark().addPropertyListener(bookmarkAliasListener);
			}
			public void bookmarkDeleted(BookmarkEvent e){
				e.getBookmark().removePropertyListener(bookmarkAliasListener);
				// The configuration is dropped from the in-memory map by alias name, so the next
				// saveToFile no longer writes it.
				IbatorManager.getInstance().removeConfiguration(e.getBookmark().getAliasName());
			}
		});

		//监听树的选中行
		ViewManage.getInstance().getBookmarkView().getConnectTree().getSelectionModel().addTreeSelectionListener(new TreeSelectionListener(){
			public void valueChanged(TreeSelectionEvent e){
				checkActionEnabled();
			}
		});
	}

	@Override
	public void unload() {
		// Configurations are saved first because saveToFile runs FileUtil.cleanDirectory on the
		// directory that also holds the setting file; saveSetting then writes the settings after
		// that.
		IbatorManager.getInstance().saveToFile();
		//保存设置
		setting.saveSetting();
	}

	/**
	 * Lazily created so the constructor and the getters can call it in any order; the result is
	 * shared through the static field.
	 */
	public Resource getResource() {
		if(resource == null){
			resource = new PluginResource("com.fenlanor.plugin.webexplore.resource", this);
		}
		return resource;
	}

	public ISetting getSetting(){
		return setting;
	}

	/**
	 * Recomputes the enabled state of all seven field actions from the last selected tree node. No
	 * selection, a user object that is not an Identifier, or type 0 disables everything. Example:
	 * a connected bookmark whose configuration has two Ibator contexts, with a node of type 5,
	 * enables the configuration and wizard actions and disables the fast ones; the same node on a
	 * disconnected bookmark disables all five generate actions.
	 */
	public void checkActionEnabled(){
		DefaultMutableTreeNode n = BookmarkTreeUtil.getInstance().getLastSelectedPathComponent();
		if(n == null){
			disableAllAction();
			return;
		}
		Object userObj = n.getUserObject();
		if(userObj instanceof Identifier){
			Identifier id = (Identifier)userObj;
			if(id.getType() == 0){
				disableAllAction();
				return;
			}
			// The configuration action follows only the node kind, while export also needs a saved
			// Ibator configuration for this bookmark.
			if(BookMarkPubInfo.isBookmarkNode(id.getType())){
				contextMenuAction.setEnabled(true);

				WebExploreConfiguration weConfig = IbatorManager.getInstance().getConfiguration(id.getBookmark().getAliasName());
				if(weConfig == null || weConfig.getIbatorConfig()==null){
					exportIbatorToFileAction.setEnabled(false);
				}else{
					exportIbatorToFileAction.setEnabled(true);
				}
			}else{
				contextMenuAction.setEnabled(false);
				exportIbatorToFileAction.setEnabled(false);
			}
			// This part applies to every node type that reached here, not only to bookmark nodes.
			Bookmark bookmark = id.getBookmark();
			WebExploreConfiguration config = IbatorManager.getInstance().getConfiguration(bookmark.getAliasName());
			// 书签已连接且配置了至少一个Ibator上下文时才可产生代码
			boolean isValid = true;
			if(!bookmark.isConnected()){
				isValid = false;
			}else{
				if(config == null || config.getIbatorConfig()== null || config.getIbatorConfig().getIbatorContexts().size()==0){
					isValid = false;
				}
			}
			// Types 1, 2 and 10 enable all five generate actions when isValid, types 5, 6 and 9
			// only the configuration and wizard actions, and any other type disables them.
			switch(id.getType()){
				case 1:
				case 2:
				case 10:
					fastGenerateCodeAction.setEnabled(isValid);
					generateWithConfigurationAction.setEnabled(isValid);
					fastGenerateJavaModelAction.setEnabled(isValid);
					fastGenerateJavaModelAsAction.setEnabled(isValid);
					generateJavaModelWithWizardAction.setEnabled(isValid);
					break;
				case 5:
				case 6:
				case 9:
					fastGenerateCodeAction.setEnabled(false);
					generateWithConfigurationAction.setEnabled(isValid);
					generateJavaModelWithWizardAction.setEnabled(isValid);
					fastGenerateJavaModelAction.setEnabled(false);
					fastGenerateJavaModelAsAction.setEnabled(false);
					break;
				default:
				{
					fastGenerateCodeAction.setEnabled(false);
					generateWithConfigurationAction.setEnabled(false);
					fastGenerateJavaModelAction.setEnabled(false);
					fastGenerateJavaModelAsAction.setEnabled(false);
					generateJavaModelWithWizardAction.setEnabled(false);
					break;
				}
			}
		}else{
			disableAllAction();
		}
	}

	/**
	 * Covers the same seven actions that checkActionEnabled sets.
	 */
	private void disableAllAction(){
		contextMenuAction.setEnabled(false);
		exportIbatorToFileAction.setEnabled(false);
		fastGenerateCodeAction.setEnabled(false);
		generateWithConfigurationAction.setEnabled(false);
		fastGenerateJavaModelAction.setEnabled(false);
		fastGenerateJavaModelAsAction.setEnabled(false);
		generateJavaModelWithWizardAction.setEnabled(false);
	}

	/**
	 * A rename moves the configuration to the new alias in IbatorManager; a connection change
	 * rechecks actions, since isValid depends on it. Other properties are ignored.
	 */
	class BookmarkPropertyChangeListener implements PropertyChangeListener{
		public void propertyChange(PropertyChangeEvent evt){
			if(evt.getPropertyName().equals("aliasName")){
				IbatorManager.getInstance().changeAlias((String)evt.getOldValue(), (String)evt.getNewValue());
			}else if(evt.getPropertyName().equals("connected")){
				//系统中连接状态发生变化，则更新相关按钮
				checkActionEnabled();
			}
		}
	}

	/**
	 * 加载类
	 * @param name  类名
	 * @return Class;错误时返回<code>null</code>
	 */
	public static Class<?> loadClassByName(String name){
		// Null or empty names return null without asking the loader.
		if(name == null || name.equals("")){
			return null;
		}
		Class<?> c = null;
		try {
			c = LoadJar.getInstance().getClassByName(name);
		} catch (ClassNotFoundException e1) {
			// A missing class is logged and null is returned, so callers must check the result.
			LogProxy.errorLog(e1.getMessage(), e1);
		}
		return c;
	}

	public static String getStringProperty(String key){
		// Fails fast when no plugin instance has been constructed yet, since resource is assigned
		// only from an instance.
		if(resource == null){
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
