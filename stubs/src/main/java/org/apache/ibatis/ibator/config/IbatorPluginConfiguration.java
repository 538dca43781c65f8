// Stand-in for the ibator library (org.apache.ibatis.ibator); delegates to MyBatis Generator 1.3.7.
package org.apache.ibatis.ibator.config;

/**
 * A plug-in by class name (an IbatorPlugin); MyBatis Generator instantiates it.
 */
public class IbatorPluginConfiguration extends org.mybatis.generator.config.PluginConfiguration {

    public IbatorPluginConfiguration() {
        super();
    }
}
