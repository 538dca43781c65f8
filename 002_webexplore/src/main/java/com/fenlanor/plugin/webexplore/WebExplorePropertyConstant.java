/*
 * Holds the setting key under which the last chosen directory is remembered.
 */
package com.fenlanor.plugin.webexplore;

/**
* '属性'常量<br/>
* Project:fenlanor<br/>
*/
public interface WebExplorePropertyConstant {

	String PROPERTY_NAME_LASTDIRECTORY = "WebExplore.property.lastDirectory";
}
