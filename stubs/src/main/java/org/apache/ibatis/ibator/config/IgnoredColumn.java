// Stand-in for the ibator library (org.apache.ibatis.ibator); delegates to MyBatis Generator 1.3.7.
package org.apache.ibatis.ibator.config;

public class IgnoredColumn extends org.mybatis.generator.config.IgnoredColumn {

    public IgnoredColumn(String columnName) {
        super(columnName);
    }
}
