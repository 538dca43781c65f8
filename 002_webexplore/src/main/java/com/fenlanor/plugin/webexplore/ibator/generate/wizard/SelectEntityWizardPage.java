package com.fenlanor.plugin.webexplore.ibator.generate.wizard;

import com.fenlanor.plugin.webexplore.gui.component.TableConfigSelectableTree;
import com.fenlanor.plugin.webexplore.gui.component.TableConfigTreeInitializer;
import com.fenlanor.plugin.webexplore.gui.component.TableConfigTreeNode;
import com.fenlanor.plugin.webexplore.gui.component.TreeNodeCheckChangeListener;
import com.fenlanor.plugin.webexplore.gui.component.TreeNodeCheckEvent;
import com.fenlanor.plugin.webexplore.ibator.WebExploreConfiguration;
import com.fenlanor.plugin.webexplore.ibator.gui.ConfigDataInfrastructure;
import com.fenlanor.plugin.webexplore.ibator.gui.SelectTableConfigurationPanel;
import com.fenlanor.pub.parse.StringManager;
import com.fenlanor.pub.parse.StringManagerFactory;
import com.fenlanor.view.bookmarkview.model.DefaultTreeNode;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;

import org.apache.ibatis.ibator.config.IbatorContext;
import org.netbeans.spi.wizard.WizardPage;

/**
 * The second page of the generating wizards: the database objects below the node the wizard was
 * started on, as a check-box tree, with the configuration of each table or column. The page stores
 * the panel, from which the result reads the checked tables, and the number of checked tables.
 */
public class SelectEntityWizardPage extends WizardPage {
	private static final StringManager stringMgr = StringManagerFactory
	.getStringManager(SelectEntityWizardPage.class);

	private SelectTableConfigurationPanel selectTablePanel;

	/**
	 * Returns a description of this page for the wizard.
	 *
	 * @return the description of this page
	 */
	public static final String getDescription() {
		return stringMgr.getString("SelectEntityWizardPage.description");
	}

	/**
	 * Create a new instance.
	 */
	public SelectEntityWizardPage()
	{
		WebExploreConfiguration config = (WebExploreConfiguration)getWizardData("generate.selectContext.webExploreConfig");
		setLayout(new BorderLayout());
		selectTablePanel = new SelectTableConfigurationPanel(config, SelectTableConfigurationPanel.TABLECONFIGPANEL_TYPE_MINI);
		add(selectTablePanel, BorderLayout.CENTER);
		putWizardData("SelectEntityWizardPage.selectTablePanel", selectTablePanel);
		putWizardData("SelectEntityWizardPage.tableCount", 0);

		// the count follows every check change in the panel's tree
		TableConfigSelectableTree tree = findTree(selectTablePanel);
		tree.addTreeNodeCheckChangeListener(new TreeNodeCheckChangeListener() {
			@Override
			public void checkChanged(TreeNodeCheckEvent event) {
				updateTableCount();
			}
		});
	}

	/**
	 * Builds the tree again when the selected context or its preference changed on the first page.
	 */
	@Override
	protected void renderingPage() {
		Boolean changed = (Boolean)getWizardData("SelectContextWizardPage.ContextChanged");
		if (changed == null || changed.booleanValue()) {
			IbatorContext context = (IbatorContext)getWizardData("SelectContextWizardPage.selectedContext");
			ConfigDataInfrastructure preference = (ConfigDataInfrastructure)getWizardData("SelectContextWizardPage.currentPreference");
			DefaultTreeNode treeRootNode = (DefaultTreeNode)getWizardData("generate.selectEntity.tree.rootNode");

			TableConfigTreeInitializer initializer = new TableConfigTreeInitializer(preference);
			TableConfigTreeNode rootNode = TableConfigTreeNode.transform2TableConfigNode(treeRootNode, null, initializer);
			initializer.doInit(rootNode, true);
			selectTablePanel.rebuild(rootNode, context, preference);
			putWizardData("SelectContextWizardPage.ContextChanged", Boolean.FALSE);
		}
		updateTableCount();
	}

	/**
	 * Stores the number of checked tables; with none checked the wizard cannot go on.
	 */
	private void updateTableCount() {
		int count = selectTablePanel.getSelectedTableCount();
		putWizardData("SelectEntityWizardPage.tableCount", count);
		if (count == 0) {
			setProblem(stringMgr.getString("SelectEntityWizardPage.problem.notable"));
		} else {
			setProblem(null);
		}
	}

	private static TableConfigSelectableTree findTree(Container container) {
		for (Component c : container.getComponents()) {
			if (c instanceof TableConfigSelectableTree) {
				return (TableConfigSelectableTree) c;
			}
			if (c instanceof Container) {
				TableConfigSelectableTree tree = findTree((Container) c);
				if (tree != null) {
					return tree;
				}
			}
		}
		return null;
	}
}
