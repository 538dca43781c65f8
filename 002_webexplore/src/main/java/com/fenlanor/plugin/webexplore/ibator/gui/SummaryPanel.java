package com.fenlanor.plugin.webexplore.ibator.gui;

import java.awt.LayoutManager;

import org.jdesktop.swingx.JXPanel;

/**
 * A panel to show status(configured or not)
 *
 */
public class SummaryPanel extends JXPanel {
	
	/** Indicate the status of the panel is in default(not newly built or configured) */
	public static final int STATUS_DEFAULT = 0;
	/** Indicate the status of the panel is modified(newly built or configured). */
	public static final int STATUS_CONFIGURED = 1;

	
	/**
	 * Transparent of panel<b>in default status</b>
	 */
	private static final float TRANSPARENT_DEFAULT = 0.3f;
	
	/**
	 * Starts at -1, which matches neither constant. The first setStatus therefore always applies
	 * an alpha, and isDefaultStatus stays false until then.
	 */
	private int status = -1;
	
	/**
	 * Creates a new instance.
	 */
	public SummaryPanel() {
	}

	public SummaryPanel(boolean isDoubleBuffered) {
		super(isDoubleBuffered);
	}

	public SummaryPanel(LayoutManager layout, boolean isDoubleBuffered) {
		super(layout, isDoubleBuffered);
	}

	public SummaryPanel(LayoutManager layout) {
		super(layout);
	}

	public int getStatus() {
		return status;
	}
	
	public boolean isDefaultStatus(){
		return status == STATUS_DEFAULT;
	}
	
	/**
	 * A repeated value is ignored. Any value other than STATUS_DEFAULT, including an unknown one,
	 * gives full opacity; only the default status dims to 0.3.
	 */
	public void setStatus(int status) {
		if(this.status == status){
			return;
		}
		this.status = status;
		if(this.status == STATUS_DEFAULT){
			setAlpha(TRANSPARENT_DEFAULT);
		}else{
			setAlpha(1.0f);
		}
	}
	
	
}
