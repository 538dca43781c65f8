/*
 * A modal dialog for editing a predefined table configuration, placing a
 * PredefinedTableCommonOptionPanel in a scroll pane above OK and Cancel buttons. On OK it asks the
 * panel for a model, shows an error and stays open if none comes back, and otherwise stores the
 * model and closes. Cancel clears the stored model and closes. Because the dialog is modal,
 * callers read getResult after it returns, where null means cancelled.
 */
package com.fenlanor.plugin.webexplore.ibator.gui;

import com.fenlanor.plugin.memcachedviewer.gui.OkAndCancelButtonPanel;
import com.fenlanor.plugin.webexplore.ibator.PredefinedTableConfigModel;
import com.fenlanor.pub.component.BaseDialog;
import com.fenlanor.pub.display.GUIUtil;
import com.fenlanor.pub.parse.StringManager;
import com.fenlanor.pub.parse.StringManagerFactory;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

@SuppressWarnings("serial")
public class TableConfigurationPredefineDialog extends BaseDialog{
	private static final StringManager stringMgr = StringManagerFactory.getStringManager(TableConfigurationPredefineDialog.class);

	private PredefinedTableCommonOptionPanel tableConfigPanel;
	/**
	 * Holds a model only after a successful OK, and is null otherwise.
	 */
	private PredefinedTableConfigModel result;

	public TableConfigurationPredefineDialog(Dialog owner, PredefinedTableConfigModel model,
			String[] excludedNames) {
		super(owner, stringMgr.getString("TableConfigurationPredefineDialog.title"), true);
		initDialog(model, excludedNames);
	}

	public TableConfigurationPredefineDialog(Frame owner, PredefinedTableConfigModel model,
			String[] excludedNames) {
		super(owner, stringMgr.getString("TableConfigurationPredefineDialog.title"), true);
		initDialog(model, excludedNames);
	}

	/**
	 * Returns null unless the user confirmed with OK and the panel produced a model.
	 */
	public PredefinedTableConfigModel getResult() {
		return result;
	}

	private void initDialog(PredefinedTableConfigModel model,
			String[] excludedNames) {
		JPanel panel = (JPanel) getContentPane();
		panel.setLayout(new BorderLayout());
		tableConfigPanel = new PredefinedTableCommonOptionPanel(model, excludedNames);

		panel.add(new JScrollPane(tableConfigPanel), BorderLayout.CENTER);
		//button panel
		ActionListener okal = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Cleared first so that a failed OK never leaves an earlier result behind.
				result = null;
				PredefinedTableConfigModel tmpResult = tableConfigPanel.getPredefinedTableConfigModel();
				// A null model from the panel marks invalid input, so the dialog keeps the user's
				// edits open instead of closing.
				if(tmpResult == null){
					JOptionPane.showMessageDialog(TableConfigurationPredefineDialog.this,
							stringMgr.getString("TableConfigurationPredefineDialog.save.illegalinput"),
							"Saving failed!",
							JOptionPane.ERROR_MESSAGE);
					return;
				}
				result = tmpResult;
				dispose();
			}
		};
		ActionListener cancelal = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				result = null;
				dispose();
			}
		};

		OkAndCancelButtonPanel buttonPanel = new OkAndCancelButtonPanel(okal, cancelal);
		panel.add(buttonPanel, BorderLayout.SOUTH);
		// Size is set before centring so the position is worked out from the final dimensions.
		this.setSize(500, 600);
		GUIUtil.centerToOwnerWindow(this);
	}
}
