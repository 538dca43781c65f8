// Stand-in for the ibator library (org.apache.ibatis.ibator); delegates to MyBatis Generator 1.3.7.
package org.apache.ibatis.ibator.api;

/**
 * Handed to plug-in hooks in place of the MyBatis Generator introspected table; the plug-ins do
 * not read it.
 */
public class IntrospectedTable {
}
