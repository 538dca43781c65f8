package com.fenlanor.plugin.webexplore.ibator;

import java.util.List;

/**
 * The java bean holding the list of web explore configurations.
 * 
 *
 */
public class WorkspaceConfiguration {

	/**
	 * Null until set. The getter returns this same list, not a copy.
	 */
	private List<WebExploreConfiguration> webExploreConfigList;

	public List<WebExploreConfiguration> getWebExploreConfigList() {
		return webExploreConfigList;
	}

	public void setWebExploreConfigList(List<WebExploreConfiguration> webExploreConfigList) {
		this.webExploreConfigList = webExploreConfigList;
	}
	
	
}
