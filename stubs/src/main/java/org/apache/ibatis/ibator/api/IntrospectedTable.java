// Stand-in for the ibator library (org.apache.ibatis.ibator); delegates to MyBatis Generator 1.3.7.
package org.apache.ibatis.ibator.api;

/**
 * Wraps the MyBatis Generator introspected table handed to plug-in hooks.
 */
public class IntrospectedTable {
    private final org.mybatis.generator.api.IntrospectedTable delegate;

    public IntrospectedTable(org.mybatis.generator.api.IntrospectedTable delegate) {
        this.delegate = delegate;
    }
}
