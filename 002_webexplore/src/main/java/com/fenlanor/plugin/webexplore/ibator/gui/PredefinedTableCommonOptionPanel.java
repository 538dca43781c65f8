/*
 * A Swing form for editing one PredefinedTableConfigModel: a name row, then general options, then
 * eight statement checkboxes, then a column rename rule. The constructor rejects a null model,
 * builds the shared class-existence validator, lays out the components, and then copies the
 * model's values into them. getPredefinedTableConfigModel goes the other way: it checks the fields
 * in a fixed order, focuses the first failing one and returns null, and otherwise builds a fresh
 * model from the current widget state. The rename-rule checkbox's listener keeps the search and
 * replace fields enabled only while the rule is on.
 */
package com.fenlanor.plugin.webexplore.ibator.gui;

import com.fenlanor.plugin.webexplore.WebExplorePlugin;
import com.fenlanor.plugin.webexplore.ibator.PredefinedTableConfigModel;
import com.fenlanor.pub.component.IValidator;
import com.fenlanor.pub.component.TextEditor;
import com.fenlanor.pub.component.ValidateTextEditor;
import com.fenlanor.pub.parse.StringManager;
import com.fenlanor.pub.parse.StringManagerFactory;

import info.clearthought.layout.TableLayout;

import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.apache.commons.lang.StringUtils;

/**
 * 预定义的<code>PredefinedTableConfigModel</code>编辑面板
 *
 */
public class PredefinedTableCommonOptionPanel extends JPanel {
	/**
	 * One string manager for the class; every label, border title and error message below is
	 * looked up by key through it.
	 */
	private final static StringManager stringMgr = StringManagerFactory.getStringManager(PredefinedTableCommonOptionPanel.class);
	
	/**
	 * Shared by rootClass and rootInterface. It must be assigned before initPanel runs, because
	 * createGeneralOptionPane attaches it to both editors.
	 */
	private IValidator classExistenceValidator;
	
	private ValidateTextEditor name;
	private JCheckBox useActualColumnNames;
	private ValidateTextEditor rootClass;
	private ValidateTextEditor rootInterface;
	private JCheckBox enableInsert;
	private JCheckBox enableSelectByPrimaryKey;
	private JCheckBox enableSelectByExample;
	private JCheckBox enableUpdateByPrimaryKey;
	private JCheckBox enableDeleteByPrimaryKey;
	private JCheckBox enableCountByExample;
	private JCheckBox enableDeleteByExample;
	private JCheckBox enableUpdateByExample;
	
	/**
	 * The search and replace editors start disabled and are switched on and off together with this
	 * checkbox by its change listener.
	 */
	private JCheckBox enableRenameRule;
	private ValidateTextEditor searchString;
	private TextEditor replaceString;
	/**
	 * @param configModel 用于初始化面板的配置
	 * @param excludedNames 已存在的<code>PredefinedTableConfigModel</code>名称列表，名称不能与这些名称相同。
	 */
	public PredefinedTableCommonOptionPanel(PredefinedTableConfigModel configModel, final String[] excludedNames) {
		super();
		// A null model is rejected here, whereas setPredefinedTableConfig simply ignores null.
		if (configModel == null) {
			throw new IllegalArgumentException("You must specify predefined tableConfigModel.");
		}
		
		// Any source that is not a ValidateTextEditor passes, and so does blank text, so an empty
		// root class or interface is accepted. Otherwise the trimmed name goes to
		// WebExplorePlugin.loadClassByName. A null result sets an error message that includes the
		// name and fails the check.
		classExistenceValidator = new IValidator() {
			
			@Override
			public boolean validate(Object source) {
				if (source instanceof ValidateTextEditor) {
					ValidateTextEditor component = (ValidateTextEditor) source;
					String text = StringUtils.trimToEmpty(component.getText());
					if (!text.equals("")) {
						Class<?> c = WebExplorePlugin.loadClassByName(text);
						if (c == null) {
							component.setErrorInfo(stringMgr.getString("TableCommonOptionPanel.validateClass.notexist", new Object[]{text}));
							return false;
						}else {
							return true;
						}
					}else {
						return true;
					}
				}
				return true;
				
			}
		};
		
		// The order matters: initPanel creates every component that setPredefinedTableConfig
		// writes into, so swapping these calls would dereference null fields.
		initPanel(configModel, excludedNames);
		setPredefinedTableConfig(configModel);
	}

	private void initPanel(final PredefinedTableConfigModel configModel, final String[] excludedNames) {
		double	border = 10;
		double pref = TableLayout.PREFERRED;
		double gap = 10;
		
		// The five columns are border, two preferred-width columns, a filler and border. The rows
		// alternate content and 10-pixel gaps, so content sits at rows 1, 3, 5 and 7.
		double[][] size =
			{{border, pref, pref, TableLayout.FILL, border},	//Column
			{border, 	//top
				pref,	//name
				gap,
				pref,	//general options
				gap,
				pref,	//sql map elements
				gap,
				pref,	//column rename rule
				gap,
				TableLayout.FILL,
				border	//bottom
			}};
		setLayout(new TableLayout(size));
		
		// hCount is 5, so hCount-2 is 3, the last non-border column. Sub-panels use a constraint
		// such as "1,3,3,3" to span columns 1 through 3.
		int hCount = size[0].length;
		int columnIndex = 1;
		int rowIndex = 1;
		//name
		add(new JLabel(stringMgr.getString("PredefinedTableCommonOptionPanel.name.label")),columnIndex+","+rowIndex);
		columnIndex ++;
		name = new ValidateTextEditor(30);
		// With the empty check on, a blank name cannot be legal, so a name is required.
		name.setEmptyCheck(true);
		// The trimmed name is compared exactly, case-sensitively, against each excluded name, and
		// any match fails the check. A null array accepts every name.
		name.setValidator(new IValidator() {
			
			@Override
			public boolean validate(Object source) {
				if (excludedNames == null) {
					return true;
				}
				//为列表中名称存在的话，返回false
				String v = StringUtils.trimToEmpty(name.getText());
				for (String n : excludedNames) {
					if (n.equals(v)) {
						name.setErrorInfo(stringMgr.getString("PredefinedTableCommonOptionPanel.msg.existedName"));
						return false;
					}
				}
				return true;
			}
		});
		// This runs the check once on the still-empty editor, before the model's values are loaded
		// into it.
		name.toValidate();
		add(name,columnIndex+","+rowIndex+",l,c");
		
		//general pane
		columnIndex = 1;
		// The step of 2 skips the gap row, so each section lands on the next content row.
		rowIndex += 2;
		JPanel generalOptionPanel = createGeneralOptionPane();
		add(generalOptionPanel,columnIndex+","+rowIndex+","+(hCount-2)+","+rowIndex);
		
		//sqlMapElement panel
		columnIndex = 1;
		rowIndex += 2;
		JPanel sqlMapElementPanel = createSqlMapElementPanel();
		add(sqlMapElementPanel,columnIndex+","+rowIndex+","+(hCount-2)+","+rowIndex);
		
		columnIndex = 1;
		rowIndex += 2;
		JPanel columnRenameRulePanel = createColumnRenameRuleOptionPane();
		add(columnRenameRulePanel,columnIndex+","+rowIndex+","+(hCount-2)+","+rowIndex);
	}
	
	/**
	 * The text editors are re-validated right after their text is set, so their legal state
	 * matches the loaded values. A null model leaves the form unchanged.
	 */
	public void setPredefinedTableConfig(PredefinedTableConfigModel configModel) {
		if (configModel == null) {
			return;
		}
		//General
		name.setText(configModel.getName());
		name.toValidate();
		useActualColumnNames.setSelected(configModel.isUseActualColumnNames());
		// trimToEmpty turns a missing root class into an empty field, which the class validator
		// accepts.
		rootClass.setText(StringUtils.trimToEmpty(configModel.getRootClass()));
		rootClass.toValidate();
		rootInterface.setText(StringUtils.trimToEmpty(configModel.getRootInterface()));
		rootInterface.toValidate();
		
		enableInsert.setSelected(configModel.isInsertStatementEnabled());
		enableSelectByPrimaryKey.setSelected(configModel.isSelectByPrimaryKeyStatementEnabled());
		enableSelectByExample.setSelected(configModel.isSelectByExampleStatementEnabled());
		enableUpdateByPrimaryKey.setSelected(configModel.isUpdateByPrimaryKeyStatementEnabled());
		enableDeleteByPrimaryKey.setSelected(configModel.isDeleteByPrimaryKeyStatementEnabled());
		enableCountByExample.setSelected(configModel.isCountByExampleStatementEnabled());
		enableDeleteByExample.setSelected(configModel.isDeleteByExampleStatementEnabled());
		enableUpdateByExample.setSelected(configModel.isUpdateByExampleStatementEnabled());
		
		// Selecting the checkbox fires its change listener, which enables the search and replace
		// editors and validates the search string. When the rule is off, any existing search or
		// replace text is left as it is, not cleared.
		if (configModel.isEnableRenamingRule()) {
			enableRenameRule.setSelected(true);
			searchString.setText(configModel.getSearchString());
			replaceString.setText(configModel.getReplaceString());
		}else {
			enableRenameRule.setSelected(false);
		}

	}
	/**
	 * This returns null, after moving focus to the offending field, when any check fails, so
	 * callers must handle null. Each successful call builds a new model.
	 */
	public PredefinedTableConfigModel getPredefinedTableConfigModel() {
		Component comp = validateFields();
		if (comp != null) {
			comp.requestFocusInWindow();
			return null;
		}
		
		PredefinedTableConfigModel model = new PredefinedTableConfigModel();
		model.setName(StringUtils.trimToEmpty(name.getText()));
		model.setUseActualColumnNames(useActualColumnNames.isSelected());
		// A blank root class or interface never reaches the setter, so the model keeps whatever
		// default it has for that property.
		String value = StringUtils.trimToEmpty(rootClass.getText());
		if (!value.equals("")) {
			model.setRootClass(value);
		}
		value = StringUtils.trimToEmpty(rootInterface.getText());
		if (!value.equals("")) {
			model.setRootInterface(value);
		}
		model.setInsertStatementEnabled(enableInsert.isSelected());
		model.setSelectByPrimaryKeyStatementEnabled(enableSelectByPrimaryKey.isSelected());
		model.setSelectByExampleStatementEnabled(enableSelectByExample.isSelected());
		model.setUpdateByPrimaryKeyStatementEnabled(enableUpdateByPrimaryKey.isSelected());
		model.setDeleteByPrimaryKeyStatementEnabled(enableDeleteByPrimaryKey.isSelected());
		model.setCountByExampleStatementEnabled(enableCountByExample.isSelected());
		model.setDeleteByExampleStatementEnabled(enableDeleteByExample.isSelected());
		model.setUpdateByExampleStatementEnabled(enableUpdateByExample.isSelected());
		
		// Search and replace text are copied only while the rule is enabled. The replace text may
		// be empty because its editor has no validation.
		if (enableRenameRule.isSelected()) {
			model.setEnableRenamingRule(true);
			value = StringUtils.trimToEmpty(searchString.getText());
			model.setSearchString(value);
			value = StringUtils.trimToEmpty(replaceString.getText());
			model.setReplaceString(value);
		}else {
			model.setEnableRenamingRule(false);
		}
		return model;
	}
	
	/**
	 * Checks name, then rootClass, then rootInterface, then the search string of an enabled rename
	 * rule, and returns the first field that is not legal, or null when all pass.
	 */
	private Component validateFields() {
		if (!name.isLegal()) {
			return name;
		}
		if (!rootClass.isLegal()) {
			return rootClass;
		}
		if (!rootInterface.isLegal()) {
			return rootInterface;
		}
		if (enableRenameRule.isSelected() && !searchString.isLegal()) {
			return searchString;
		}
		return null;
	}

	
	/**
	 * This assigns the useActualColumnNames, rootClass and rootInterface fields as a side effect.
	 * It depends on classExistenceValidator having been set.
	 */
	private JPanel createGeneralOptionPane() {
		JPanel panel = new JPanel();
		double	border = 10;
		double pref = TableLayout.PREFERRED;
		double gap = 10;
		
		double[][] size =
			{{border, pref, pref, TableLayout.FILL, border},	//Column
			{border, 	//top
				pref,	//check box
				gap,
				pref,	//root class
				gap,
				pref,	//root inteface
				gap,
				TableLayout.FILL,
				border	//bottom
			}};
		panel.setLayout(new TableLayout(size));
		
		int hCount = size[0].length;
		int columnIndex = 1;
		int rowIndex = 1;
		
		//use actual column names
		useActualColumnNames = new JCheckBox(stringMgr.getString("TableCommonOptionPanel.useActualColumnNames.label"));
		panel.add(useActualColumnNames,columnIndex+","+rowIndex+","+(hCount-2)+","+rowIndex);
		
		//root class
		columnIndex = 1;
		rowIndex += 2;
		panel.add(new JLabel(stringMgr.getString("TableCommonOptionPanel.rootClass.label")),columnIndex+","+rowIndex);
		columnIndex ++;
		rootClass = new ValidateTextEditor(30);
		// Turning off the empty check lets these fields stay blank, so a root class or interface
		// is optional.
		rootClass.setEmptyCheck(false);
		rootClass.setValidator(classExistenceValidator);
		rootClass.toValidate();
		panel.add(rootClass,columnIndex+","+rowIndex+",l,c");

		//root interface
		columnIndex = 1;
		rowIndex += 2;
		panel.add(new JLabel(stringMgr.getString("TableCommonOptionPanel.rootInterface.label")),columnIndex+","+rowIndex);
		columnIndex ++;
		rootInterface = new ValidateTextEditor(30);
		rootInterface.setEmptyCheck(false);
		rootInterface.setValidator(classExistenceValidator);
		rootInterface.toValidate();
		panel.add(rootInterface,columnIndex+","+rowIndex+",l,c");
		
		panel.setBorder(BorderFactory.createTitledBorder(stringMgr.getString("TableCommonOptionPanel.generalPanel.borderTitle")));
		return panel;
	}
	
	/**
	 * This assigns the eight statement checkbox fields. Each one sits alone on a content row from
	 * 1 to 15 and spans columns 1 to 3.
	 */
	private JPanel createSqlMapElementPanel() {
		JPanel panel = new JPanel();
		double	border = 10;
		double pref = TableLayout.PREFERRED;
		double gap = 10;
		
		double[][] size =
			{{border, pref, pref, TableLayout.FILL, border},	//Column
			{border, 	//top
				pref,	//enable insert
				gap,
				pref,	//enable select by primary key
				gap,
				pref,	//enable select by example
				gap,
				pref,	//enable update by primary key
				gap,
				pref,	//enable delete by primary key
				gap,
				pref,	//enable count by example
				gap,
				pref,	//enable delete by example
				gap,
				pref,	//enable update by example
				gap,
				TableLayout.FILL,
				border	//bottom
			}};
		panel.setLayout(new TableLayout(size));
		
		int hCount = size[0].length;
		int columnIndex = 1;
		int rowIndex = 1;
		//enable insert
		enableInsert = new JCheckBox(stringMgr.getString("TableCommonOptionPanel.enableInsert.label"));
		panel.add(enableInsert,columnIndex+","+rowIndex+","+(hCount-2)+","+rowIndex);

		//enable select by primary key
		columnIndex = 1;
		rowIndex += 2;
		enableSelectByPrimaryKey = new JCheckBox(stringMgr.getString("TableCommonOptionPanel.enableSelectByPrimaryKey.label"));
		panel.add(enableSelectByPrimaryKey,columnIndex+","+rowIndex+","+(hCount-2)+","+rowIndex);
		
		//enable select by example
		columnIndex = 1;
		rowIndex += 2;
		enableSelectByExample = new JCheckBox(stringMgr.getString("TableCommonOptionPanel.enableSelectByExample.label"));
		panel.add(enableSelectByExample,columnIndex+","+rowIndex+","+(hCount-2)+","+rowIndex);
		
		//enable update by primary key
		columnIndex = 1;
		rowIndex += 2;
		enableUpdateByPrimaryKey = new JCheckBox(stringMgr.getString("TableCommonOptionPanel.enableUpdateByPrimaryKey.label"));
		panel.add(enableUpdateByPrimaryKey,columnIndex+","+rowIndex+","+(hCount-2)+","+rowIndex);
		
		//enable delete by primary key
		columnIndex = 1;
		rowIndex += 2;
		enableDeleteByPrimaryKey = new JCheckBox(stringMgr.getString("TableCommonOptionPanel.enableDeleteByPrimaryKey.label"));
		panel.add(enableDeleteByPrimaryKey,columnIndex+","+rowIndex+","+(hCount-2)+","+rowIndex);
		
		//enable count by example
		columnIndex = 1;
		rowIndex += 2;
		enableCountByExample = new JCheckBox(stringMgr.getString("TableCommonOptionPanel.enableCountByExample.label"));
		panel.add(enableCountByExample,columnIndex+","+rowIndex+","+(hCount-2)+","+rowIndex);
		
		//enable delete by example
		columnIndex = 1;
		rowIndex += 2;
		enableDeleteByExample = new JCheckBox(stringMgr.getString("TableCommonOptionPanel.enableDeleteByExample.label"));
		panel.add(enableDeleteByExample,columnIndex+","+rowIndex+","+(hCount-2)+","+rowIndex);
		
		//enable update by example
		columnIndex = 1;
		rowIndex += 2;
		enableUpdateByExample = new JCheckBox(stringMgr.getString("TableCommonOptionPanel.enableUpdateByExample.label"));
		panel.add(enableUpdateByExample,columnIndex+","+rowIndex+","+(hCount-2)+","+rowIndex);

		panel.setBorder(BorderFactory.createTitledBorder(stringMgr.getString("TableCommonOptionPanel.sqlMapElementPanel.borderTitle")));
		return panel;
	}
	
	/**
	 * This assigns enableRenameRule, searchString and replaceString, and wires the checkbox so the
	 * two editors follow its selection.
	 */
	private JPanel createColumnRenameRuleOptionPane() {
		JPanel panel = new JPanel();
		double	border = 10;
		double pref = TableLayout.PREFERRED;
		double gap = 10;
		
		double[][] size =
			{{border, pref, pref, TableLayout.FILL, border},	//Column
			{border, 	//top
				pref,	//enable
				gap,
				pref,	//search string
				gap,
				pref,	//replace string
				gap,
				TableLayout.FILL,
				border	//bottom
			}};
		panel.setLayout(new TableLayout(size));
		
		int hCount = size[0].length;
		int columnIndex = 1;
		int rowIndex = 1;
		//enable rename rule
		enableRenameRule = new JCheckBox(stringMgr.getString("TableCommonOptionPanel.enableRenameRule.label"));
		panel.add(enableRenameRule,columnIndex+","+rowIndex+","+(hCount-2)+","+rowIndex);
		// A button's change listener fires on any model change, such as rollover or press, not
		// only on selection, so this handler may run repeatedly and simply re-applies the same
		// state. It reads searchString and replaceString, which exist before any user interaction
		// because they are created later in this same method.
		enableRenameRule.addChangeListener(new ChangeListener() {
			
			@Override
			public void stateChanged(ChangeEvent e) {
				boolean isSelected = enableRenameRule.isSelected();
				searchString.setEnabled(isSelected);
				
				if (!isSelected) {
					// A disabled search string is forced legal so it shows no error while unused.
					// validateFields also skips it unless the rule is selected.
					searchString.setLegal(true);
				}else {
					searchString.toValidate();
				}
				
				replaceString.setEnabled(isSelected);
			}
		});
		//search string
		columnIndex = 1;
		rowIndex += 2;
		panel.add(new JLabel(stringMgr.getString("TableCommonOptionPanel.searchString.label")),columnIndex+","+rowIndex);
		columnIndex ++;
		searchString = new ValidateTextEditor(30);
		// When the rule is enabled, a blank search string fails validation. A replacement, by
		// contrast, may be empty.
		searchString.setEmptyCheck(true);
		// The editor starts disabled to match the initially unselected rename checkbox.
		searchString.setEnabled(false);
		panel.add(searchString,columnIndex+","+rowIndex+",l,c");

		//replace string
		columnIndex = 1;
		rowIndex += 2;
		panel.add(new JLabel(stringMgr.getString("TableCommonOptionPanel.replaceString.label")),columnIndex+","+rowIndex);
		columnIndex ++;
		// This is a plain TextEditor with no validator, so any replacement text, including empty
		// text, is accepted.
		replaceString = new TextEditor(30);
		replaceString.setEnabled(false);
		panel.add(replaceString,columnIndex+","+rowIndex+",l,c");
		
		panel.setBorder(BorderFactory.createTitledBorder(stringMgr.getString("TableCommonOptionPanel.ColumnRenameRulePanel.borderTitle")));
		return panel;
	}
}
