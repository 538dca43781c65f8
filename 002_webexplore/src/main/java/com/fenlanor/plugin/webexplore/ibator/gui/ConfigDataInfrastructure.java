/*
 * Serializable holder for the state collected while importing a configuration file: flags and name
 * sets for catalogs and schemas, how often each table-name prefix occurs, the table configurations
 * read from the file, and those edited since. modifyTableConfig moves a key out of the imported
 * map into the edited map, and retrieveTableConfig looks in the edited map first, then in the
 * imported one. The name sets and the imported map stay null until their setters run, and the
 * lookup methods treat null as empty.
 */
package com.fenlanor.plugin.webexplore.ibator.gui;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.apache.ibatis.ibator.config.TableConfiguration;

/**
 * 辅助于导入配置文件
 *
 */
public class ConfigDataInfrastructure implements Serializable{

	private static final long serialVersionUID = 1L;

	/**是否支持catalog*/
	private boolean isSupportCatalog = false;
	/**是否支持schema*/
	private boolean isSupportSchema = false;
	//catalog名
	private Set<String> catalogs;
	//schema名
	private Set<String> schemas;
	//表名前缀出现的频率
	private Map<String, Integer> prefixCountMap;
	//配置文件中表的配置
	private Map<String, TableConfiguration> name2Config;
	//修改过的表配置
	private Map<String, TableConfiguration> modifiedName2Config = new HashMap<String, TableConfiguration>();

	/**
	 * The prefix map is created here so that addPrefixCount works without a prior setter call.
	 */
	public ConfigDataInfrastructure() {
		super();
		prefixCountMap = new HashMap<String, Integer>();
	}

	public boolean isSupportCatalog() {
		return isSupportCatalog;
	}
	public void setSupportCatalog(boolean isSupportCatalog) {
		this.isSupportCatalog = isSupportCatalog;
	}
	public boolean isSupportSchema() {
		return isSupportSchema;
	}
	public void setSupportSchema(boolean isSupportSchema) {
		this.isSupportSchema = isSupportSchema;
	}
	public Set<String> getCatalogs() {
		return catalogs;
	}

	/**
	 * A null set answers false instead of throwing.
	 */
	public boolean isContainCatalog(String name){
		if(catalogs == null)
			return false;

		return catalogs.contains(name);
	}

	public void setCatalogs(Set<String> catalogs) {
		this.catalogs = catalogs;
	}
	public Set<String> getSchemas() {
		return schemas;
	}

	public boolean isContainSchema(String name){
		if(schemas == null)
			return false;

		return schemas.contains(name);
	}

	public void setSchemas(Set<String> schemas) {
		this.schemas = schemas;
	}

	/**
	 * Calling this twice with "t_" leaves "t_" mapped to 2.
	 */
	public void addPrefixCount(String prefix){
		Integer count = prefixCountMap.get(prefix);
		if(count == null){
			prefixCountMap.put(prefix, 1);
		}else{
			prefixCountMap.put(prefix, count.intValue()+1);
		}
	}

	public boolean hasTableConfigWithPrefix(String prefix){
		Integer count = prefixCountMap.get(prefix);
		if(count == null)
			return false;

		// Counts set through setPrefixCountMap may be 0, which is why the test is "> 0" and not
		// just presence.
		return count.intValue() > 0;
	}

	public Map<String, TableConfiguration> getName2Config() {
		return name2Config;
	}

	/**
	 * Reads only the imported map and ignores edits; retrieveTableConfig gives the merged view.
	 */
	public TableConfiguration getTableConfig(String key){
		if(name2Config == null)
			return null;

		return name2Config.get(key);
	}

	public boolean isContainsTableConfig(String key){
		if(name2Config == null)
			return false;

		return name2Config.containsKey(key);
	}

	/**
	 * 从该对象的参数中去掉此key并返回
	 * @see Map#remove(Object)
	 */
	public TableConfiguration removeTableConfiguration(String key){
		if(name2Config == null)
			return null;
		return name2Config.remove(key);
	}

	public void setName2Config(Map<String, TableConfiguration> name2Config) {
		this.name2Config = name2Config;
	}

	/**
	 * Removing the key from the imported map keeps each key in one map only; calling this again
	 * for the same key replaces the earlier edit.
	 */
	public void modifyTableConfig(String key, TableConfiguration tableConfig){
		if(name2Config != null){
			name2Config.remove(key);
		}

		modifiedName2Config.put(key, tableConfig);
	}

	/**
	 * If a key is present in both maps, for example after setName2Config restores it, the edited
	 * entry wins.
	 */
	public TableConfiguration retrieveTableConfig(String key){
		TableConfiguration tc = modifiedName2Config.get(key);
		if(tc == null && name2Config != null){
			tc = name2Config.get(key);
		}

		return tc;
	}
	public Map<String, TableConfiguration> getModifiedName2Config() {
		// Returns the live map, so changes made by callers affect this object.
		return modifiedName2Config;
	}

	public void setModifiedName2Config(
			Map<String, TableConfiguration> modifiedName2Config) {
		this.modifiedName2Config = modifiedName2Config;
	}

	/**
	 * Contents are cleared in place, so maps and sets handed in through setters or taken from
	 * getters are emptied as well; the two support flags keep their values.
	 */
	public void clear(){
		if(catalogs != null){
			catalogs.clear();
		}

		if(schemas != null){
			schemas.clear();
		}

		if(name2Config != null){
			name2Config.clear();
		}

		if(modifiedName2Config != null){
			modifiedName2Config.clear();
		}

		if(prefixCountMap != null){
			prefixCountMap.clear();
		}
	}

	public Map<String, Integer> getPrefixCountMap() {
		return prefixCountMap;
	}

	public void setPrefixCountMap(Map<String, Integer> prefixCountMap) {
		this.prefixCountMap = prefixCountMap;
	}
}
