/*
 * Static helpers that connect the workspace's database metadata (Bookmark, Entity, Column, Schema)
 * with ibator's configuration objects. getTableColumns and createDefaultColumnOverride read live
 * column metadata, the latter running ibator's own JavaTypeResolver to pick a Java type.
 * buildDataConstruct indexes a context's table configurations into a ConfigDataInfrastructure
 * keyed by qualified name, and falls back to wildcard catalog/schema keys read from the database
 * when the context has none. generateQualifiedNameWithoutQuote and generateCatalogAndSchema build
 * those keys, and parseGeneralConfig later uses the same prefixes to expand wildcard table
 * entries. A table configuration's default flag lives as a string property under
 * TABLE_CONFIGURATION_EXTENDED_DEFAULT.
 */
package com.fenlanor.plugin.webexplore.ibator;

import com.fenlanor.bookmarkBean.Bookmark;
import com.fenlanor.plugin.webexplore.ibator.gui.ConfigDataInfrastructure;
import com.fenlanor.pub.util.StringUtil;
import com.fenlanor.sql.ISQLDatabaseMetaData;
import com.fenlanor.sql.model.Column;
import com.fenlanor.sql.model.Entity;
import com.fenlanor.sql.model.EntityFactory;
import com.fenlanor.sql.model.Schema;
import com.fenlanor.view.log.LogProxy;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.ibatis.ibator.api.IntrospectedColumn;
import org.apache.ibatis.ibator.api.JavaTypeResolver;
import org.apache.ibatis.ibator.config.ColumnOverride;
import org.apache.ibatis.ibator.config.IbatorContext;
import org.apache.ibatis.ibator.config.TableConfiguration;
import org.apache.ibatis.ibator.internal.IbatorObjectFactory;
import org.apache.ibatis.ibator.internal.types.JdbcTypeNameTranslator;
import org.apache.ibatis.ibator.internal.util.JavaBeansUtil;

public class IbatorUtil {

	/**
	 * Property name written by setTableConfigurationAsDefault and read back by
	 * isDefaultTableConfiguration; renaming it makes flags already stored on configurations
	 * unreadable.
	 */
	public static final String TABLE_CONFIGURATION_EXTENDED_DEFAULT = "defaultConfigurationStatus";
	
	/**
	 * Fully qualified class names except the final plain "Criteria" entry; getJavaTypes hands out
	 * this exact array.
	 */
	private static final String[] JAVA_TYPE_ARRAY = new String[] {Integer.class.getName(),Short.class.getName(),Float.class.getName(),
		Double.class.getName(),Boolean.class.getName(),Long.class.getName(),Character.class.getName(),String.class.getName(),
		Object.class.getName(),Date.class.getName(),"Criteria"};
	
	private static final String[] JDBC_TYPENAME_ARRAY = new String[] 
	     	{"ARRAY","BIGINT","BINARY","BIT","BLOB","BOOLEAN","CHAR","CLOB",
	     	 "DATALINK","DATE","DECIMAL","DISTINCT","DOUBLE","FLOAT","INTEGER",
	     	 "JAVA_OBJECT","LONGVARBINARY","NULL","NUMERIC","OTHER","REAL","REF",
	     	 "SMALLINT","STRUCT","TIME","TIMESTAMP","TINYINT","VARBINARY",
	     	 "VARCHAR"};
	
	private static final String[] GENERATEDKEY_SQL_STATEMENT = new String[] {"Cloudscape","DB2","DB2_MF","Derby","HSQLDB","MySql","SqlServer","SYBASE"};
	/**
	 * get a java type array like {Integer.class.getName(),Short.class.getName(),Float.class.getName(),
		Double.class.getName(),Boolean.class.getName(),Long.class.getName(),Character.class.getName(),String.class.getName(),
		Object.class.getName(),Date.class.getName(),"Criteria"}
	 * @return
	 */
	public static String[] getJavaTypes()
	{
		// Returns the shared static array itself, so a caller that writes into it changes what
		// every later caller sees.
		return JAVA_TYPE_ARRAY;
	}
	
	/**
	 * get an array like {"ARRAY","BIGINT","BINARY","BIT","BLOB","BOOLEAN","CHAR","CLOB",
     	 "DATALINK","DATE","DECIMAL","DISTINCT","DOUBLE","FLOAT","INTEGER",
     	 "JAVA_OBJECT","LONGVARBINARY","NULL","NUMERIC","OTHER","REAL","REF",
     	 "SMALLINT","STRUCT","TIME","TIMESTAMP","TINYINT","VARBINARY",
     	 "VARCHAR"}
	 * @return
	 */
	public static String[] getJdbcTypeNames()
	{
		return JDBC_TYPENAME_ARRAY;
	}
	
	/**
	 * get the array contains sql statement text that can generate key by returning last inserted id. 
	 * @return
	 */
	public static String[] getGeneratedKeySQLStatement()
	{
		return GENERATEDKEY_SQL_STATEMENT;
	}
	
	/**
	 * get the table column names, if the tableConfig is null or table is not exist in database, an empty array will be returned. 
	 * @param tableConfig
	 * @param bookmark
	 * @return
	 */
	public static String[] getTableColumns(TableConfiguration tableConfig,Bookmark bookmark)
	{
		if (tableConfig == null) {
			return new String[0];
		}
		
		// The entity is created outside the try, so an exception from create reaches the caller;
		// only failures while reading columns turn into an empty array.
		Entity entity = EntityFactory.getInstance().create(bookmark,
				tableConfig.getCatalog(), tableConfig.getSchema(),
				tableConfig.getTableName(), "TABLE",
				"", false);
		try
		{
			Column[] columns = entity.getColumns();
			// A table that does not exist shows up here as null or zero columns, and both give an
			// empty array rather than null.
			if (columns == null || columns.length == 0) {
				return new String[0];
			} else {
				String[] result = new String[columns.length];
				for (int i = 0; i < result.length; i++) {
					result[i] = columns[i].getName();
				}
				return result;
			}
		}catch(Exception e)
		{
			return new String[0];
		}
	}
	
	public static ColumnOverride createDefaultColumnOverride(Column column,IbatorContext context)
	{
		if (column == null) {
			return null;
		}
		
		ColumnOverride co = new ColumnOverride(column.getName());
		// The false argument keeps the first letter lower case, so a column USER_ID becomes the
		// property userId.
		co.setJavaProperty(JavaBeansUtil.getCamelCaseString(column.getName(), false));
		
		// The warnings list passed in is never read afterwards, so any resolver warnings are
		// dropped.
		JavaTypeResolver javaTypeResolver = IbatorObjectFactory.createJavaTypeResolver(context, new ArrayList<String>());
		String jdbcTypeName = JdbcTypeNameTranslator.getJdbcTypeName(column.getType());
		
		// The IntrospectedColumn is filled from the live column's JDBC type, size, scale and
		// nullability, so calculateJavaType decides from what the database reports.
		IntrospectedColumn ic = new IntrospectedColumn();
		ic.setActualColumnName(column.getName());
		ic.setIbatorContext(context);
		ic.setJdbcTypeName(jdbcTypeName);
		ic.setNullable(column.isNullable());
		ic.setJdbcType(column.getType());
		// Size is narrowed to int by the cast.
		ic.setLength((int) column.getSize());
		ic.setScale(column.getNumberOfFractionalDigits());
		
		co.setJavaType(javaTypeResolver.calculateJavaType(ic).getFullyQualifiedName());
		co.setJdbcType(jdbcTypeName);
		
		return co;
	}
	
	/**
	 * Create a table configuration by a given entity.
	 * entity cannot be null.
	 * This method is equal to {@link #createTableConfigByEntity(String, String, String, IbatorContext)}
	 * 
	 * @param entity
	 * @param context
	 * @return
	 */
	public static TableConfiguration createTableConfigByEntity(Entity entity,IbatorContext context)
	{
		if (entity == null) {
			throw new IllegalArgumentException("There is no entity specified!");
		}
		// Copies only catalog, schema and name; a null entity is rejected above rather than passed
		// on.
		return createTableConfigByEntity(entity.getCatalog(), entity.getSchema(), entity.getName(), context);
	}
	
	
	/**
	 * Create a table configuration by given parameter.
	 * entity cannot be null.
	 * @param catalog
	 * @param schema
	 * @param entity
	 * @param context
	 * @return
	 */
	public static TableConfiguration createTableConfigByEntity(String catalog,String schema,String entity,IbatorContext context)
	{
		// Only catalog, schema and table name are set; every other option keeps
		// TableConfiguration's own default.
		TableConfiguration tableConfig = new TableConfiguration(context);
		tableConfig.setCatalog(catalog);
		tableConfig.setSchema(schema);
		tableConfig.setTableName(entity);
		return tableConfig;
	}
	
	
	
	
	
	
	/**
	 * set table configuration as default configuration
	 * 
	 * @param tc
	 * @param isDefault
	 */
	public static void setTableConfigurationAsDefault(TableConfiguration tc, boolean isDefault)
	{
		if (tc == null) {
			return;
		}
		// Stored as the string "true" or "false", because configuration properties hold strings.
		tc.addProperty(TABLE_CONFIGURATION_EXTENDED_DEFAULT, Boolean.valueOf(isDefault).toString());
	}
	
	/**
	 * check whether a table configuration is a default
	 * @param tc
	 * @return
	 */
	public static boolean isDefaultTableConfiguration(TableConfiguration tc)
	{
		if (tc == null) {
			// A null configuration counts as default.
			return true;
		}
		// A missing property or any value other than exactly "true" reads as not default.
		return "true".equals(tc.getProperty(TABLE_CONFIGURATION_EXTENDED_DEFAULT));
	}
	
	/**
	 * build a default infrastructure of {@link ConfigDataInfrastructure } by analytical ibatorContext and bookmark.
	 * 
	 * @param context
	 * 
	 * @param bookmark
	 * @return
	 */
	public static ConfigDataInfrastructure buildDataConstruct(IbatorContext context, Bookmark bookmark)
	{
		if (context == null || bookmark == null) {
			return null;
		}
		ConfigDataInfrastructure construct = new ConfigDataInfrastructure();
		// These stay null when the database lacks catalog or schema support, so readers of the
		// construct must check the support flags before using the sets.
		Set<String> catalogs = null;
		Set<String> schemas = null;
		Map<String, TableConfiguration> name2Config = new HashMap<String, TableConfiguration>(); 
		construct.setName2Config(name2Config);
		
		ISQLDatabaseMetaData sdm = null;
		boolean isSupportCatalog = false;
		boolean isSupportSchema = false;
		try {
			// Any failure while reading support flags is logged and yields null instead of a
			// partial construct.
			sdm = bookmark.getDbInfoProvider().getDatabaseMetaData();
			isSupportCatalog = sdm.supportsCatalogs();
			if (isSupportCatalog) {
				catalogs = new HashSet<String>();
			}
			construct.setSupportCatalog(isSupportCatalog);
			construct.setCatalogs(catalogs);
			
			isSupportSchema = sdm.supportsSchemas();
			if (isSupportSchema) {
				schemas = new HashSet<String>();
			}
			construct.setSupportSchema(isSupportSchema);
			construct.setSchemas(schemas);
		} catch (Exception e) {
			LogProxy.errorReport("Building data failed: "+e.getMessage(),e);
			return null;
		}
		
		List<TableConfiguration> tableConfigList = context.getTableConfigurations();
		// With no table configurations, the map is filled with wildcard placeholders taken from
		// the database itself.
		if (tableConfigList == null || tableConfigList.size() == 0) {
			buildDefaultConfig(bookmark, name2Config, catalogs, schemas,isSupportCatalog,isSupportSchema);
			return construct;
		}
		
		for (TableConfiguration tc:tableConfigList) {
			// Example: catalog "db1", schema "s1", table "t" with both supported gives key
			// "db1.s1.t" and prefix "db1.s1"; a later configuration with the same key replaces the
			// earlier one in the map, but its prefix is counted again.
			String key = generateQualifiedNameWithoutQuote(tc, isSupportCatalog, isSupportSchema);
			String prefixKey = generateCatalogAndSchema(tc.getCatalog(), tc.getSchema(), isSupportCatalog, isSupportSchema);
			name2Config.put(key, tc);
			construct.addPrefixCount(prefixKey);
			
			// The sets were created above exactly when these flags are true, so they are non-null
			// here.
			if (isSupportCatalog) {
				catalogs.add(tc.getCatalog());
			}
			if (isSupportSchema) {
				schemas.add(tc.getSchema());
			}
		}
		return construct;
	}
	
	/*
	 * build default
	 */
	private static void buildDefaultConfig(Bookmark bookmark,Map<String,TableConfiguration> name2Config,Set<String> catalogs,Set<String> schemas,boolean isSupportCatalog,boolean isSupportSchema)
	{
		// Any exception is logged and swallowed, leaving whatever was added before it in the map
		// and sets.
		try {
			Schema[] allSchema = null;
			if (isSupportSchema) {
				// Schemas are fetched first so the catalog loop below can pair each catalog with
				// its schemas.
				allSchema = bookmark.getDbInfoProvider().getDatabaseMetaData().getSchemas();
				if (allSchema != null) {
					for (Schema s:allSchema) {
						schemas.add(s.getName());
					}
				}
			}
			
			if(isSupportCatalog)
			{
				String[] allCatalog = bookmark.getDbInfoProvider().getDatabaseMetaData().getCatalogs();
				if (allCatalog != null) {
					for (String s:allCatalog) {
						catalogs.add(s);
						
						if (isSupportSchema) {
							/*
							 * support catalog and schema,so every schema under catalog should be add into default
							 */
							for (Schema sh : allSchema == null ? new Schema[0] : allSchema) {
								if (s.equals(sh.getCatalog())) {
									// Wildcard keys map to null, which marks a placeholder rather
									// than a real table configuration.
									name2Config.put(generateCatalogAndSchema(s, sh.getName(), isSupportCatalog, isSupportSchema)+".*", null);
								}
							}
						} else {
							/*
							 * only support catalog
							 */
							name2Config.put(s+".*", null);
						}
					}
				}
			} else if (allSchema != null) {
				/*
				 * only support schema
				 */
				for (Schema sh:allSchema) {
					name2Config.put(sh.getName()+".*", null);
				}
			}
		} catch (Exception e) {
			LogProxy.errorReport("Building data failed: "+e.getMessage(),e);
		}
		
	}
	
	public static String generateQualifiedNameWithoutQuote(TableConfiguration tc,boolean isSupportCatalog,boolean isSupportSchema)
	{
		// Null input gives null rather than a name.
		if (tc == null) {
			return null;
		}
		return generateQualifiedNameWithoutQuote(tc.getCatalog(), tc.getSchema(), tc.getTableName(), isSupportCatalog, isSupportSchema);
	}
	
	public static String generateQualifiedNameWithoutQuote(Entity entity,boolean isSupportCatalog,boolean isSupportSchema)
	{
		// Null input gives null rather than a name.
		if (entity == null) {
			return null;
		}
		return generateQualifiedNameWithoutQuote(entity.getCatalog(),entity.getSchema(),entity.getName(),isSupportCatalog,isSupportSchema);
	}
	
	/**
	 * generate qualified name for a entity without quote
	 * @return
	 */
	public static String generateQualifiedNameWithoutQuote(String catalog,String schema,String name,boolean isSupportCatalog,boolean isSupportSchema)
	{
		// Each part and its dot are added only when supported and non-empty: catalog "c", schema
		// "", name "t" with both supported gives "c.t"; with catalog unsupported it gives "t".
		StringBuffer buf = new StringBuffer();
		if (isSupportCatalog) {
			if (!StringUtil.isEmpty(catalog)) {
				buf.append(catalog);
				buf.append(".");
			}
		}
		if (isSupportSchema) {
			if (!StringUtil.isEmpty(schema)) {
				buf.append(schema);
				buf.append(".");
			}
		}
		buf.append(name);
		return buf.toString();
	}
	
	/**
	 * generate the catalog and schema.
	 * @param catalog
	 * @param schema
	 * @param isSupportCatalog
	 * @param isSupportSchema
	 * @return
	 */
	public static String generateCatalogAndSchema(String catalog,String schema,boolean isSupportCatalog,boolean isSupportSchema)
	{
		// Unlike the qualified name, there is no trailing dot and the dot appears only between two
		// parts: ("c","s") gives "c.s", ("","s") gives "s", and nothing usable gives "".
		StringBuffer buf = new StringBuffer();
		if (isSupportCatalog) {
			if (!StringUtil.isEmpty(catalog)) {
				buf.append(catalog);
			}
		}
		if (isSupportSchema) {
			if (!StringUtil.isEmpty(schema)) {
				if (buf.length() > 0) {
					buf.append(".");
				}
				buf.append(schema);
			}
		}
		return buf.toString();
	}
	

	
	/**
	 * parse the general config and reset table configurations
	 * 
	 * @param tableConfigList
	 * @param preference
	 * @param context
	 * @return
	 */
	public static List<TableConfiguration> parseGeneralConfig(List<TableConfiguration> tableConfigList,ConfigDataInfrastructure preference,IbatorContext context)
	{
		// Without preference data no prefixes can be matched, so an empty list is returned.
		if (preference == null) {
			return new ArrayList<TableConfiguration>(0);
		}
		
		Map<String,Integer> map = preference.getPrefixCountMap();
		if (map == null) {
			return new ArrayList<TableConfiguration>(0);
		}
		
		List<TableConfiguration> tcList = new ArrayList<TableConfiguration>();
		Map<String,TableConfiguration> nullTc = new HashMap<String, TableConfiguration>();
		Set<String> prefixSet = new HashSet<String>();
		// Named tables pass straight through; a "*" entry becomes one placeholder per
		// catalog/schema prefix with table name "%%", keyed as prefix plus ".*" so duplicates
		// collapse.
		for (TableConfiguration t:tableConfigList) {
			if (!t.getTableName().equals("*")) {
				tcList.add(t);
				continue;
			}
			String newKey = generateCatalogAndSchema(t.getCatalog(), t.getSchema(), preference.isSupportCatalog(), preference.isSupportSchema());
			nullTc.put(newKey+".*", IbatorUtil.createTableConfigByEntity(t.getCatalog(), t.getSchema(), "%%", context));
			prefixSet.add(newKey);
		}
		
		if (prefixSet.size() > 0) {
			// Scans the context's existing configurations; the first named table under a wildcard
			// prefix is added and removes that prefix's placeholder, so explicit tables take the
			// place of the wildcard.
			for (TableConfiguration preTc:context.getTableConfigurations()) {
				String newKey = generateCatalogAndSchema(preTc.getCatalog(), preTc.getSchema(), preference.isSupportCatalog(), preference.isSupportSchema());
				for (String prefix:prefixSet) {
					if (prefix.equals(newKey)) {
						if (!preTc.getTableName().equals("*")) {
							tcList.add(preTc);
							nullTc.remove(newKey+".*");
							break;
						}
					}
				}
			}
		}
		
		// Only prefixes with no named table in the context keep their "%%" placeholder.
		if (nullTc.size() > 0) {
			tcList.addAll(nullTc.values());
		}
		
		return tcList;
	}
}
