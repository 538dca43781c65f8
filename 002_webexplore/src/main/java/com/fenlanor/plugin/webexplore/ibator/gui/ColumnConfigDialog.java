/*
 * Modal dialog that wraps a ColumnOptionPanel with OK and Cancel buttons and exposes the edited
 * ColumnOverride through getResult. OK asks the panel for an override and closes only when one
 * comes back; Cancel clears the result and closes. Callers read getResult once the modal dialog
 * returns, and null means no override was accepted.
 */
package com.fenlanor.plugin.webexplore.ibator.gui;

import com.fenlanor.plugin.memcachedviewer.gui.OkAndCancelButtonPanel;
import com.fenlanor.pub.component.BaseDialog;
import com.fenlanor.pub.display.GUIUtil;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;

import org.apache.ibatis.ibator.config.ColumnOverride;

/**
 * 表示列配置的窗口
 */
public class ColumnConfigDialog extends BaseDialog {
	/**
	 * Starts null because the constructor argument goes only to the panel; only the OK and Cancel
	 * handlers set it.
	 */
	private ColumnOverride columnOverride;
	private ColumnOptionPanel columnOptionPanel;
	
	public ColumnConfigDialog(Dialog owner, ColumnOverride columnOverride,String parentName) {
		super(owner,"Column Configuration!",true);
		initDialog(columnOverride, parentName);
	}
	
	public ColumnConfigDialog(Frame owner, ColumnOverride columnOverride,String parentName) {
		super(owner,"Column Configuration!",true);
		initDialog(columnOverride, parentName);
	}
	
	/**
	 * Shared by both constructors so that Dialog and Frame owners get the same content.
	 */
	private void initDialog(ColumnOverride columnOverride,String parentName){
		JPanel panel = (JPanel)getContentPane();
		panel.setLayout(new BorderLayout());
		columnOptionPanel=new ColumnOptionPanel(columnOverride, parentName);
		panel.add(columnOptionPanel,BorderLayout.CENTER);
		
		ActionListener okal=new ActionListener(){

			public void actionPerformed(ActionEvent e) {
				ColumnConfigDialog.this.columnOverride=null;
				ColumnConfigDialog.this.columnOverride=columnOptionPanel.getColumnOverride();
				// A null override means the panel rejected the input; the dialog stays open.
				if(ColumnConfigDialog.this.columnOverride==null){
					return;
				}
				dispose();
			}
			
		};
		ActionListener cancelal=new ActionListener(){

			public void actionPerformed(ActionEvent e) {
				ColumnConfigDialog.this.columnOverride=null;
				dispose();
			}
			
		};
		OkAndCancelButtonPanel buttonPanel=new OkAndCancelButtonPanel(okal,cancelal);
		panel.add(buttonPanel,BorderLayout.SOUTH);
		
		this.setSize(450, 500);
		// Sized before centering, so the position is computed from the final 450 by 500 size.
		GUIUtil.centerToOwnerWindow(this);
	}
	
	public ColumnOverride getResult(){
		return columnOverride;
	}
}
