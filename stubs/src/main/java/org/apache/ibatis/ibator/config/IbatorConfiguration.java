// Stand-in for the ibator library (org.apache.ibatis.ibator); delegates to MyBatis Generator 1.3.7.
package org.apache.ibatis.ibator.config;

import java.util.ArrayList;
import java.util.List;

import org.apache.ibatis.ibator.exception.InvalidConfigurationException;
import org.apache.ibatis.ibator.internal.IbatorObjectFactory;
import org.mybatis.generator.api.dom.xml.Document;
import org.mybatis.generator.config.Configuration;

/**
 * Holds the contexts; a MyBatis Generator Configuration is built from it for each validate,
 * toDocument and generate.
 */
public class IbatorConfiguration {
    private List<IbatorContext> ibatorContexts = new ArrayList<IbatorContext>();
    private List<String> classPathEntries = new ArrayList<String>();

    public IbatorConfiguration() {
    }

    public void addClasspathEntry(String entry) {
        classPathEntries.add(entry);
    }

    public List<String> getClassPathEntries() {
        return classPathEntries;
    }

    public List<IbatorContext> getIbatorContexts() {
        return ibatorContexts;
    }

    /**
     * @return the context with this id, or null
     */
    public IbatorContext getIbatorContext(String id) {
        for (IbatorContext context : ibatorContexts) {
            if (id != null && id.equals(context.getId())) {
                return context;
            }
        }
        return null;
    }

    public void addIbatorContext(IbatorContext context) {
        ibatorContexts.add(context);
    }

    public void validate() throws InvalidConfigurationException {
        ClassLoader old = IbatorObjectFactory.useExternalClassLoader();
        try {
            // The checks are MyBatis Generator's, run on the converted configuration, not ibator's
            // own validation.
            toMyBatisConfiguration().validate();
        } catch (org.mybatis.generator.exception.InvalidConfigurationException e) {
            throw new InvalidConfigurationException(e.getErrors());
        } finally {
            Thread.currentThread().setContextClassLoader(old);
        }
    }

    /**
     * The configuration as a MyBatis Generator configuration file.
     */
    public Document toDocument() {
        // The document has MyBatis Generator's generatorConfiguration root, unlike ibator's, whose
        // root element is ibatorConfiguration.
        return toMyBatisConfiguration().toDocument();
    }

    public Configuration toMyBatisConfiguration() {
        Configuration configuration = new Configuration();
        for (String entry : classPathEntries) {
            configuration.addClasspathEntry(entry);
        }
        for (IbatorContext context : ibatorContexts) {
            configuration.addContext(context.toMyBatisContext());
        }
        return configuration;
    }
}
