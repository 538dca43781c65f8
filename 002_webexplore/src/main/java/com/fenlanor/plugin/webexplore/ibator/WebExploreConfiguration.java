/*
 * Per-workspace configuration that pairs an ibator IbatorConfiguration with the default context id
 * and bookmark name held by its base class. The default context id falls back to the first
 * context's id when unset, and the setter accepts only ids that exist in the configuration.
 * getBookmarkObject resolves the stored bookmark name through the global BookmarkManage registry.
 */
package com.fenlanor.plugin.webexplore.ibator;

import com.fenlanor.bookmarkBean.Bookmark;
import com.fenlanor.bookmarkBean.BookmarkManage;

import java.util.List;

import org.apache.ibatis.ibator.config.IbatorConfiguration;
import org.apache.ibatis.ibator.config.IbatorContext;

public class WebExploreConfiguration extends BaseIbatorConfig {

	private static final long serialVersionUID = 1L;
	
	private IbatorConfiguration ibatorConfig;

	
	@Override
	public String getDefaultContextId()
	{
		// Chosen lazily and then kept, so it stays fixed until refreshDefaultContextId clears it.
		if (defaultContextId == null && ibatorConfig != null) {
			List<IbatorContext> list = ibatorConfig.getIbatorContexts();
			if (list != null && list.size() > 0) {
				defaultContextId = list.get(0).getId();
			}
		}
		return defaultContextId;
	}
	
	/**
	 * Clears and recomputes, so after contexts change the first context's id becomes the default
	 * again.
	 */
	public void refreshDefaultContextId()
	{
		defaultContextId = null;
		getDefaultContextId();
	}
	
	@Override
	public void setDefaultContextId(String defaultContextId)
	{
		// Without a configuration or contexts the call does nothing, leaving the current id as it
		// was.
		if (ibatorConfig == null) {
			return;
		}
		List<IbatorContext> list = ibatorConfig.getIbatorContexts();
		if (list == null || list.size() == 0) {
			return;
		}
		for (IbatorContext ic:list) {
			if (ic.getId().equals(defaultContextId)) {
				this.defaultContextId = defaultContextId;
				return;
			}
		}
		// An unknown id keeps the current default; only when none is set does the first context's
		// id become the default.
		if (this.defaultContextId == null) {
			this.defaultContextId = list.get(0).getId();
		}
	}

	public IbatorConfiguration getIbatorConfig() {
		return ibatorConfig;
	}

	public void setIbatorConfig(IbatorConfiguration ibatorConfig) {
		this.ibatorConfig = ibatorConfig;
	}
	
	
	public Bookmark getBookmarkObject()
	{
		return BookmarkManage.getInstance().get(getBookmark());
	}
}
