// Stand-in for the ibator library (org.apache.ibatis.ibator); delegates to MyBatis Generator 1.3.7.
package org.apache.ibatis.ibator.config;

/**
 * MyBatis Generator's Java client generator; configuration type IBATIS, SPRING, GENERIC-CI or GENERIC-SI.
 */
public class DAOGeneratorConfiguration extends org.mybatis.generator.config.JavaClientGeneratorConfiguration {

    public DAOGeneratorConfiguration() {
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
