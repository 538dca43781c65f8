/*
 * Holds result panels as closable tabs and owns two popup menus. The first offers copy and
 * set-back and is handed to every inserted panel that implements IPopupMenuInstaller, together
 * with this pane as its validator. The second offers close and close-all and is the pane's own
 * component popup. Copy is enabled only when the selected tab is a GetResultPanel with selected
 * value text, and set-back whenever the selected tab is a GetResultPanel. Both are recomputed when
 * the selected tab changes and when a panel reports a caret move through validate.
 */
package com.fenlanor.plugin.memcachedviewer.gui;

import com.fenlanor.action.framework.CsAction;
import com.fenlanor.plugin.memcachedviewer.action.CopyOfResultPanelAction;
import com.fenlanor.plugin.memcachedviewer.action.ResultTabCloseAction;
import com.fenlanor.plugin.memcachedviewer.action.ResultTabCloseAllAction;
import com.fenlanor.plugin.memcachedviewer.action.SetbackOfResultPanelAction;
import com.jidesoft.swing.JideTabbedPane;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JPopupMenu;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**<br>存放对查询命令get的查询结果。</br>
 */
public class ResultTabbedPane extends JideTabbedPane implements IPopupMenuValidator {

	/**
	 * A single menu instance is shared by all inserted panels; each panel shows it over its own
	 * value area.
	 */
	private JPopupMenu valueEditorMenu;
	
	private CsAction copyAction;
	
	private CsAction modifyAction;
	
	private JPopupMenu tabMenu;
	
	private CsAction close;
	
	private CsAction closeAll;
	
	public ResultTabbedPane() {
		init();
	}
	
	
	/**
	 * @param tabPlacement
	 * @param tabLayoutPolicy
	 */
	public ResultTabbedPane(int tabPlacement, int tabLayoutPolicy) {
		super(tabPlacement, tabLayoutPolicy);
		init();
	}


	/**
	 * @param tabPlacement
	 */
	public ResultTabbedPane(int tabPlacement) {
		super(tabPlacement);
		init();
	}



	private void init() {
		
		this.setShowCloseButton(true);
		this.setShowIconsOnTab(true);
		this.setShowCloseButtonOnTab(true);
		this.setRequestFocusEnabled(true);
		this.setShowGripper(true);
		this.setShowTabButtons(true);
		this.setBoldActiveTab(true);
		
		valueEditorMenu = new JPopupMenu();
		copyAction = new CopyOfResultPanelAction(this);
		modifyAction = new SetbackOfResultPanelAction(this);
		valueEditorMenu.add(copyAction.getMenuItem());
		valueEditorMenu.add(modifyAction.getMenuItem());
		
		tabMenu = new JPopupMenu();
		close = new ResultTabCloseAction(this);
		closeAll = new ResultTabCloseAllAction(this);
		tabMenu.add(close.getMenuItem());
		tabMenu.add(closeAll.getMenuItem());
		// As the component popup, tabMenu is the menu for the pane itself.
		setComponentPopupMenu(tabMenu);
		
		// Switching tabs recomputes copy and set-back for the newly selected component.
		addChangeListener(new ChangeListener() {

			public void stateChanged(ChangeEvent e) {
				validateAction();
			}});
	}
	
	/**校验复制、设置是否可用
	 */
	private void validateAction() {
		Component comp = getSelectedComponent();
		// Any tab that is not a GetResultPanel, or no tab at all, disables both actions. In a
		// GetResultPanel, set-back does not depend on the selection, while copy needs selected
		// text that is neither null nor empty.
		if (comp instanceof GetResultPanel) {
			GetResultPanel grp = (GetResultPanel)comp;
			String selectedText = grp.getValueEditor().getSelectedText();
			if (selectedText == null || selectedText.equals("")) {
				copyAction.setEnabled(false);
			} else {
				copyAction.setEnabled(true);
			}
			modifyAction.setEnabled(true);
		} else {
			copyAction.setEnabled(false);
			modifyAction.setEnabled(false);
		}
	}
	
	
	/* (non-Javadoc)
	 * @see com.jidesoft.swing.JideTabbedPane#insertTab(java.lang.String, javax.swing.Icon, java.awt.Component, java.lang.String, int)
	 */
	@Override
	public void insertTab(String title, Icon icon, Component component,
			String tip, int index) {
		// The panel receives the menu and this validator before it is added, so it is already
		// wired when it first becomes visible or selected.
		if (component instanceof IPopupMenuInstaller) {
			((IPopupMenuInstaller)component).installPopupMenu(valueEditorMenu);
			((IPopupMenuInstaller)component).installEnableValidator(this);
		}
		super.insertTab(title, icon, component, tip, index);
	}
	
	/* (non-Javadoc)
	 * @see com.jidesoft.swing.JideTabbedPane#removeTabAt(int)
	 */
	@Override
	public void removeTabAt(int index) {
		Component comp = getComponentAt(index);
		// The validator is detached before removal, so a closed panel's caret moves no longer
		// trigger validateAction here.
		if (comp instanceof IPopupMenuInstaller) {
			((IPopupMenuInstaller)comp).uninstallEnableValidator(this);
		}
		super.removeTabAt(index);
	}

	/* (non-Javadoc)
	 * @see com.fenlanor.plugin.memcachedviewer.gui.IPopupMenuValidator#validate(java.lang.Object)
	 */
	public void validate(Object data) {
		// The argument is ignored: enablement is always recomputed for the currently selected tab,
		// not necessarily for the panel that sent the notification.
		validateAction();
	}

	
}
