/*
 * Base panel that stores the result data of one command. Subclasses such as GetResultPanel
 * override setResult to display the data and call up to it so the data is stored here.
 */
package com.fenlanor.plugin.memcachedviewer.gui;

import com.fenlanor.plugin.memcachedviewer.meta.MemcachedResultData;

import javax.swing.JPanel;

/**存放执行Get操作后的数据对象的抽象</br>
 * 用于子类，为不同的结果类型窗口提供共有的数据结构。
 */
public class ResultPanel extends JPanel {

	private MemcachedResultData mrd;

	public ResultPanel() {
		this(null);
	}
	
	public ResultPanel(MemcachedResultData mrd) {
		this.mrd = mrd;
	}

	/**
	 * @return the result
	 */
	public MemcachedResultData getResult() {
		return mrd;
	}

	public void setResult(MemcachedResultData mrd) {
		this.mrd = mrd;
	}
	
}
