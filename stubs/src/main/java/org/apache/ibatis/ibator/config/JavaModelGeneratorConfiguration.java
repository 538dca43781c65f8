// Stand-in for the ibator library (org.apache.ibatis.ibator); delegates to MyBatis Generator 1.3.7.
package org.apache.ibatis.ibator.config;

public class JavaModelGeneratorConfiguration extends org.mybatis.generator.config.JavaModelGeneratorConfiguration {

    public JavaModelGeneratorConfiguration() {
        super();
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
}
