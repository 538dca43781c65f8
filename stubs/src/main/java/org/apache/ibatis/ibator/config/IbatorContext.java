// Stand-in for the ibator library (org.apache.ibatis.ibator); delegates to MyBatis Generator 1.3.7.
package org.apache.ibatis.ibator.config;

import java.util.ArrayList;
import java.util.List;

import org.apache.ibatis.ibator.api.IntrospectedColumn;
import org.mybatis.generator.config.Context;
import org.mybatis.generator.config.PropertyHolder;

/**
 * Holds one context's settings; toMyBatisContext builds a fresh MyBatis Generator Context from
 * them. The leaf configurations are MyBatis Generator subclasses and are handed over as they are,
 * but for the comment generator and type resolver, which are copied.
 */
public class IbatorContext extends PropertyHolder {
    private static final String DEFAULT_TARGET_RUNTIME = "Ibatis2Java2";

    private String id;
    private ModelType defaultModelType;
    private String targetRuntime;
    private String introspectedColumnImpl;
    private JDBCConnectionConfiguration jdbcConnectionConfiguration;
    private SqlMapGeneratorConfiguration sqlMapGeneratorConfiguration;
    private JavaTypeResolverConfiguration javaTypeResolverConfiguration;
    private JavaModelGeneratorConfiguration javaModelGeneratorConfiguration;
    private DAOGeneratorConfiguration daoGeneratorConfiguration;
    private CommentGeneratorConfiguration commentGeneratorConfiguration;
    private List<IbatorPluginConfiguration> pluginConfigurations = new ArrayList<IbatorPluginConfiguration>();
    private List<TableConfiguration> tableConfigurations = new ArrayList<TableConfiguration>();

    /**
     * @param defaultModelType null means CONDITIONAL
     */
    public IbatorContext(ModelType defaultModelType) {
        this.defaultModelType = defaultModelType == null ? ModelType.CONDITIONAL : defaultModelType;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public ModelType getDefaultModelType() {
        return defaultModelType;
    }

    public void setDefaultModelType(ModelType defaultModelType) {
        this.defaultModelType = defaultModelType;
    }

    public String getTargetRuntime() {
        return targetRuntime;
    }

    public void setTargetRuntime(String targetRuntime) {
        this.targetRuntime = targetRuntime;
    }

    public String getIntrospectedColumnImpl() {
        return introspectedColumnImpl;
    }

    public void setIntrospectedColumnImpl(String introspectedColumnImpl) {
        this.introspectedColumnImpl = introspectedColumnImpl;
    }

    public JDBCConnectionConfiguration getJdbcConnectionConfiguration() {
        return jdbcConnectionConfiguration;
    }

    public void setJdbcConnectionConfiguration(JDBCConnectionConfiguration jdbcConnectionConfiguration) {
        this.jdbcConnectionConfiguration = jdbcConnectionConfiguration;
    }

    public SqlMapGeneratorConfiguration getSqlMapGeneratorConfiguration() {
        return sqlMapGeneratorConfiguration;
    }

    public void setSqlMapGeneratorConfiguration(SqlMapGeneratorConfiguration sqlMapGeneratorConfiguration) {
        this.sqlMapGeneratorConfiguration = sqlMapGeneratorConfiguration;
    }

    public JavaTypeResolverConfiguration getJavaTypeResolverConfiguration() {
        return javaTypeResolverConfiguration;
    }

    public void setJavaTypeResolverConfiguration(JavaTypeResolverConfiguration javaTypeResolverConfiguration) {
        this.javaTypeResolverConfiguration = javaTypeResolverConfiguration;
    }

    public JavaModelGeneratorConfiguration getJavaModelGeneratorConfiguration() {
        return javaModelGeneratorConfiguration;
    }

    public void setJavaModelGeneratorConfiguration(JavaModelGeneratorConfiguration javaModelGeneratorConfiguration) {
        this.javaModelGeneratorConfiguration = javaModelGeneratorConfiguration;
    }

    public DAOGeneratorConfiguration getDaoGeneratorConfiguration() {
        return daoGeneratorConfiguration;
    }

    /**
     * @param daoGeneratorConfiguration null means no DAOs are generated
     */
    public void setDaoGeneratorConfiguration(DAOGeneratorConfiguration daoGeneratorConfiguration) {
        this.daoGeneratorConfiguration = daoGeneratorConfiguration;
    }

    public CommentGeneratorConfiguration getCommentGeneratorConfiguration() {
        return commentGeneratorConfiguration;
    }

    public void setCommentGeneratorConfiguration(CommentGeneratorConfiguration commentGeneratorConfiguration) {
        this.commentGeneratorConfiguration = commentGeneratorConfiguration;
    }

    public List<IbatorPluginConfiguration> getPluginConfigurations() {
        return pluginConfigurations;
    }

    public List<TableConfiguration> getTableConfigurations() {
        return tableConfigurations;
    }

    /**
     * Builds a MyBatis Generator context. An unset target runtime becomes Ibatis2Java2, and an unset
     * (or MyBatis Generator's) introspected column class becomes the stand-in IntrospectedColumn;
     * these defaults are not written back here.
     */
    public Context toMyBatisContext() {
        // The context only holds settings; tables are introspected and files generated by the
        // MyBatis Generator Context built here, where ibator's own context does that work itself.
        Context context = new Context(defaultModelType.toMyBatis());
        context.setId(id);
        context.setTargetRuntime(isBlank(targetRuntime) ? DEFAULT_TARGET_RUNTIME : targetRuntime);
        if (isBlank(introspectedColumnImpl)
                || introspectedColumnImpl.equals(org.mybatis.generator.api.IntrospectedColumn.class.getName())) {
            context.setIntrospectedColumnImpl(IntrospectedColumn.class.getName());
        } else {
            context.setIntrospectedColumnImpl(introspectedColumnImpl);
        }
        for (String name : getProperties().stringPropertyNames()) {
            context.addProperty(name, getProperty(name));
        }
        context.setJdbcConnectionConfiguration(jdbcConnectionConfiguration);
        context.setSqlMapGeneratorConfiguration(sqlMapGeneratorConfiguration);
        context.setJavaTypeResolverConfiguration(javaTypeResolverConfiguration == null ? null : javaTypeResolverConfiguration.toMyBatis());
        context.setJavaModelGeneratorConfiguration(javaModelGeneratorConfiguration);
        context.setJavaClientGeneratorConfiguration(daoGeneratorConfiguration);
        context.setCommentGeneratorConfiguration(commentGeneratorConfiguration == null ? null : commentGeneratorConfiguration.toMyBatis());
        for (IbatorPluginConfiguration plugin : pluginConfigurations) {
            context.addPluginConfiguration(plugin);
        }
        for (TableConfiguration table : tableConfigurations) {
            context.addTableConfiguration(table);
        }
        return context;
    }

    private static boolean isBlank(String s) {
        return s == null || s.trim().length() == 0;
    }
}
