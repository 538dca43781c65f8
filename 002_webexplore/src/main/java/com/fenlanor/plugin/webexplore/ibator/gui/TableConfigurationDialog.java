/*
 * Modal dialog that edits the TableConfiguration for one table or for several tables sharing one
 * configuration. The constructor chosen decides which TableCommonOptionPanel constructor runs, and
 * that sets the panel's config mode. OK asks the panel for its result according to that mode. If
 * the panel returns null, an error is shown and the dialog stays open. Otherwise the result is
 * stored and the dialog closes. Callers read getResult after the modal dialog returns: it is null
 * after Cancel and holds one or more configurations after a successful OK.
 */
package com.fenlanor.plugin.webexplore.ibator.gui;

import com.fenlanor.plugin.memcachedviewer.gui.OkAndCancelButtonPanel;
import com.fenlanor.pub.component.BaseDialog;
import com.fenlanor.pub.display.GUIUtil;
import com.fenlanor.pub.parse.StringManager;
import com.fenlanor.pub.parse.StringManagerFactory;
import com.fenlanor.sql.model.Entity;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.apache.ibatis.ibator.config.IbatorContext;
import org.apache.ibatis.ibator.config.TableConfiguration;

/**
 * 用户对表进行配置的对话框
 * <p>
 * 以确定方式退出时，可以通过getResult()获取配置结果；以取消方式退出时，getResult()返回null.
 *
 */
public class TableConfigurationDialog extends BaseDialog{
	private static final StringManager stringMgr = StringManagerFactory
			.getStringManager(TableConfigurationDialog.class);
	private TableCommonOptionPanel	tableConfigPanel;
	
	/**
	 * Written only by the button listeners. It stays null until OK succeeds, and Cancel resets it
	 * to null.
	 */
	private TableConfiguration[] result;
	
	/**
	 * 为单张表的配置生成对话框
	 * @param owner
	 * @param context
	 * @param tableConfig
	 * @param tableEntity
	 */
	public  TableConfigurationDialog(Dialog owner, IbatorContext context, TableConfiguration tableConfig, Entity tableEntity){
		super(owner,stringMgr.getString("TableConfigurationDialog.title"),true);
		initDialogForSingleTable(context,tableConfig,tableEntity);
	}
	
	public  TableConfigurationDialog(Frame owner, IbatorContext context, TableConfiguration tableConfig, Entity tableEntity){
		super(owner,stringMgr.getString("TableConfigurationDialog.title"),true);
		initDialogForSingleTable(context,tableConfig,tableEntity);
	}
	
	/**
	 * 为多张表（相同）的配置生成对话框
	 * @param owner
	 * @param context
	 * @param tableConfig
	 * @param tableEntities
	 */
	public  TableConfigurationDialog(Dialog owner, IbatorContext context, TableConfiguration tableConfig, Entity[] tableEntities){
		super(owner,stringMgr.getString("TableConfigurationDialog.title"),true);
		initDialogForMultiTable(context,tableConfig,tableEntities);
	}
	
	public  TableConfigurationDialog(Frame owner, IbatorContext context, TableConfiguration tableConfig, Entity[] tableEntities){
		super(owner,stringMgr.getString("TableConfigurationDialog.title"),true);
		initDialogForMultiTable(context,tableConfig,tableEntities);
	}
	
	/**
	 * In single-table mode a successful OK returns a one-element array, so callers can handle both
	 * modes with the same array type.
	 */
	public TableConfiguration[] getResult(){
		return result;
	}
	
	private void initDialogForSingleTable(IbatorContext context, TableConfiguration tableConfig, Entity tableEntity){
		tableConfigPanel = new TableCommonOptionPanel(context, tableConfig, tableEntity);
		initDialog(context,tableConfigPanel);
	}
	
	private void initDialogForMultiTable(IbatorContext context, TableConfiguration tableConfig, Entity[] tableEntities){
		tableConfigPanel = new TableCommonOptionPanel(context, tableConfig, tableEntities);
		initDialog(context,tableConfigPanel);
	}
	
	private void initDialog(IbatorContext context, final TableCommonOptionPanel configPanel){
		JPanel panel = (JPanel) getContentPane();
		panel.setLayout(new BorderLayout());
		
		// The option panel sits inside a scroll pane, so its content can be scrolled when it is
		// larger than the 600x670 dialog.
		panel.add(new JScrollPane(configPanel), "Center");
		
		ActionListener okal = new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Reset first, so a failed validation leaves null and not a result from an earlier
				// successful OK.
				result = null;
				//0: single table mode
				if(tableConfigPanel.getConfigMode() == TableCommonOptionPanel.CONFIG_MODE_SINGLE){
					TableConfiguration tmpResult = tableConfigPanel.getTableConfig();
					// The panel signals invalid input by returning null. Returning here keeps the
					// dialog open so the user can correct the values.
					if(tmpResult == null){
						JOptionPane.showMessageDialog(TableConfigurationDialog.this, stringMgr.getString("TableConfigurationDialog.save.illegalinput"),"Saving failed!", JOptionPane.ERROR_MESSAGE);
						return;
					}
					result = new TableConfiguration[]{tmpResult};
				}else{
					TableConfiguration[] tmpResult = tableConfigPanel.getTableConfigs();
					if(tmpResult == null){
						JOptionPane.showMessageDialog(TableConfigurationDialog.this, stringMgr.getString("TableConfigurationDialog.save.illegalinput"),"Saving failed!", JOptionPane.ERROR_MESSAGE);
						return;
					}
					result = tmpResult;
				}
				// Reached only after result has been assigned a non-null array.
				dispose();
			}
		};
		
		ActionListener cancelal = new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				result = null;
				dispose();
			}
		};
		
		OkAndCancelButtonPanel buttonPanel = new OkAndCancelButtonPanel(okal,cancelal);
		panel.add(buttonPanel,"South");
		
		setSize(600, 670);
		GUIUtil.centerToOwnerWindow(this);
	}

}
