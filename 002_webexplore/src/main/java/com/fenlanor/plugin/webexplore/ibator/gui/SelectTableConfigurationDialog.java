/*
 * Modal dialog that lets the user pick which tables an IbatorContext should generate code for. The
 * constructors store the shared ConfigDataInfrastructure and then build a
 * SelectTableConfigurationPanel, which reads the configuration, the context and that same
 * preference object. On OK, the panel's selection replaces the context's table configurations.
 * Every exit path (OK, Cancel or closing the window) goes through closeDialog, which clears the
 * shared preference before disposing.
 */
package com.fenlanor.plugin.webexplore.ibator.gui;

import com.fenlanor.plugin.memcachedviewer.gui.OkAndCancelButtonPanel;
import com.fenlanor.plugin.webexplore.ibator.WebExploreConfiguration;
import com.fenlanor.pub.component.BaseDialog;
import com.fenlanor.pub.display.GUIUtil;
import com.fenlanor.pub.parse.StringManager;
import com.fenlanor.pub.parse.StringManagerFactory;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.List;

import javax.swing.JPanel;

import org.apache.ibatis.ibator.config.IbatorContext;
import org.apache.ibatis.ibator.config.TableConfiguration;

/**
 * Select the tables from database to generate domain object, it also allows to add/remove table configuration from IbatorContext. 
 *
 */
public class SelectTableConfigurationDialog extends BaseDialog{
	private static final StringManager stringMgr = StringManagerFactory
			.getStringManager(SelectTableConfigurationDialog.class);
	private SelectTableConfigurationPanel tcPane;
	private WebExploreConfiguration weConfig;
	private ConfigDataInfrastructure preference;
	
	public SelectTableConfigurationDialog(Dialog owner, WebExploreConfiguration weConfig, IbatorContext context, ConfigDataInfrastructure preference) {
		super(owner,stringMgr.getString("SelectTableConfigurationDialog.dialog.title"),true);
		this.weConfig = weConfig;
		// The preference must be stored before initDialog runs, because initDialog hands it to the
		// panel; swapping these lines would give the panel null.
		this.preference = preference;
		initDialog(weConfig, context);
	}
	
	public SelectTableConfigurationDialog(Frame owner, WebExploreConfiguration weConfig, IbatorContext context, ConfigDataInfrastructure preference) {
		super(owner,stringMgr.getString("SelectTableConfigurationDialog.dialog.title"),true);
		this.weConfig = weConfig;
		this.preference = preference;
		initDialog(weConfig, context);
	}

	private void initDialog(WebExploreConfiguration weConfig, final IbatorContext context) {
		JPanel mainPane = (JPanel) getContentPane();
		mainPane.setLayout(new BorderLayout());
		// The panel gets the same preference instance that closeDialog later clears, so the two
		// share one state object for the dialog's lifetime.
		tcPane = new SelectTableConfigurationPanel(weConfig, context, preference);
		
		mainPane.add(tcPane,BorderLayout.CENTER);
		
		ActionListener okListener = new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				List<TableConfiguration> tableList = tcPane.getSelectedTables();
				// The list is cleared and then refilled, so this is a full replacement: a table
				// configuration that is not selected is dropped from the context, and an empty
				// selection leaves the context with no tables.
				context.getTableConfigurations().clear();
				context.getTableConfigurations().addAll(tableList);
				
				closeDialog();
			}
		};
		ActionListener cancelListener = new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				closeDialog();
			}
		};
		
		OkAndCancelButtonPanel ocbp = new OkAndCancelButtonPanel(okListener, cancelListener);
		add(ocbp,BorderLayout.SOUTH);
		
		setSize(650, 600);
		// Without this listener, closing from the title bar would skip closeDialog and leave the
		// shared preference uncleared.
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				closeDialog();
			}
		});
		GUIUtil.centerToOwnerWindow(this);
	}
	
	private void closeDialog(){
		// Cleared on every exit, so nothing picked up in this session carries over into the next
		// dialog that uses the same preference object.
		preference.clear();
		dispose();
	}
}
