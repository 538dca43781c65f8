// Stand-in for the ibator library (org.apache.ibatis.ibator); delegates to MyBatis Generator 1.3.7.
package org.apache.ibatis.ibator.api.dom.java;

import java.util.List;

/**
 * Wraps the MyBatis Generator field being generated, as handed to plug-in hooks.
 */
public class Field {
    private final org.mybatis.generator.api.dom.java.Field delegate;

    public Field(org.mybatis.generator.api.dom.java.Field delegate) {
        this.delegate = delegate;
    }

    /**
     * The field's own (live) javadoc list: changes reach the generated source.
     */
    public List<String> getJavaDocLines() {
        return delegate.getJavaDocLines();
    }
}
