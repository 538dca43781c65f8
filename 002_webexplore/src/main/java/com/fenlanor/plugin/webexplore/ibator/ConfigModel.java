package com.fenlanor.plugin.webexplore.ibator;

/**
 * The bean saved in ibator.xml for one bookmark. Besides the common settings it names the file
 * that holds the bookmark's ibator configuration.
 */
public class ConfigModel extends BaseIbatorConfig {

	private static final long serialVersionUID = 1L;

	/** The ibator configuration file: a name relative to the WebExplore folder, or an absolute path once saved. */
	private String ibatorConfigurationFile;

	public String getIbatorConfigurationFile() {
		return ibatorConfigurationFile;
	}

	public void setIbatorConfigurationFile(String ibatorConfigurationFile) {
		this.ibatorConfigurationFile = ibatorConfigurationFile;
	}
}
