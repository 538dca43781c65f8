package com.fenlanor.plugin.webexplore.ibator;

import java.io.Serializable;

/**
 * The WebExplore settings of one bookmark that are kept between sessions: the bookmark alias, the
 * id of the default ibator context, the predefined table configurations and the SqlMapConfig file
 * into which generated sql maps are merged.
 */
public class BaseIbatorConfig implements Serializable {

	private static final long serialVersionUID = 1L;

	/** the alias name of the bookmark */
	private String bookmark;

	/** Read and written directly by subclasses that check it against their contexts. */
	protected String defaultContextId;

	private PredefinedTableConfiguration predefinedTableConfig;

	/** The SqlMapConfig file path; null or blank means no merging. */
	private String sqlMapConfigFile;

	public String getBookmark() {
		return bookmark;
	}

	public void setBookmark(String bookmark) {
		this.bookmark = bookmark;
	}

	public String getDefaultContextId() {
		return defaultContextId;
	}

	public void setDefaultContextId(String defaultContextId) {
		this.defaultContextId = defaultContextId;
	}

	public PredefinedTableConfiguration getPredefinedTableConfig() {
		return predefinedTableConfig;
	}

	public void setPredefinedTableConfig(PredefinedTableConfiguration predefinedTableConfig) {
		this.predefinedTableConfig = predefinedTableConfig;
	}

	public String getSqlMapConfigFile() {
		return sqlMapConfigFile;
	}

	public void setSqlMapConfigFile(String sqlMapConfigFile) {
		this.sqlMapConfigFile = sqlMapConfigFile;
	}
}
