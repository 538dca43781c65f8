// Stand-in for the ibator library (org.apache.ibatis.ibator); delegates to MyBatis Generator 1.3.7.
package org.apache.ibatis.ibator.config;

public class JavaTypeResolverConfiguration extends org.mybatis.generator.config.JavaTypeResolverConfiguration {

    public JavaTypeResolverConfiguration() {
        super();
    }

    /**
     * "DEFAULT" goes back to the default resolver (MyBatis Generator would keep the previous type).
     */
    @Override
    public void setConfigurationType(String configurationType) {
        super.setConfigurationType("DEFAULT".equalsIgnoreCase(configurationType) ? null : configurationType);
    }
}
