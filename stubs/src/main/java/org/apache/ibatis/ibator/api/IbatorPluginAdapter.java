// Stand-in for the ibator library (org.apache.ibatis.ibator); delegates to MyBatis Generator 1.3.7.
package org.apache.ibatis.ibator.api;

import org.apache.ibatis.ibator.api.dom.java.Field;
import org.apache.ibatis.ibator.api.dom.java.TopLevelClass;
import org.mybatis.generator.api.PluginAdapter;

/**
 * Base class for plug-ins. MyBatis Generator's hook is passed on, with the ibator types, to
 * the ibator-typed modelFieldGenerated that subclasses override.
 */
public abstract class IbatorPluginAdapter extends PluginAdapter implements IbatorPlugin {

    public IbatorPluginAdapter() {
        super();
    }

    public boolean modelFieldGenerated(Field field, TopLevelClass topLevelClass,
            IntrospectedColumn introspectedColumn, IntrospectedTable introspectedTable,
            ModelClassType modelClassType) {
        return true;
    }

    @Override
    public boolean modelFieldGenerated(org.mybatis.generator.api.dom.java.Field field,
            org.mybatis.generator.api.dom.java.TopLevelClass topLevelClass,
            org.mybatis.generator.api.IntrospectedColumn introspectedColumn,
            org.mybatis.generator.api.IntrospectedTable introspectedTable,
            ModelClassType modelClassType) {
        // Plug-ins get an empty TopLevelClass and IntrospectedTable here, unlike ibator, which
        // hands its hooks the class and table being generated.
        return modelFieldGenerated(new Field(field), new TopLevelClass(),
                toIbatorColumn(introspectedColumn), new IntrospectedTable(), modelClassType);
    }

    /**
     * A column of another introspected-column class (a context naming one) is copied.
     */
    private static IntrospectedColumn toIbatorColumn(org.mybatis.generator.api.IntrospectedColumn column) {
        if (column instanceof IntrospectedColumn) {
            return (IntrospectedColumn) column;
        }
        IntrospectedColumn copy = new IntrospectedColumn();
        copy.setContext(column.getContext());
        copy.setIntrospectedTable(column.getIntrospectedTable());
        copy.setActualColumnName(column.getActualColumnName());
        copy.setJdbcType(column.getJdbcType());
        copy.setJdbcTypeName(column.getJdbcTypeName());
        copy.setNullable(column.isNullable());
        copy.setLength(column.getLength());
        copy.setScale(column.getScale());
        copy.setIdentity(column.isIdentity());
        copy.setJavaProperty(column.getJavaProperty());
        copy.setFullyQualifiedJavaType(column.getFullyQualifiedJavaType());
        copy.setRemarks(column.getRemarks());
        return copy;
    }
}
