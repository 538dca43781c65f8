package com.fenlanor.plugin.webexplore.ibator.generate.wizard;

import com.fenlanor.plugin.webexplore.ibator.ConfigurationSetting;
import com.fenlanor.plugin.webexplore.ibator.IbatorUtil;
import com.fenlanor.plugin.webexplore.ibator.WebExploreConfiguration;
import com.fenlanor.plugin.webexplore.ibator.gui.ConfigDataInfrastructure;
import com.fenlanor.plugin.webexplore.ibator.gui.ContextSummaryPanel;
import com.fenlanor.pub.component.RenderButton;
import com.fenlanor.pub.parse.StringManager;
import com.fenlanor.pub.parse.StringManagerFactory;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.apache.ibatis.ibator.config.IbatorContext;
import org.netbeans.spi.wizard.WizardPage;

/**
 * The first page of the generating wizards: the user picks the ibator context to generate with,
 * and can add or edit the contexts of the bookmark. The page stores the selected context and the
 * database preference built for it.
 */
public class SelectContextWizardPage extends WizardPage {
	private static final StringManager stringMgr = StringManagerFactory
	.getStringManager(SelectContextWizardPage.class);

	private WebExploreConfiguration config;
	private JList list;
	private ContextSummaryPanel summaryPanel;

	/**
	 * Returns a description of this page for the wizard.
	 *
	 * @return the description of this page
	 */
	public static final String getDescription() {
		return stringMgr.getString("SelectContextWizardPage.description");
	}

	/**
	 * Create a new instance.
	 */
	public SelectContextWizardPage()
	{
		config = (WebExploreConfiguration)getWizardData("generate.selectContext.webExploreConfig");
		initPage();
		loadContexts(config.getDefaultContextId());
	}

	private void initPage() {
		setLayout(new BorderLayout());

		list = new JList(new DefaultListModel());
		list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		list.setCellRenderer(new DefaultListCellRenderer() {
			@Override
			public Component getListCellRendererComponent(JList list, Object value, int index,
					boolean isSelected, boolean cellHasFocus) {
				JLabel label = (JLabel) super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
				label.setText(((IbatorContext) value).getId());
				return label;
			}
		});
		list.addListSelectionListener(new ListSelectionListener() {
			@Override
			public void valueChanged(ListSelectionEvent e) {
				if (!e.getValueIsAdjusting()) {
					selectContext((IbatorContext) list.getSelectedValue());
				}
			}
		});
		JScrollPane listPane = new JScrollPane(list);
		listPane.setBorder(BorderFactory.createTitledBorder(stringMgr.getString("SelectContextWizardPage.list.bordertitle")));
		listPane.setPreferredSize(new Dimension(150, 0));
		add(listPane, BorderLayout.WEST);

		summaryPanel = new ContextSummaryPanel(null);
		add(new JScrollPane(summaryPanel), BorderLayout.CENTER);

		JPanel buttonPane = new JPanel(new FlowLayout(FlowLayout.LEFT));
		JButton editBtn = new RenderButton(stringMgr.getString("SelectContextWizardPage.editbutton.label"));
		editBtn.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				editAction();
			}
		});
		buttonPane.add(editBtn);
		add(buttonPane, BorderLayout.SOUTH);
	}

	/**
	 * Fills the list with the contexts of the configuration and selects the one with the given id,
	 * or the default context.
	 */
	private void loadContexts(String selectedId) {
		DefaultListModel model = (DefaultListModel) list.getModel();
		model.clear();
		IbatorContext selected = null;
		for (IbatorContext context : config.getIbatorConfig().getIbatorContexts()) {
			model.addElement(context);
			if (context.getId().equals(selectedId)) {
				selected = context;
			}
		}
		if (selected == null) {
			selected = config.getIbatorConfig().getIbatorContext(config.getDefaultContextId());
		}
		list.clearSelection();
		list.setSelectedValue(selected, true);
		selectContext(selected);
	}

	/**
	 * Stores the context and builds the preference of its tables; the previous preference is
	 * released. The next page rebuilds its tree when it sees the change.
	 */
	private void selectContext(IbatorContext context) {
		if (context != null && context == getWizardData("SelectContextWizardPage.selectedContext")) {
			return;
		}
		ConfigDataInfrastructure preference = (ConfigDataInfrastructure)getWizardData("SelectContextWizardPage.currentPreference");
		if (preference != null) {
			preference.clear();
		}
		preference = IbatorUtil.buildDataConstruct(context, config.getBookmarkObject());
		putWizardData("SelectContextWizardPage.selectedContext", context);
		putWizardData("SelectContextWizardPage.currentPreference", preference);
		putWizardData("SelectContextWizardPage.ContextChanged", Boolean.TRUE);
		summaryPanel.setContext(context);

		if (context == null) {
			setProblem(stringMgr.getString("SelectContextWizardPage.problem.nocontext"));
		} else if (preference == null) {
			setProblem(stringMgr.getString("SelectContextWizardPage.problem.nopreference", new Object[] { context.getId() }));
		} else {
			setProblem(null);
		}
	}

	/**
	 * Opens the configuration of the bookmark, where contexts are added, edited and deleted and
	 * their tables configured. After saving, the list is reloaded and the selection rebuilt.
	 */
	private void editAction() {
		IbatorContext current = (IbatorContext) list.getSelectedValue();
		String currentId = current == null ? null : current.getId();
		ConfigurationSetting setting = new ConfigurationSetting(config);
		if (setting.showConfigurationDialog()) {
			// the tables of the context may have changed, so its preference is built again
			putWizardData("SelectContextWizardPage.selectedContext", null);
			loadContexts(currentId);
		}
	}
}
