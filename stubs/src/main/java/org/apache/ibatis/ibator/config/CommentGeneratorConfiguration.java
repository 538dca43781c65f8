// Stand-in for the ibator library (org.apache.ibatis.ibator); delegates to MyBatis Generator 1.3.7.
package org.apache.ibatis.ibator.config;

public class CommentGeneratorConfiguration extends org.mybatis.generator.config.CommentGeneratorConfiguration {

    public CommentGeneratorConfiguration() {
        super();
    }

    /**
     * "DEFAULT" and "" go back to the default generator (MyBatis Generator would keep the previous type).
     */
    @Override
    public void setConfigurationType(String configurationType) {
        super.setConfigurationType("DEFAULT".equalsIgnoreCase(configurationType) || "".equals(configurationType) ? null
                : configurationType);
    }

    /** "" for the default generator, as the callers read it. */
    @Override
    public String getConfigurationType() {
        String type = super.getConfigurationType();
        return type == null ? "" : type;
    }

    /** A copy for MyBatis Generator, which reads the default as no type (null). */
    org.mybatis.generator.config.CommentGeneratorConfiguration toMyBatis() {
        org.mybatis.generator.config.CommentGeneratorConfiguration copy = new org.mybatis.generator.config.CommentGeneratorConfiguration();
        copy.setConfigurationType(super.getConfigurationType());
        copy.getProperties().putAll(getProperties());
        return copy;
    }
}
