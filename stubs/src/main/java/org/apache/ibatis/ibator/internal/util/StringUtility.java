// Stand-in for the ibator library (org.apache.ibatis.ibator); delegates to MyBatis Generator 1.3.7.
package org.apache.ibatis.ibator.internal.util;

public class StringUtility {

    private StringUtility() {
    }

    public static String composeFullyQualifiedTableName(String catalog, String schema, String tableName, char separator) {
        return org.mybatis.generator.internal.util.StringUtility.composeFullyQualifiedTableName(catalog, schema, tableName, separator);
    }
}
