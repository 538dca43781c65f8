// Stand-in for the ibator library (org.apache.ibatis.ibator); delegates to MyBatis Generator 1.3.7.
package org.apache.ibatis.ibator.config.xml;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;

import org.apache.ibatis.ibator.config.ColumnOverride;
import org.apache.ibatis.ibator.config.ColumnRenamingRule;
import org.apache.ibatis.ibator.config.CommentGeneratorConfiguration;
import org.apache.ibatis.ibator.config.DAOGeneratorConfiguration;
import org.apache.ibatis.ibator.config.GeneratedKey;
import org.apache.ibatis.ibator.config.IbatorConfiguration;
import org.apache.ibatis.ibator.config.IbatorContext;
import org.apache.ibatis.ibator.config.IbatorPluginConfiguration;
import org.apache.ibatis.ibator.config.IgnoredColumn;
import org.apache.ibatis.ibator.config.JDBCConnectionConfiguration;
import org.apache.ibatis.ibator.config.JavaModelGeneratorConfiguration;
import org.apache.ibatis.ibator.config.JavaTypeResolverConfiguration;
import org.apache.ibatis.ibator.config.ModelType;
import org.apache.ibatis.ibator.config.SqlMapGeneratorConfiguration;
import org.apache.ibatis.ibator.config.TableConfiguration;
import org.apache.ibatis.ibator.exception.XMLParserException;
import org.mybatis.generator.config.Configuration;
import org.mybatis.generator.config.Context;
import org.mybatis.generator.config.PluginConfiguration;
import org.mybatis.generator.config.xml.ConfigurationParser;

/**
 * Reads ibator and MyBatis Generator configuration files with MyBatis Generator's parser and
 * converts the result into the ibator stand-in objects.
 */
public class IbatorConfigurationParser {
    private List<String> warnings;

    public IbatorConfigurationParser(List<String> warnings) {
        this.warnings = warnings;
    }

    /**
     * Unlike the ibator library's own parser, which does not read MyBatis Generator configuration
     * files, this one accepts them too, because MyBatis Generator's parser reads every file. Parse
     * failures reach the caller as the ibator XMLParserException, with the same error list.
     */
    public IbatorConfiguration parseIbatorConfiguration(File inputFile) throws IOException, XMLParserException {
        Configuration parsed;
        try {
            parsed = new ConfigurationParser(warnings).parseConfiguration(inputFile);
        } catch (org.mybatis.generator.exception.XMLParserException e) {
            throw new XMLParserException(e.getErrors());
        }

        IbatorConfiguration configuration = new IbatorConfiguration();
        configuration.getClassPathEntries().addAll(parsed.getClassPathEntries());
        for (Context context : parsed.getContexts()) {
            configuration.addIbatorContext(convertContext(context));
        }
        return configuration;
    }

    @SuppressWarnings("unchecked")
    private static IbatorContext convertContext(Context from) {
        IbatorContext to = new IbatorContext(ModelType.valueOf(from.getDefaultModelType().name()));
        to.setId(from.getId());
        to.setTargetRuntime(from.getTargetRuntime());
        to.setIntrospectedColumnImpl(from.getIntrospectedColumnImpl());
        to.getProperties().putAll(from.getProperties());

        if (from.getJdbcConnectionConfiguration() != null) {
            org.mybatis.generator.config.JDBCConnectionConfiguration f = from.getJdbcConnectionConfiguration();
            JDBCConnectionConfiguration t = new JDBCConnectionConfiguration();
            t.setDriverClass(f.getDriverClass());
            t.setConnectionURL(f.getConnectionURL());
            t.setUserId(f.getUserId());
            t.setPassword(f.getPassword());
            t.getProperties().putAll(f.getProperties());
            to.setJdbcConnectionConfiguration(t);
        }
        if (from.getSqlMapGeneratorConfiguration() != null) {
            org.mybatis.generator.config.SqlMapGeneratorConfiguration f = from.getSqlMapGeneratorConfiguration();
            SqlMapGeneratorConfiguration t = new SqlMapGeneratorConfiguration();
            t.setTargetProject(f.getTargetProject());
            t.setTargetPackage(f.getTargetPackage());
            t.getProperties().putAll(f.getProperties());
            to.setSqlMapGeneratorConfiguration(t);
        }
        if (from.getJavaTypeResolverConfiguration() != null) {
            org.mybatis.generator.config.JavaTypeResolverConfiguration f = from.getJavaTypeResolverConfiguration();
            JavaTypeResolverConfiguration t = new JavaTypeResolverConfiguration();
            t.setConfigurationType(f.getConfigurationType());
            t.getProperties().putAll(f.getProperties());
            to.setJavaTypeResolverConfiguration(t);
        }
        if (from.getJavaModelGeneratorConfiguration() != null) {
            org.mybatis.generator.config.JavaModelGeneratorConfiguration f = from.getJavaModelGeneratorConfiguration();
            JavaModelGeneratorConfiguration t = new JavaModelGeneratorConfiguration();
            t.setTargetProject(f.getTargetProject());
            t.setTargetPackage(f.getTargetPackage());
            t.getProperties().putAll(f.getProperties());
            to.setJavaModelGeneratorConfiguration(t);
        }
        if (from.getJavaClientGeneratorConfiguration() != null) {
            org.mybatis.generator.config.JavaClientGeneratorConfiguration f = from.getJavaClientGeneratorConfiguration();
            DAOGeneratorConfiguration t = new DAOGeneratorConfiguration();
            t.setConfigurationType(f.getConfigurationType());
            t.setTargetProject(f.getTargetProject());
            t.setTargetPackage(f.getTargetPackage());
            t.setImplementationPackage(f.getImplementationPackage());
            t.getProperties().putAll(f.getProperties());
            to.setDaoGeneratorConfiguration(t);
        }
        if (from.getCommentGeneratorConfiguration() != null) {
            org.mybatis.generator.config.CommentGeneratorConfiguration f = from.getCommentGeneratorConfiguration();
            CommentGeneratorConfiguration t = new CommentGeneratorConfiguration();
            t.setConfigurationType(f.getConfigurationType());
            t.getProperties().putAll(f.getProperties());
            to.setCommentGeneratorConfiguration(t);
        }
        for (PluginConfiguration f : (List<PluginConfiguration>) readField(Context.class, from, "pluginConfigurations")) {
            IbatorPluginConfiguration t = new IbatorPluginConfiguration();
            t.setConfigurationType(f.getConfigurationType());
            t.getProperties().putAll(f.getProperties());
            to.getPluginConfigurations().add(t);
        }
        for (org.mybatis.generator.config.TableConfiguration table : from.getTableConfigurations()) {
            to.getTableConfigurations().add(convertTable(table, to));
        }
        return to;
    }

    @SuppressWarnings("unchecked")
    private static TableConfiguration convertTable(org.mybatis.generator.config.TableConfiguration from, IbatorContext context) {
        TableConfiguration to = new TableConfiguration(context);
        to.setCatalog(from.getCatalog());
        to.setSchema(from.getSchema());
        to.setTableName(from.getTableName());
        to.setDomainObjectName(from.getDomainObjectName());
        to.setAlias(from.getAlias());
        if (from.getModelType() != to.getModelType()) {
            to.setConfiguredModelType(from.getModelType().getModelType());
        }
        to.getProperties().putAll(from.getProperties());

        to.setInsertStatementEnabled(from.isInsertStatementEnabled());
        to.setSelectByPrimaryKeyStatementEnabled(from.isSelectByPrimaryKeyStatementEnabled());
        to.setSelectByExampleStatementEnabled(from.isSelectByExampleStatementEnabled());
        to.setUpdateByPrimaryKeyStatementEnabled(from.isUpdateByPrimaryKeyStatementEnabled());
        to.setDeleteByPrimaryKeyStatementEnabled(from.isDeleteByPrimaryKeyStatementEnabled());
        to.setCountByExampleStatementEnabled(from.isCountByExampleStatementEnabled());
        to.setDeleteByExampleStatementEnabled(from.isDeleteByExampleStatementEnabled());
        to.setUpdateByExampleStatementEnabled(from.isUpdateByExampleStatementEnabled());
        to.setSelectByPrimaryKeyQueryId(from.getSelectByPrimaryKeyQueryId());
        to.setSelectByExampleQueryId(from.getSelectByExampleQueryId());
        to.setWildcardEscapingEnabled(from.isWildcardEscapingEnabled());
        to.setDelimitIdentifiers(from.isDelimitIdentifiers());
        to.setAllColumnDelimitingEnabled(from.isAllColumnDelimitingEnabled());
        to.setMapperName(from.getMapperName());
        to.setSqlProviderName(from.getSqlProviderName());
        to.setDomainObjectRenamingRule(from.getDomainObjectRenamingRule());

        if (from.getColumnRenamingRule() != null) {
            ColumnRenamingRule rule = new ColumnRenamingRule();
            rule.setSearchString(from.getColumnRenamingRule().getSearchString());
            rule.setReplaceString(from.getColumnRenamingRule().getReplaceString());
            to.setColumnRenamingRule(rule);
        }
        org.mybatis.generator.config.GeneratedKey key = from.getGeneratedKey();
        if (key != null) {
            to.setGeneratedKey(new GeneratedKey(key.getColumn(),
                    (String) readField(org.mybatis.generator.config.GeneratedKey.class, key, "configuredSqlStatement"),
                    key.isIdentity(), key.getType()));
        }
        for (org.mybatis.generator.config.ColumnOverride f : from.getColumnOverrides()) {
            ColumnOverride t = new ColumnOverride(f.getColumnName());
            t.setJavaProperty(f.getJavaProperty());
            t.setJavaType(f.getJavaType());
            t.setJdbcType(f.getJdbcType());
            t.setTypeHandler(f.getTypeHandler());
            t.setGeneratedAlways(f.isGeneratedAlways());
            if (f.isColumnNameDelimited() != t.isColumnNameDelimited()) {
                t.setColumnNameDelimited(f.isColumnNameDelimited());
            }
            t.getProperties().putAll(f.getProperties());
            to.addColumnOverride(t);
        }
        Map<org.mybatis.generator.config.IgnoredColumn, Boolean> ignored = (Map<org.mybatis.generator.config.IgnoredColumn, Boolean>)
                readField(org.mybatis.generator.config.TableConfiguration.class, from, "ignoredColumns");
        for (org.mybatis.generator.config.IgnoredColumn f : ignored.keySet()) {
            IgnoredColumn t = new IgnoredColumn(f.getColumnName());
            if (f.isColumnNameDelimited() != t.isColumnNameDelimited()) {
                t.setColumnNameDelimited(f.isColumnNameDelimited());
            }
            to.addIgnoredColumn(t);
        }
        return to;
    }

    /**
     * Reads a private MyBatis Generator field that has no getter.
     */
    private static Object readField(Class<?> declaringClass, Object target, String name) {
        try {
            java.lang.reflect.Field field = declaringClass.getDeclaredField(name);
            field.setAccessible(true);
            return field.get(target);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
