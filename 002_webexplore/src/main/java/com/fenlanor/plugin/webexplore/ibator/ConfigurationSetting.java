package com.fenlanor.plugin.webexplore.ibator;

import com.fenlanor.plugin.PluginInfo;
import com.fenlanor.plugin.PluginManage;
import com.fenlanor.plugin.webexplore.WebExplorePlugin;
import com.fenlanor.plugin.webexplore.ibator.gui.ClasspathEntryPanel;
import com.fenlanor.plugin.webexplore.ibator.gui.ContextPanel;
import com.fenlanor.plugin.webexplore.ibator.gui.IbatorOtherConfigPanel;
import com.fenlanor.plugin.webexplore.ibator.gui.PredefinedTableConfigManageDialog;
import com.fenlanor.pub.component.BaseDialog;
import com.fenlanor.pub.component.RenderButton;
import com.fenlanor.pub.display.GUIUtil;
import com.fenlanor.pub.parse.PublicResource;
import com.fenlanor.pub.parse.StringManager;
import com.fenlanor.pub.parse.StringManagerFactory;
import com.jidesoft.swing.JideTabbedPane;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

import org.apache.ibatis.ibator.config.IbatorConfiguration;
import org.apache.ibatis.ibator.config.IbatorContext;
import org.apache.ibatis.ibator.config.TableConfiguration;

/**
 * Shows the WebExplore configuration of one bookmark in a modal dialog: its ibator contexts, the
 * classpath entries and the SqlMapConfig file. The configuration is changed in place on OK only.
 */
public class ConfigurationSetting {
	private static final StringManager stringMgr = StringManagerFactory.getStringManager(ConfigurationSetting.class);

	private WebExploreConfiguration config;

	public ConfigurationSetting(WebExploreConfiguration config) {
		this.config = config;
	}

	/**
	 * Shows the dialog and waits until it is closed.
	 * 
	 * @return true if the user saved the settings, false if the dialog was cancelled
	 */
	public boolean showConfigurationDialog() {
		// A configuration loaded without an ibator file gets an empty one to fill.
		WorkspaceUtil.makeupIbatorConfiguration(config);

		Window owner = GUIUtil.findLikelyOwnerWindow();
		SettingDialog dialog;
		if (owner instanceof Dialog) {
			dialog = new SettingDialog((Dialog) owner);
		} else {
			dialog = new SettingDialog((Frame) owner);
		}
		dialog.setVisible(true);

		if (dialog.saved) {
			// The generate actions depend on the number of contexts.
			PluginInfo pi = PluginManage.getInstance().getPlugin(WebExplorePlugin.pluginName);
			if (pi != null) {
				((WebExplorePlugin) pi.getPlugin()).checkActionEnabled();
			}
		}
		return dialog.saved;
	}

	class SettingDialog extends BaseDialog {
		private JideTabbedPane tabbedPane;
		private ContextPanel contextPanel;
		private ClasspathEntryPanel classpathPanel;
		private IbatorOtherConfigPanel otherPanel;
		/**
		 * The table configurations of each context when the dialog opened. Configuring tables
		 * changes a context at once, so cancelling puts these back.
		 */
		private Map<IbatorContext, List<TableConfiguration>> oldTables = new IdentityHashMap<IbatorContext, List<TableConfiguration>>();
		private boolean saved = false;

		SettingDialog(Frame owner) {
			super(owner, stringMgr.getString("ConfigurationSetting.dialog.title", new Object[] { config.getBookmark() }), true);
			initDialog();
		}

		SettingDialog(Dialog owner) {
			super(owner, stringMgr.getString("ConfigurationSetting.dialog.title", new Object[] { config.getBookmark() }), true);
			initDialog();
		}

		private void initDialog() {
			IbatorConfiguration ibatorConfig = config.getIbatorConfig();
			for (IbatorContext context : ibatorConfig.getIbatorContexts()) {
				oldTables.put(context, new ArrayList<TableConfiguration>(context.getTableConfigurations()));
			}

			JPanel contentPane = (JPanel) getContentPane();
			contentPane.setLayout(new BorderLayout());

			tabbedPane = new JideTabbedPane();
			contextPanel = new ContextPanel(config);
			contextPanel.setClasspathEntries(new ArrayList<String>(ibatorConfig.getClassPathEntries()));
			tabbedPane.insertTab(stringMgr.getString("ConfigurationSetting.tab.context.title"), null, contextPanel, null, 0);

			classpathPanel = new ClasspathEntryPanel(ibatorConfig.getClassPathEntries());
			// The plugin list of the context dialog loads classes from these entries.
			classpathPanel.addClasspathChangeListener(new ListDataListener() {
				public void intervalAdded(ListDataEvent e) {
					contextPanel.setClasspathEntries(classpathPanel.getClasspathEntryList());
				}

				public void intervalRemoved(ListDataEvent e) {
					contextPanel.setClasspathEntries(classpathPanel.getClasspathEntryList());
				}

				public void contentsChanged(ListDataEvent e) {
					contextPanel.setClasspathEntries(classpathPanel.getClasspathEntryList());
				}
			});
			tabbedPane.insertTab(stringMgr.getString("ConfigurationSetting.tab.classpath.title"), null, classpathPanel, null, 1);

			otherPanel = new IbatorOtherConfigPanel(config);
			tabbedPane.insertTab(stringMgr.getString("ConfigurationSetting.tab.other.title"), null, otherPanel, null, 2);

			contentPane.add(tabbedPane, BorderLayout.CENTER);

			JPanel buttonPane = new JPanel(new FlowLayout(FlowLayout.CENTER));
			JButton predefinedBtn = new RenderButton(stringMgr.getString("ConfigurationSetting.predefinedbutton.label"));
			predefinedBtn.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					// The manage dialog writes the predefined table configurations back on its own OK.
					if (config.getPredefinedTableConfig() == null) {
						config.setPredefinedTableConfig(new PredefinedTableConfiguration());
					}
					new PredefinedTableConfigManageDialog(SettingDialog.this, config.getPredefinedTableConfig()).setVisible(true);
				}
			});
			buttonPane.add(predefinedBtn);
			JButton okBtn = new RenderButton(PublicResource.getOkButtonLabel());
			okBtn.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					saveAction();
				}
			});
			buttonPane.add(okBtn);
			JButton cancelBtn = new RenderButton(PublicResource.getCancelButtonLabel());
			cancelBtn.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					cancelAction();
				}
			});
			buttonPane.add(cancelBtn);
			contentPane.add(buttonPane, BorderLayout.SOUTH);

			addWindowListener(new WindowAdapter() {
				@Override
				public void windowClosing(WindowEvent e) {
					cancelAction();
				}
			});

			setSize(650, 500);
			GUIUtil.centerToOwnerWindow(this);
		}

		private void saveAction() {
			JComponent comp = otherPanel.validateConfig();
			if (comp != null) {
				tabbedPane.setSelectedIndex(2);
				JOptionPane.showMessageDialog(this, stringMgr.getString("ConfigurationSetting.save.illegalinput"), "Saving failed!", JOptionPane.ERROR_MESSAGE);
				comp.requestFocusInWindow();
				return;
			}
			// A context without table configurations cannot be generated nor saved to the ibator file.
			String msg = contextPanel.validateContexts();
			if (msg != null) {
				tabbedPane.setSelectedIndex(0);
				JOptionPane.showMessageDialog(this, msg, "Saving failed!", JOptionPane.ERROR_MESSAGE);
				return;
			}

			IbatorConfiguration ibatorConfig = config.getIbatorConfig();
			ibatorConfig.getIbatorContexts().clear();
			ibatorConfig.getIbatorContexts().addAll(contextPanel.getContextList());
			ibatorConfig.getClassPathEntries().clear();
			ibatorConfig.getClassPathEntries().addAll(classpathPanel.getClasspathEntryList());
			// The default may have been deleted: fall back to the first context, then take the
			// panel's choice when it still exists.
			config.refreshDefaultContextId();
			config.setDefaultContextId(contextPanel.getDefaultContext());
			config.setSqlMapConfigFile(otherPanel.getSqlMapConfigFile());

			saved = true;
			dispose();
		}

		private void cancelAction() {
			for (Map.Entry<IbatorContext, List<TableConfiguration>> entry : oldTables.entrySet()) {
				entry.getKey().getTableConfigurations().clear();
				entry.getKey().getTableConfigurations().addAll(entry.getValue());
			}
			dispose();
		}
	}
}
