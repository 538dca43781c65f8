// Stand-in for the ibator library (org.apache.ibatis.ibator); delegates to MyBatis Generator 1.3.7.
package org.apache.ibatis.ibator.api.dom.java;

/**
 * Wraps the MyBatis Generator class being generated, as handed to plug-in hooks.
 */
public class TopLevelClass {
    private final org.mybatis.generator.api.dom.java.TopLevelClass delegate;

    public TopLevelClass(org.mybatis.generator.api.dom.java.TopLevelClass delegate) {
        this.delegate = delegate;
    }
}
