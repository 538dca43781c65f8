/*
 * Last page of the Java-model wizard. A row of radio buttons picks how the generated table
 * configurations are folded back into the selected context, and a two-column table summarises the
 * run. Each button writes its choice into the wizard data under the merge-option key, which
 * GenerateJavaModelWizardResult reads after finish. The constructor calls initPage once to build
 * the widgets, so table exists before renderingPage refills it from the context, configuration and
 * table count held in the wizard data.
 */
package com.fenlanor.plugin.webexplore.ibator.generate.wizard;

import com.fenlanor.plugin.webexplore.ibator.WebExploreConfiguration;
import com.fenlanor.plugin.webexplore.ibator.WorkspaceUtil;
import com.fenlanor.pub.display.CommonDataTable;
import com.fenlanor.pub.display.TableScrollPane;
import com.fenlanor.pub.parse.StringManager;
import com.fenlanor.pub.parse.StringManagerFactory;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import org.apache.ibatis.ibator.config.IbatorContext;
import org.netbeans.spi.wizard.WizardPage;

/**
 * The page for showing the detail information of the new config. This is the
 * last page in the wizard.
 *
 */
public class GenerateJavaModelSummaryWizardPage extends WizardPage {
	private static final StringManager stringMgr = StringManagerFactory
	.getStringManager(GenerateJavaModelSummaryWizardPage.class);
	/** The name stored in client property */
	private static final String PROPERTY_MERGEOPTION = "merge_type";
	
	/**
	 * Created in initPage as a CommonDataTable; renderingPage swaps its rows through the
	 * DefaultTableModel it was built with.
	 */
	protected JTable table;
	/**
	 * Reused by setDataVector so that each refresh keeps the same two column titles.
	 */
	private String[] headColumn;

	/**
	 * Returns a description of this page for the wizard.
	 *
	 * @return the description of this page
	 */
	public static final String getDescription() {
		return stringMgr.getString("SummaryWizardPage.description"); //$NON-NLS-1$
	}
	
	/**
	 * Create a new instance.
	 */
	public GenerateJavaModelSummaryWizardPage()
	{
		initPage();
	}
	
	@Override
	protected void renderingPage() {
		// The first time the page is shown, this seeds the ignore option so the stored value
		// matches the button initPage selects. A value that is already stored is left as it is.
		Integer type = (Integer)getWizardData("SummaryWizardPage.mergeOption");
		if (type == null){
			//merge options: 0 = ignore, 1 = merge, 2 = replace
			putWizardData("SummaryWizardPage.mergeOption", WorkspaceUtil.MERGE_TYPE_IGNORE);
		}
		
		IbatorContext context = (IbatorContext)getWizardData("SelectContextWizardPage.selectedContext");
		WebExploreConfiguration config = (WebExploreConfiguration)getWizardData("generate.selectContext.webExploreConfig");
		int tableCount = (Integer)getWizardData("SelectEntityWizardPage.tableCount");
		
		DefaultTableModel model = (DefaultTableModel)table.getModel();
		// Eight fixed label/value rows. For example, with 3 selected tables, row 4 holds the
		// table-count label and the string "3".
		String[][] rowData = new String[8][2];
		rowData[0][0] = stringMgr.getString("SummaryWizardPage.property.contextId");
		// A null context yields empty strings for the id, the runtime and the target project
		// instead of throwing.
		rowData[0][1] = context == null ? "" : context.getId();
		rowData[1][0] = stringMgr.getString("SummaryWizardPage.property.targetRuntime");
		rowData[1][1] = context == null ? "" : context.getTargetRuntime();
		rowData[2][0] = stringMgr.getString("SummaryWizardPage.property.bookmark");
		rowData[2][1] = config == null ? "" : config.getBookmarkObject().getAliasName();
		rowData[3][0] = stringMgr.getString("SummaryWizardPage.property.targetProject");
		String targetProject = "";
		if (context != null){
			targetProject = context.getSqlMapGeneratorConfiguration().getTargetProject();
		}
		rowData[3][1] = targetProject;
		rowData[4][0] = stringMgr.getString("SummaryWizardPage.property.tableCount");
		rowData[4][1] = tableCount + "";
		rowData[5][0] = stringMgr.getString("SummaryWizardPage.property.generateSqlMap");
		// The SQL map and DAO rows are always N on this page; only the Java-model row depends on
		// the context.
		rowData[5][1] = "N";
		rowData[6][0] = stringMgr.getString("SummaryWizardPage.property.generateJavaModel");
		boolean isYes = false;
		if (context == null){
			isYes = false;
		}else{
			// Y only when the context carries a Java model generator configuration.
			isYes = context.getJavaModelGeneratorConfiguration() != null;
		}
		rowData[6][1] = isYes ? "Y" : "N";
		rowData[7][0] = stringMgr.getString("SummaryWizardPage.property.generateDao");
		rowData[7][1] = "N";
		// Setting the whole data vector drops any rows left from an earlier rendering of the page.
		model.setDataVector(rowData, headColumn);
		
	}

	private void initPage() {
		
		setLayout(new BorderLayout());
		
		JPanel mergePane = new JPanel();
		mergePane.setLayout(new BoxLayout(mergePane, BoxLayout.X_AXIS));
		// One listener serves all three buttons. It reads back the merge constant each button
		// stores as a client property, so a new option needs only a new button with its own
		// property value.
		ActionListener selectActionListener = new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				AbstractButton ab = (AbstractButton)e.getSource();
				int type = (Integer)ab.getClientProperty(PROPERTY_MERGEOPTION);
				putWizardData("SummaryWizardPage.mergeOption", type);
			}
		};
		ButtonGroup bg = new ButtonGroup();
		JRadioButton ignore = new JRadioButton(stringMgr.getString("SummaryWizardPage.ignore.text"));
		bg.add(ignore);
		ignore.putClientProperty(PROPERTY_MERGEOPTION, WorkspaceUtil.MERGE_TYPE_IGNORE);
		ignore.addActionListener(selectActionListener);
		ignore.setToolTipText(stringMgr.getString("SummaryWizardPage.mergeOptions.ignore"));
		mergePane.add(ignore);
		JRadioButton merge = new JRadioButton(stringMgr.getString("SummaryWizardPage.merge.text"));
		bg.add(merge);
		merge.putClientProperty(PROPERTY_MERGEOPTION, WorkspaceUtil.MERGE_TYPE_MERGE);
		merge.addActionListener(selectActionListener);
		merge.setToolTipText(stringMgr.getString("SummaryWizardPage.mergeOptions.merge"));
		mergePane.add(merge);
		JRadioButton replace = new JRadioButton(stringMgr.getString("SummaryWizardPage.replace.text"));
		bg.add(replace);
		replace.putClientProperty(PROPERTY_MERGEOPTION, WorkspaceUtil.MERGE_TYPE_REPLACE);
		replace.addActionListener(selectActionListener);
		replace.setToolTipText(stringMgr.getString("SummaryWizardPage.mergeOptions.replace"));
		mergePane.add(replace);
		//indicate it is default
		bg.setSelected(ignore.getModel(), true);
		
		mergePane.setBorder(BorderFactory.createTitledBorder(stringMgr.getString("SummaryWizardPage.mergePanel.bordertitle")));
		add(mergePane, BorderLayout.NORTH);
		
		headColumn = new String[]{"Name", "Value"};
		// The model starts with no rows; its content comes only from renderingPage.
		DefaultTableModel model = new DefaultTableModel((Object[][])null, headColumn);
		table = new CommonDataTable(model);
		((CommonDataTable)table).setEnableToolTip(false);
		((CommonDataTable)table).setPopMenuDisplay(true);
		
		TableScrollPane scrollPane = new TableScrollPane(table);
		scrollPane.setBorder(BorderFactory.createTitledBorder(stringMgr.getString("SummaryWizardPage.scrollPane.bordertitle")));
		
		add(scrollPane, BorderLayout.CENTER);
	}

}
