// Stand-in for the ibator library (org.apache.ibatis.ibator); delegates to MyBatis Generator 1.3.7.
package org.apache.ibatis.ibator.config;

public class JavaTypeResolverConfiguration extends org.mybatis.generator.config.JavaTypeResolverConfiguration {

    public JavaTypeResolverConfiguration() {
        super();
    }

    /**
     * "DEFAULT" and "" go back to the default resolver (MyBatis Generator would keep the previous type).
     */
    @Override
    public void setConfigurationType(String configurationType) {
        super.setConfigurationType("DEFAULT".equalsIgnoreCase(configurationType) || "".equals(configurationType) ? null
                : configurationType);
    }

    /** "" for the default resolver, as the callers read it. */
    @Override
    public String getConfigurationType() {
        String type = super.getConfigurationType();
        return type == null ? "" : type;
    }

    /** A copy for MyBatis Generator, which reads the default as no type (null). */
    org.mybatis.generator.config.JavaTypeResolverConfiguration toMyBatis() {
        org.mybatis.generator.config.JavaTypeResolverConfiguration copy = new org.mybatis.generator.config.JavaTypeResolverConfiguration();
        copy.setConfigurationType(super.getConfigurationType());
        copy.getProperties().putAll(getProperties());
        return copy;
    }
}
