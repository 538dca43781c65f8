/*
 * Keeps one shared map from bookmark alias name to that bookmark's WebExplore configuration, read
 * from ibator.xml in the user's plugin/WebExplore directory the first time getInstance is called.
 * Callers read, add, remove and rename entries through synchronized methods that share this map.
 * saveToFile writes it back as one Ibator configuration file per entry beside ibator.xml, with
 * ibator.xml listing the models. Models whose bookmark no longer exists are dropped while loading,
 * so their entries are not carried into the map.
 */
package com.fenlanor.plugin.webexplore;

import com.fenlanor.bookmarkBean.BookmarkManage;
import com.fenlanor.plugin.webexplore.ibator.ConfigModel;
import com.fenlanor.plugin.webexplore.ibator.WebExploreConfiguration;
import com.fenlanor.plugin.webexplore.ibator.WorkspaceUtil;
import com.fenlanor.pub.loadlib.LoadJar;
import com.fenlanor.pub.parse.xml.XMLBeanUtil;
import com.fenlanor.pub.parse.xml.XMLException;
import com.fenlanor.pub.util.FileUtil;
import com.fenlanor.system.SystemConstant;
import com.fenlanor.view.log.LogProxy;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
* WebExplore插件对象管理类<br/>
* Project:fenlanor<br/>
*/
public class IbatorManager {

	/**
	 * 管理对象
	 */
	private static IbatorManager manager;

	/**
	 * 书签对应的Ibator配置对象的Map对象
	 */
	private Map<String, WebExploreConfiguration> bookmark2Ibator;

	private IbatorManager(){
		// The map is filled only here, so later changes to ibator.xml are not reread while the
		// singleton lives.
		bookmark2Ibator = loadFromFile();
	}

	/**
	 * 取得当前管理对象的实例
	 */
	public static synchronized IbatorManager getInstance(){
		// Lazy creation under the class lock, so concurrent first calls build only one instance
		// and read the file once.
		if(manager == null){
			manager = new IbatorManager();
		}
		return manager;
	}

	public synchronized WebExploreConfiguration getConfiguration(String bookmark){
		return bookmark2Ibator.get(bookmark);
	}

	/**
	 * 将书签和ibator的对应关系添加到内部缓存中
	 */
	public synchronized void addConfiguration(String bookmark, WebExploreConfiguration config){
		bookmark2Ibator.put(bookmark, config);
	}

	/**
	 * 删除某个书签的ibator配置对象
	 */
	public synchronized WebExploreConfiguration removeConfiguration(String bookmark){
		return bookmark2Ibator.remove(bookmark);
	}

	/**
	 * 改名
	 */
	public synchronized void changeAlias(String oldBookmark, String newBookmark){
		// The map is keyed by alias name, so a rename has to move the entry. If the old alias has
		// no configuration nothing is added, so no null entry appears under the new name. The
		// configuration names its bookmark too (saveToFile finds the bookmark by it).
		WebExploreConfiguration config = removeConfiguration(oldBookmark);
		if(config == null){
			return;
		}
		config.setBookmark(newBookmark);
		addConfiguration(newBookmark, config);
	}

	/**
	 * 是否有指定书签的Ibator配置对象
	 */
	public synchronized boolean hasConfiguration(String bookmark){
		// An entry stored with a null configuration counts as absent here.
		return (bookmark2Ibator.get(bookmark)!=null);
	}

	private Map<String, WebExploreConfiguration> loadFromFile(){
		Map<String, WebExploreConfiguration> tempMap = new HashMap<String, WebExploreConfiguration>();
		File file = new File(SystemConstant.userPath+"plugin"+SystemConstant.separator+"WebExplore");
		File configFile = new File(file, "ibator.xml");
		final XMLBeanUtil xb = new XMLBeanUtil(LoadJar.getInstance().getClassLoader());

		// No saved file yet gives an empty map rather than an error.
		if(!configFile.exists()){
			return tempMap;
		}

		Object bean = null;
		try {
			// Any failure while parsing is logged and yields an empty map.
			bean = xb.importBeanFromXML(configFile);
		} catch (Exception e) {
			LogProxy.errorReport(e.getMessage(), e);
			return tempMap;
		}
		// A file whose root bean is not a List is ignored the same way.
		if(!(bean instanceof List)){
			return tempMap;
		}
		List<ConfigModel> list = (List<ConfigModel>)bean;
		for(ConfigModel model : list){
			// Skips models whose bookmark has been deleted, so they are not written back at the
			// next save.
			if(!BookmarkManage.getInstance().isExist(model.getBookmark())){
				continue;
			}
			WebExploreConfiguration config = WorkspaceUtil.transModel2Configuration(model);
			tempMap.put(model.getBookmark(), config);
		}
		return tempMap;
	}

	/**
	 * 缓存文件到本地磁盘
	 */
	public synchronized void saveToFile(){
		File file = new File(SystemConstant.userPath+"plugin"+SystemConstant.separator+"WebExplore");
		if(!file.exists()){
			file.mkdirs();
		}
		try {
			// Runs on the whole WebExplore directory, which also holds the plugin's setting file;
			// WebExplorePlugin.unload saves settings after this call. An IOException here is only
			// printed and writing continues.
			FileUtil.cleanDirectory(file);
		} catch (IOException e) {
			e.printStackTrace();
		}
		File configFile = new File(file, "ibator.xml");

		if(bookmark2Ibator == null){
			FileUtil.writeSimpleTextToFile("", configFile);
		}else{
			List<ConfigModel> list = new ArrayList<ConfigModel>(bookmark2Ibator.size());
			for(WebExploreConfiguration config: bookmark2Ibator.values()){
				ConfigModel model = WorkspaceUtil.transConfiguration2Model(config);

				//保存Ibator配置文件
				File ibatorFile = new File(file, model.getIbatorConfigurationFile());
				model.setIbatorConfigurationFile(ibatorFile.getAbsolutePath());
				list.add(model);
				WorkspaceUtil.saveIbatorConfiguration(ibatorFile, config.getIbatorConfig());
			}

			XMLBeanUtil xb = new XMLBeanUtil();
			try {
				xb.exportBeanToXML(configFile, list, "WebExplore");
			} catch (XMLException e) {
				LogProxy.errorReport(e.getMessage(), e);
			}
		}
	}
}
