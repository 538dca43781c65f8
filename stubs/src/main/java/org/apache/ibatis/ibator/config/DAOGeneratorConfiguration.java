// Stand-in for the ibator library (org.apache.ibatis.ibator); delegates to MyBatis Generator 1.3.7.
package org.apache.ibatis.ibator.config;

import java.util.List;

import org.mybatis.generator.api.dom.xml.Attribute;
import org.mybatis.generator.api.dom.xml.XmlElement;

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

    /**
     * MyBatis Generator 1.3.7 writes the target project as implementationPackage; this writes the
     * implementation package.
     */
    @Override
    public XmlElement toXmlElement() {
        XmlElement element = super.toXmlElement();
        List<Attribute> attributes = element.getAttributes();
        for (int i = 0; i < attributes.size(); i++) {
            if (attributes.get(i).getName().equals("implementationPackage")) {
                attributes.set(i, new Attribute("implementationPackage", getImplementationPackage()));
            }
        }
        return element;
    }
}
