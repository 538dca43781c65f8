package com.fenlanor.plugin.webexplore.ibator;

import com.fenlanor.bookmarkBean.Bookmark;
import com.fenlanor.plugin.webexplore.ibator.gui.ConfigDataInfrastructure;
import com.fenlanor.pub.parse.StringManager;
import com.fenlanor.pub.parse.StringManagerFactory;
import com.fenlanor.pub.util.FileUtil;
import com.fenlanor.view.log.LogProxy;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.apache.ibatis.ibator.config.ColumnRenamingRule;
import org.apache.ibatis.ibator.config.IbatorConfiguration;
import org.apache.ibatis.ibator.config.IbatorContext;
import org.apache.ibatis.ibator.config.JDBCConnectionConfiguration;
import org.apache.ibatis.ibator.config.ModelType;
import org.apache.ibatis.ibator.config.TableConfiguration;
import org.apache.ibatis.ibator.config.xml.IbatorConfigurationParser;

public class WorkspaceUtil {
private static final StringManager stringMgr = StringManagerFactory.getStringManager(WorkspaceUtil.class);	

public static final int CONTEXT_TYPE_EMPTY = 0;//empty

public static final int MERGE_TYPE_IGNORE = 0;//ignore
public static final int MERGE_TYPE_MERGE = 1;//merge
public static final int MERGE_TYPE_REPLACE = 2;//replace



/**
 * 
 * @param config
 * @param ibatorConfigFile config file which is relative to workspace
 */
public static ConfigModel transConfiguration2Model(WebExploreConfiguration config, String ibatorConfigFile){
	if(config == null) return null;
	
	ConfigModel model = new ConfigModel();
	Bookmark bookmark = config.getBookmarkObject();
	
	model.setBookmark(bookmark != null ? bookmark.getAliasName() : null);
	
	model.setDefaultContextId(config.getDefaultContextId());
	model.setIbatorConfigurationFile(ibatorConfigFile);
	model.setPredefinedTableConfig(config.getPredefinedTableConfig());
	model.setSqlMapConfigFile(config.getSqlMapConfigFile());
	
	return model;
}

public static ConfigModel transConfiguration2Model(WebExploreConfiguration config){
	if(config == null || config.getBookmarkObject() == null) return null;
	// The file name is built from the bookmark alias, e.g. alias "dev" gives
	// "IbatorConfig_dev.xml". Without a bookmark there is no name, so null is returned.
	return WorkspaceUtil.transConfiguration2Model(config, "IbatorConfig_" + config.getBookmarkObject().getAliasName() + ".xml");
}


/**
 * create an ibator configuration for the config if it has none but has a bookmark
 * @return true if a new ibator configuration has been created, or false otherwise
 */
public static boolean makeupIbatorConfiguration(WebExploreConfiguration config) {
	if(config == null) return false;
	
	// An existing ibator configuration is never replaced; without a bookmark nothing is created.
	if(config.getIbatorConfig() == null
			&& (config.getBookmarkObject() != null)
			){
		IbatorConfiguration ibatorConfig = new IbatorConfiguration();
		String file = config.getBookmarkObject().getDriver().getFilePath();
		// The driver path is added whenever it is non-empty, without the existence check used in
		// createDefaultConfiguration.
		if(file != null && !file.equals("")) ibatorConfig.addClasspathEntry(file);

		config.setIbatorConfig(ibatorConfig);
		
		return true;
	}
	
	return false;
}
/**
 * 
 * @param model
 * @return
 */
public static WebExploreConfiguration transModel2Configuration(ConfigModel model){
	if (model == null)	return null;
	
	WebExploreConfiguration config = new WebExploreConfiguration();
	config.setBookmark(model.getBookmark());
	config.setIbatorConfig(loadIbatorConfiguration(model.getIbatorConfigurationFile()));
	config.setPredefinedTableConfig(model.getPredefinedTableConfig());
	config.setDefaultContextId(model.getDefaultContextId());

	config.setSqlMapConfigFile(model.getSqlMapConfigFile());
	
	return config;
}



/**
 * load IbatorConfiguration from file
 * @param file ibator config file path
 * @return IbatorConfiguration instance if can be loaded, or null if failed to load
 */
private static IbatorConfiguration loadIbatorConfiguration( String file){
	// The parser adds non-fatal problems to this list; they are logged only when parsing succeeds.
	List<String> warnings = new ArrayList<String>();
	// A null path throws NullPointerException here rather than returning null.
	File configFile = new File(file);
	// A missing file yields null, the same as a file that fails to parse.
	if(!configFile.exists()) return null;
	
	IbatorConfigurationParser cp = new IbatorConfigurationParser(warnings);
	IbatorConfiguration config = null;
	try {
		config = cp.parseIbatorConfiguration(configFile);
	} catch (Exception e) {
		LogProxy.getProxy().error(e.getMessage());
		LogProxy.errorReport(e);
		return null;
	} 
	
	for(String msg : warnings){
		LogProxy.getProxy().warning(msg);
	}
	
	return config;
}

/**
 * save the IbatorConfiguration instance to Ibator configuration file.
 * 
 * @param file path to save the IbatorConfiguration instance
 * @param config the instance to be saved 
 */
public static void saveIbatorConfiguration(String file, IbatorConfiguration config){
	saveIbatorConfiguration(new File(file), config);
}

/**
 * save the IbatorConfiguration instance to Ibator configuration file.
 * 
 * @param file file instance to save the IbatorConfiguration instance
 * @param config the instance to be saved 
 */
public static void saveIbatorConfiguration(File file, IbatorConfiguration config){
	if(config == null || file == null) return;

	File parent = file.getParentFile();
	if(parent != null && !parent.exists()){
		parent.mkdirs();
	}
	
	// Nothing is written when there are no contexts, so an existing file keeps its old content.
	// The parent directories above are still created.
	if(config.getIbatorContexts() != null && config.getIbatorContexts().size() > 0){		
		String content = config.toDocument().getFormattedContent();
		FileUtil.writeSimpleTextToFile(content, file);
	}
}

public static WebExploreConfiguration createDefaultConfiguration(Bookmark bookmark){
	if(bookmark == null){
		return null;
	}
	
	WebExploreConfiguration config = new WebExploreConfiguration();
	config.setBookmark(bookmark.getAliasName());
	
	IbatorConfiguration ibatorConfig = new IbatorConfiguration();

	String file = bookmark.getDriver().getFilePath();
	// The driver jar is added to the classpath only if the file exists on disk.
	if(file != null && !file.equals("") && new File(file).exists()) ibatorConfig.addClasspathEntry(file);
	
	
	config.setIbatorConfig(ibatorConfig);
	
	return config;
}

public static void buildDefaultJdbcConfiguration(IbatorContext context, Bookmark bookmark){
	// With a null bookmark the context is left without a JDBC configuration.
	if(context == null || bookmark == null){
		return;
	}
	
	JDBCConnectionConfiguration jdbcConfig = new JDBCConnectionConfiguration();
	jdbcConfig.setConnectionURL(bookmark.getConnectUrl());
	jdbcConfig.setUserId(bookmark.getUserName());
	jdbcConfig.setPassword(bookmark.getPwd());
	jdbcConfig.setDriverClass(bookmark.getDriver().getClassName());
	// The bookmark alias is stored as a connection property so the context records which bookmark
	// it came from.
	jdbcConfig.addProperty("bookmark", bookmark.getAliasName());
	
	context.setJdbcConnectionConfiguration(jdbcConfig);
}

public static IbatorContext createContext(Bookmark bookmark, int type){
	// The type is the index in the context panel's type list: 1 gives a flat and 2 a hierarchical
	// default model type. Any other type leaves it null, which shows as conditional. Only the JDBC
	// settings are filled from the bookmark.
	IbatorContext context = new IbatorContext(type == 1 ? ModelType.FLAT : type == 2 ? ModelType.HIERARCHICAL : null);
	
	buildDefaultJdbcConfiguration(context, bookmark);
	
	return context;
}



/**
 * validate the specified context
 * @param context the context to be validated 
 * @return a message indicates why it is invalid, or null if valid
 */
public static String validateContext(IbatorContext context) {
	// A null context counts as valid, the same as in isLegalForContext.
	if(context == null){
		return null;
	}
	/*
	 * when no one table configurations in this context
	 */
	List<TableConfiguration> tableConfig = context.getTableConfigurations();
	if(tableConfig == null || tableConfig.size() == 0){
		return stringMgr.getString("WorkspaceUtil.validateContext.msg.illegaltableconfig", new Object[]{context.getId()});
	}
	
	return null;
}

/**
 * return true if the context is legal for generation, or false otherwise.
 * @param context
 * @return
 */
public static boolean isLegalForContext(IbatorContext context){
	if(context == null) return true;
	
	/*
	 * when no one table configurations in this context
	 */
	List<TableConfiguration> tableConfig = context.getTableConfigurations();
	if(tableConfig == null || tableConfig.size() == 0){
		return false;
	}
	
	return true;
}

public static TableConfiguration transformPredefinedModel2TableConfig(
		PredefinedTableConfigModel model, IbatorContext context) {
	if(model == null) return null;
	// A null model yields null, but a null context is rejected because the new table configuration
	// belongs to it.
	if(context == null) throw new IllegalArgumentException("The ibator context must be specified!");
	
	TableConfiguration config = new TableConfiguration(context);
	
	// Stored as the string "true" or "false", which transformTableConfig2PredefinedModel reads
	// back.
	config.addProperty("useActualColumnNames", Boolean.valueOf(model.isUseActualColumnNames()).toString());
	config.addProperty("rootClass", model.getRootClass());
	config.addProperty("rootInterface", model.getRootInterface());
	
	config.setInsertStatementEnabled(model.isInsertStatementEnabled());
	config.setSelectByPrimaryKeyStatementEnabled(model.isSelectByPrimaryKeyStatementEnabled());
	config.setSelectByExampleStatementEnabled(model .isSelectByExampleStatementEnabled());
	config.setUpdateByPrimaryKeyStatementEnabled(model .isUpdateByPrimaryKeyStatementEnabled());
	config.setDeleteByPrimaryKeyStatementEnabled(model .isDeleteByPrimaryKeyStatementEnabled());
	config.setCountByExampleStatementEnabled(model .isCountByExampleStatementEnabled());
	config.setDeleteByExampleStatementEnabled(model .isDeleteByExampleStatementEnabled());
	config.setUpdateByExampleStatementEnabled(model .isUpdateByExampleStatementEnabled());
	
	// The search and replace strings are ignored unless the rule is enabled.
	if(model.isEnableRenamingRule()){
		ColumnRenamingRule rule = new ColumnRenamingRule();
		rule.setReplaceString(model.getReplaceString());
		rule.setSearchString(model.getSearchString());
		
		config.setColumnRenamingRule(rule);
	}
	
	return config;
}

/**
 * copy user specified data from origin to newly created one
 * 
 * @param original the original one to be copied
 * @param context the context of the newly created table configuration
 * @param isCopyColumnOverride whether copy the column configuration candidates
 * @param isCopyIgnoreColumn whether copy the column ignore candidates
 */
public static TableConfiguration copyTableConfiguration(TableConfiguration original, IbatorContext context, boolean isCopyColumnOverride, boolean isCopyIgnoreColumn) {
	TableConfiguration config = new TableConfiguration(context);
	return copyTableConfiguration(config, original, isCopyColumnOverride, isCopyIgnoreColumn, true);
}
/**
 * copy user specified data from origin to the given one
 * 
 * @param config the table configuration which receives the copied data
 * @param original the original one to be copied
 * @param isCopyColumnOverride whether copy the column configuration candidates
 * @param isCopyIgnoreColumn whether copy the column ignore candidates
 * @param isCopyEntityInfo whether copy the catalog, schema and table name
 */
public static TableConfiguration copyTableConfiguration(TableConfiguration config,TableConfiguration original, boolean isCopyColumnOverride, boolean isCopyIgnoreColumn, boolean isCopyEntityInfo) {
	// Returns null if either argument is null, so callers cannot tell a failed copy from a missing
	// original.
	if(original == null || config == null) return null;
	
	/**
	 * copy the properties
	 */
	if(isCopyEntityInfo){
		config.setCatalog(original.getCatalog());
		config.setSchema(original.getSchema());
		config.setTableName(original.getTableName());
	}
	
	config.setDomainObjectName(original.getDomainObjectName());
	config.setConfiguredModelType(original.getModelType().getModelType());
	
	// Properties are merged into those the target already has; keys from the original overwrite
	// matching keys.
	config.getProperties().putAll(original.getProperties());
	
	config.setInsertStatementEnabled(original.isInsertStatementEnabled());
	config.setSelectByPrimaryKeyStatementEnabled(original.isSelectByPrimaryKeyStatementEnabled());
	config.setSelectByExampleStatementEnabled(original.isSelectByExampleStatementEnabled());
	config.setUpdateByPrimaryKeyStatementEnabled(original.isUpdateByPrimaryKeyStatementEnabled());
	config.setDeleteByPrimaryKeyStatementEnabled(original.isDeleteByPrimaryKeyStatementEnabled());
	config.setCountByExampleStatementEnabled(original.isCountByExampleStatementEnabled());
	config.setDeleteByExampleStatementEnabled(original.isDeleteByExampleStatementEnabled());
	config.setUpdateByExampleStatementEnabled(original.isUpdateByExampleStatementEnabled());
	// The renaming rule, generated key and column overrides are shared with the original, not
	// duplicated.
	config.setColumnRenamingRule(original.getColumnRenamingRule());
	config.setGeneratedKey(original.getGeneratedKey());
	
	if(isCopyColumnOverride){
		config.getColumnOverrides().addAll(original.getColumnOverrides());
	}

	if(isCopyIgnoreColumn){
		config.getIgnoredColumnsMap().putAll(original.getIgnoredColumnsMap());
	}
	
	return config;
}

public static PredefinedTableConfigModel transformTableConfig2PredefinedModel(
		TableConfiguration config) {
	if(config == null) return null;
	
	PredefinedTableConfigModel model = new PredefinedTableConfigModel();
	String value = StringUtils.trimToEmpty(config.getProperty("useActualColumnNames"));
	// Only the exact text "true" after trimming counts; any other value, including null, gives
	// false.
	if(value.equals("true")){
		model.setUseActualColumnNames(true);
	}else{
		model.setUseActualColumnNames(false);
	}
	value = StringUtils.trimToEmpty(config.getProperty("rootClass"));
	// A blank value leaves the model's root class unset instead of setting an empty string.
	if(!value.equals("")){
		model.setRootClass(value);
	}
	value = StringUtils.trimToEmpty(config.getProperty("rootInterface"));
	if(!value.equals("")){
		model.setRootInterface(value);
	}
	
	model.setInsertStatementEnabled(config.isInsertStatementEnabled());
	model.setSelectByPrimaryKeyStatementEnabled(config.isSelectByPrimaryKeyStatementEnabled());
	model.setSelectByExampleStatementEnabled(config.isSelectByExampleStatementEnabled());
	model.setUpdateByPrimaryKeyStatementEnabled(config.isUpdateByPrimaryKeyStatementEnabled());
	model.setDeleteByPrimaryKeyStatementEnabled(config.isDeleteByPrimaryKeyStatementEnabled());
	model.setCountByExampleStatementEnabled(config.isCountByExampleStatementEnabled());
	model.setDeleteByExampleStatementEnabled(config.isDeleteByExampleStatementEnabled());
	model.setUpdateByExampleStatementEnabled(config.isUpdateByExampleStatementEnabled());
	
	ColumnRenamingRule rule = config.getColumnRenamingRule();
	if(rule != null){
		model.setEnableRenamingRule(true);
		model.setReplaceString(rule.getReplaceString());
		model.setSearchString(rule.getSearchString());
	}else{
		model.setEnableRenamingRule(false);
	}
	
	return model;
}

/**
 * copy a new Ibator configuration from old one.
 * 
 * @param config
 * @param contextIds the ids of the ibator context which are determined to be copied. If null, all contexts are copied.
 * @return
 */
public static IbatorConfiguration copyIbatorConfiguration(
		IbatorConfiguration config, Set<String> contextIds) {
	if(config == null) return null;
	
	IbatorConfiguration newConfig = new IbatorConfiguration();
	newConfig.getClassPathEntries().addAll(config.getClassPathEntries());
	
	List<IbatorContext> contextList = config.getIbatorContexts();
	if(contextList != null && contextList.size() > 0){
		for(IbatorContext context : contextList){
			// A null id set copies every context; an empty set copies none.
			if(contextIds == null || contextIds.contains(context.getId())){
				// Each context is copied but keeps the original's table configurations.
				newConfig.addIbatorContext(copyIbatorContext(context, null));
			}
		}
	}
	
	return newConfig;
}

/**
 * copy a new Ibator configuration which contains the given contexts.
 * 
 * @param config
 * @param contexts
 * @return
 */
public static IbatorConfiguration copyIbatorConfiguration(
		IbatorConfiguration config, List<IbatorContext> contexts) {
	if(config == null) return null;
	
	IbatorConfiguration newConfig = new IbatorConfiguration();
	newConfig.getClassPathEntries().addAll(config.getClassPathEntries());
	
	if(contexts != null && contexts.size() > 0){
		// The given contexts are added as they are, so both configurations share the same context
		// instances.
		newConfig.getIbatorContexts().addAll(contexts);
	}
	
	return newConfig;
}

/**
 * copy context
 * 
 * @param context
 * @param tableConfigList new table configuration list which would be assigned to this new created context.
 * @return
 */
public static IbatorContext copyIbatorContext(IbatorContext context,List<TableConfiguration> tableConfigList) {
	if(context == null) return null;
	IbatorContext newContext = new IbatorContext(context.getDefaultModelType());
	newContext.setId(context.getId());
	
	// Sub-configurations and plugin entries are shared by reference with the source context.
	newContext.setJdbcConnectionConfiguration(context.getJdbcConnectionConfiguration());
	newContext.setSqlMapGeneratorConfiguration(context.getSqlMapGeneratorConfiguration());
	newContext.setJavaTypeResolverConfiguration(context.getJavaTypeResolverConfiguration());
	newContext.setJavaModelGeneratorConfiguration(context.getJavaModelGeneratorConfiguration());
	newContext.setDaoGeneratorConfiguration(context.getDaoGeneratorConfiguration());
	newContext.setCommentGeneratorConfiguration(context.getCommentGeneratorConfiguration());
	newContext.getPluginConfigurations().addAll(context.getPluginConfigurations());
	newContext.setTargetRuntime(context.getTargetRuntime());
	
	// A null list keeps the source's table configurations; a non-null list, even an empty one,
	// replaces them.
	if(tableConfigList == null){
		newContext.getTableConfigurations().addAll(context.getTableConfigurations());
	}else{
		newContext.getTableConfigurations().addAll(tableConfigList);
	}
	
	return newContext;
}

/**
 * merge a new TableConfiguraton list into an old one
 * 
 * @param current
 * @param newList
 * @param preference
 * @return
 */
public static List<TableConfiguration> mergeTableConfigurations(List<TableConfiguration> current, List<TableConfiguration> newList, 
		ConfigDataInfrastructure preference){
	List<TableConfiguration> list = new ArrayList<TableConfiguration>();
	if(current != null){
		list.addAll(current);
	}
	
	if(newList == null || newList.size() == 0){
		return list;
	}
	
	// Each entry needs a non-null table name; "*" marks a wildcard that covers a whole catalog and
	// schema.
	for(TableConfiguration tc : newList){
		if(tc.getTableName().equals("*")){
			//remove the specified table configuration which has the same catalog and schema. then insert the new added.
			if(current != null){
				// Entries added from newList so far are checked too.
				for(TableConfiguration oldTc : new ArrayList<TableConfiguration>(list)){
					if(isInSameCatalog(oldTc, tc)){
						list.remove(oldTc);
					}
				}
			}
			// The wildcard is added after every specific table of the same catalog and schema has
			// been removed, so it replaces them.
			list.add(tc);
		}else{
			//tableName is not *
			
			String key = IbatorUtil.generateQualifiedNameWithoutQuote(tc, preference.isSupportCatalog(), preference.isSupportSchema());
			// Lookups go through the preference, not the current list, so preference must be
			// non-null whenever a non-wildcard entry is merged.
			TableConfiguration oldTc = preference.retrieveTableConfig(key);
			if(oldTc != null){
				// A table that already has a configuration is kept and the new entry is dropped.
				continue;
			}
			
			String catalogKey = IbatorUtil.generateCatalogAndSchema(tc.getCatalog(), tc.getSchema(), preference.isSupportCatalog(), preference.isSupportSchema());
			// A table whose catalog and schema already have a "*" configuration is covered by it
			// and is not added.
			oldTc = preference.retrieveTableConfig(catalogKey + "." + "*");
			if(oldTc == null){
				list.add(tc);
			}
		}
	}
	
	return list;
}

/**
 * whether <code>tc1</code> and <code>tc2</code> are located in the same catalog and schema.
 * 
 * @param tc1
 * @param tc2
 * @return true if these two parameters are located in the same catalog and schema, or false otherwise.
 */
private static boolean isInSameCatalog(TableConfiguration tc1, TableConfiguration tc2){
	// A null catalog or schema matches only null; non-null values are compared case-sensitively
	// with equals.
	if(tc1.getCatalog() == null){
		if(tc2.getCatalog() != null){
			return false;
		}
	}else{
		if(!tc1.getCatalog().equals(tc2.getCatalog())){
			return false;
		}
	}
	
	if(tc1.getSchema() == null){
		if(tc2.getSchema() != null){
			return false;
		}
	}else{
		if(!tc1.getSchema().equals(tc2.getSchema())){
			return false;
		}
	}
	return true;
}
}
