/*
 * Callback that recomputes menu item enablement; callers pass themselves as data.
 */
package com.fenlanor.plugin.memcachedviewer.gui;

public interface IPopupMenuValidator {

	public void validate(Object data);
}
