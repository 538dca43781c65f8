// Stand-in for the ibator library (org.apache.ibatis.ibator); delegates to MyBatis Generator 1.3.7.
package org.apache.ibatis.ibator.api;

import org.apache.ibatis.ibator.config.IbatorContext;

/**
 * The introspected column MyBatis Generator creates for every context (see
 * IbatorContext.toMyBatisContext), so plug-ins receive this type.
 */
public class IntrospectedColumn extends org.mybatis.generator.api.IntrospectedColumn {

    public IntrospectedColumn() {
        super();
    }

    public void setIbatorContext(IbatorContext context) {
        setContext(context.toMyBatisContext());
    }
}
