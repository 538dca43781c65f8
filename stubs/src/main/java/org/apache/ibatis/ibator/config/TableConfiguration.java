// Stand-in for the ibator library (org.apache.ibatis.ibator); delegates to MyBatis Generator 1.3.7.
package org.apache.ibatis.ibator.config;

import java.util.Map;

import org.mybatis.generator.config.Context;

/**
 * MyBatis Generator's table configuration, plus the removal helpers the GUI needs. The getters
 * narrowed to ibator types assume only ibator objects are set (the parser converts).
 */
public class TableConfiguration extends org.mybatis.generator.config.TableConfiguration {

    /**
     * Only the context's default model type is used.
     */
    public TableConfiguration(IbatorContext context) {
        super(new Context(context.getDefaultModelType().toMyBatis()));
    }

    /**
     * A null value removes the property.
     */
    @Override
    public void addProperty(String name, String value) {
        if (value == null) {
            getProperties().remove(name);
        } else {
            super.addProperty(name, value);
        }
    }

    @Override
    public ColumnOverride getColumnOverride(String columnName) {
        return (ColumnOverride) super.getColumnOverride(columnName);
    }

    @Override
    public GeneratedKey getGeneratedKey() {
        return (GeneratedKey) super.getGeneratedKey();
    }

    @Override
    public ColumnRenamingRule getColumnRenamingRule() {
        return (ColumnRenamingRule) super.getColumnRenamingRule();
    }

    /**
     * Removes the overrides getColumnOverride would find for this column.
     */
    public void removeColumnOverrideByColumn(String columnName) {
        org.mybatis.generator.config.ColumnOverride override;
        while ((override = super.getColumnOverride(columnName)) != null) {
            getColumnOverrides().remove(override);
        }
    }

    public void removeIgnoredColumn(String columnName) {
        getIgnoredColumnsMap().keySet().removeIf(ignored -> ignored.matches(columnName));
    }

    /**
     * The live map of ignored columns (MyBatis Generator keeps it private).
     */
    @SuppressWarnings("unchecked")
    public Map<org.mybatis.generator.config.IgnoredColumn, Boolean> getIgnoredColumnsMap() {
        try {
            java.lang.reflect.Field field = org.mybatis.generator.config.TableConfiguration.class.getDeclaredField("ignoredColumns");
            field.setAccessible(true);
            return (Map<org.mybatis.generator.config.IgnoredColumn, Boolean>) field.get(this);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
