// Stand-in for the ibator library (org.apache.ibatis.ibator); delegates to MyBatis Generator 1.3.7.
package org.apache.ibatis.ibator.api;

/**
 * Plug-in type; IbatorPlugin.ModelClassType is the inherited MyBatis Generator enum.
 */
public interface IbatorPlugin extends org.mybatis.generator.api.Plugin {
}
