// Stand-in for the ibator library (org.apache.ibatis.ibator); delegates to MyBatis Generator 1.3.7.
package org.apache.ibatis.ibator.internal.types;

public class JdbcTypeNameTranslator {

    private JdbcTypeNameTranslator() {
    }

    public static String getJdbcTypeName(int jdbcType) {
        return org.mybatis.generator.internal.types.JdbcTypeNameTranslator.getJdbcTypeName(jdbcType);
    }
}
