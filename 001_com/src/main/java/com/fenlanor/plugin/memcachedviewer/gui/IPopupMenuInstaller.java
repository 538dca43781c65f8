/*
 * Contract for result panels that take a context menu and a validator from the component that
 * holds them.
 */
package com.fenlanor.plugin.memcachedviewer.gui;

import javax.swing.JPopupMenu;

public interface IPopupMenuInstaller {

	/**
	 * 在当前结果面板中安装一个弹出菜单，
	 * 主要是当在文本框中按鼠标右键时，根据条件设定弹出对应的
	 * 快捷菜单
	 */
	public void installPopupMenu(JPopupMenu popup);
	
	public void installEnableValidator(IPopupMenuValidator validator);
	
	public void uninstallEnableValidator(IPopupMenuValidator validator);
}
