// Stand-in for the ibator library (org.apache.ibatis.ibator); delegates to MyBatis Generator 1.3.7.
package org.apache.ibatis.ibator.config;

public class SqlMapGeneratorConfiguration extends org.mybatis.generator.config.SqlMapGeneratorConfiguration {

    public SqlMapGeneratorConfiguration() {
        super();
    }
}
