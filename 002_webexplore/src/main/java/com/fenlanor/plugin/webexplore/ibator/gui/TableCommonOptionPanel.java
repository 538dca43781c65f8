package com.fenlanor.plugin.webexplore.ibator.gui;

import com.fenlanor.plugin.webexplore.WebExplorePlugin;
import com.fenlanor.plugin.webexplore.ibator.IbatorUtil;
import com.fenlanor.plugin.webexplore.ibator.WorkspaceUtil;
import com.fenlanor.pub.component.IValidator;
import com.fenlanor.pub.component.TextEditor;
import com.fenlanor.pub.component.ValidateTextEditor;
import com.fenlanor.pub.parse.StringManager;
import com.fenlanor.pub.parse.StringManagerFactory;
import com.fenlanor.sql.model.Column;
import com.fenlanor.sql.model.Entity;
import com.fenlanor.view.log.LogProxy;

import info.clearthought.layout.TableLayout;
import info.clearthought.layout.TableLayoutConstants;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.apache.commons.lang.StringUtils;
import org.apache.ibatis.ibator.config.ColumnRenamingRule;
import org.apache.ibatis.ibator.config.GeneratedKey;
import org.apache.ibatis.ibator.config.IbatorContext;
import org.apache.ibatis.ibator.config.TableConfiguration;

/**
 * This panel is used to display common configuration information of specific data table or tables.
 * The common configurations includes
 * <ul>
 * <li> the domain object name
 * <li> the root class
 * <li> the root interface
 * <li> the groups of style "Sql Map Element"
 * <li> the rename rule of column
 * <li> the generated key configuration
 * </ul>
 *
 */
public class TableCommonOptionPanel extends JPanel{
	/**
	 * The indicator that the panel is used to configure only one table
	 */
	public static final int CONFIG_MODE_SINGLE = 0;

	/**
	 * The indicator that the panel is used to configure one or more tables
	 */
	public static final int CONFIG_MODE_MULTIPLY = 1;

	private static final StringManager stringMgr = StringManagerFactory.getStringManager(TableCommonOptionPanel.class);

	/**
	 * The validator is used to confirm whether the class exists
	 */
	private IValidator classExistenceValidator;

	/**
	 * This component is used to display the name of the data table.<br>
	 * This component is displayed when the column belongs to a single data table
	 */
	private TextEditor qualifiedName;

	/**
	 * This component is used to display and input the Object name
	 */
	private TextEditor domainObjectName;

	/**
	 * This component is used to display and input the root class
	 */
	private ValidateTextEditor rootClass;

	/**
	 * This component is used to display and input the root interface
	 */
	private ValidateTextEditor rootInterface;

	/**
	 * Whether the actual name of table's columns are used as the object's properties
	 */
	private JCheckBox useActualColumnNames;

	/**
	 * This component is used to display and input the search string<br>
	 * The rule is used to rename the column name for generating the object's properties
	 */
	private TextEditor searchString;

	/**
	 * This component is used to display and input the replace string<br>
	 * The rule is used to rename the column name for generating the object's properties
	 */
	private TextEditor replaceString;

	/**
	 * The switcher to whether enable the rename rule
	 */
	private JCheckBox enableRenameRule;

	/**
	 * The checkbox is used to configure whether the table allows to generate "insert" sql operation
	 */
	private JCheckBox enableInsert;

	/**
	 * The checkbox is used to configure whether the table allows to generate "select by primary key" statement
	 */
	private JCheckBox enableSelectByPrimaryKey;

	/**
	 * The checkbox is used to configure whether the table allows to generate "select by example" statement
	 */
	private JCheckBox enableSelectByExample;

	/**
	 * The checkbox is used to configure whether the table allows to generate "update by primary key" statement
	 */
	private JCheckBox enableUpdateByPrimaryKey;

	/**
	 * The checkbox is used to configure whether the table allows to generate "delete by primary key" statement
	 */
	private JCheckBox enableDeleteByPrimaryKey;

	/**
	 * The checkbox is used to configure whether the table allows to generate "delete by example" operation
	 */
	private JCheckBox enableDeleteByExample;

	/**
	 * The checkbox is used to configure whether the table allows to generate "update by example" operation
	 */
	private JCheckBox enableUpdateByExample;

	/**
	 * The checkbox is used to configure whether the table allows to generate "count by example" operation
	 */
	private JCheckBox enableCountByExample;

	/**
	 * The checkbox to select whether the "identity" attribute is set to true
	 */
	private JCheckBox identity;

	/**
	 * The combox to select whether the key is generated before SELECT or after SELECT
	 */
	private JComboBox type;

	/**
	 * The combox to select the SQL statement used to generate the value of this key
	 */
	private JComboBox sqlStatement;

	/**
	 * This component is used to select whether the table's primary key is required to be generated
	 */
	private JCheckBox isGenerateKey;

	/**
	 * The combox to select the column used to generate key
	 */
	private JComboBox column;

	/**
	 * The ibator context
	 */
	private IbatorContext context;

	/**
	 * The data table's structure information
	 */
	private Entity[] entities;

	/**
	 * The indicator to whether {@link TableCommonOptionPanel} is used to configure one or more tables<br>
	 * Default value is {@link #CONFIG_MODE_SINGLE CONFIG_MODE_SINGLE}
	 */
	private int configMode;

	/**
	 * Create a panel is used to configure common information for the table
	 * @param context The ibator context
	 * @param tableConfig The table configuration information
	 * @param tableEntity The data table's structure information
	 * @throws IllegalArgumentException If <code>context</code>, <code>tableConfig</code> is null or <code>tableEntity</code> isn't an element array that contains only one entity
	 */
	public TableCommonOptionPanel(IbatorContext context, TableConfiguration tableConfig, Entity tableEntity){
		this(context, tableConfig, new Entity[]{tableEntity}, CONFIG_MODE_SINGLE);
	}

	/**
	 * Create a panel is used to configure common information for multiply tables
	 * @param context The ibator context
	 * @param tableConfig The table configuration information
	 * @param tableEntities The entity collection that contains the data table's structure information
	 * @throws IllegalArgumentException If <code>context</code>, <code>tableConfig</code>, <code>tableEntities</code> is null or <code>tableEntities</code> is an empty element array
	 */
	public TableCommonOptionPanel(IbatorContext context, TableConfiguration tableConfig, Entity[] tableEntities){
		this(context, tableConfig, tableEntities, CONFIG_MODE_MULTIPLY);
	}

	/**
	 * Create a panel is used to configure common information for one or more tables
	 * @param context The ibator context
	 * @param tableConfig The table configuration information
	 * @param tableEntities The entity collection that contains the data table's structure information
	 * @param configMode The indicator to whether {@link TableCommonOptionPanel} is used to configure one or more tables
	 * @throws IllegalArgumentException If the context, tableConfig is null 
	 * 			or configMode equals {@link #CONFIG_MODE_SINGLE CONFIG_MODE_SINGLE} and <code>tableEntities</code> in't an element array that contains only one entity
	 * 			or configMode equals {@link #CONFIG_MODE_MULTIPLY CONFIG_MODE_MULTIPLY} and <code>tableEntities</code> is an empty element array
	 */
	public TableCommonOptionPanel(IbatorContext context, TableConfiguration tableConfig, Entity[] tableEntities, int configMode){
		if(context == null)
			throw new IllegalArgumentException("You must specify ibator context.");
		if(tableConfig == null)
			throw new IllegalArgumentException("You must specify table configuration.");
		// Any configMode other than CONFIG_MODE_SINGLE gets the multiple-table check, which
		// accepts one or more entities.
		if(configMode == CONFIG_MODE_SINGLE){
			if(tableEntities == null || tableEntities.length != 1)
				throw new IllegalArgumentException("You must specify entity.");
		}else{
			if(tableEntities == null || tableEntities.length == 0)
				throw new IllegalArgumentException("You must specify one or more entities.");
		}

		this.context = context;
		this.configMode = configMode;

		// Created before initPanel because createGeneralOptionPane attaches this validator to
		// rootClass and rootInterface. A blank field or a source that is not a ValidateTextEditor
		// always passes. The only failure is a non-blank name that
		// WebExplorePlugin.loadClassByName cannot resolve, and that failure also puts the error
		// message on the editor.
		this.classExistenceValidator = new IValidator() {
			public boolean validate(Object source) {
				if(source instanceof ValidateTextEditor){
					ValidateTextEditor component = (ValidateTextEditor) source;
					String text = StringUtils.trimToEmpty(component.getText());
					if(!text.equals("")){
						Class<?> c = WebExplorePlugin.loadClassByName(text);
						if(c == null){
							component.setErrorInfo(stringMgr.getString("TableCommonOptionPanel.validateClass.notexist", new Object[]{text}));
							return false;
						}
						return true;
					}
					return true;
				}
				return true;
			}
		};

		// Order matters: initPanel creates every editor and checkbox that setTableConfig writes
		// into, so swapping these steps would hit null fields.
		initPanel(tableConfig, tableEntities);

		// Dispatch by mode because each setTableConfig overload throws a RuntimeException when
		// called in the other mode.
		if(this.configMode == CONFIG_MODE_MULTIPLY)
			setTableConfig(tableConfig, tableEntities);
		else
			setTableConfig(tableConfig, tableEntities[0]);
	}

	/**
	 * Initialize the panel
	 * @param tableConfig The table configuration information
	 * @param tableEntities The data table's structure information
	 */
	private void initPanel(TableConfiguration tableConfig, Entity[] tableEntities){
		double border = 10;
		double fill = TableLayoutConstants.FILL;
		double pref = TableLayoutConstants.PREFERRED;

		double[] rows = null;
		// Multiple mode has no qualified-name row and no generated-key row, so there are 9 rows in
		// place of 13. The content rows sit at odd indexes, with border rows between them.
		if(configMode == CONFIG_MODE_MULTIPLY){
			rows = new double[]{
					border,		//0
					pref,		//1	General option
					border,		//2
					pref,		//3 Sql Map element
					border,		//4
					pref,		//5 rename rule
					border,		//6
					fill,		//7
					border		//8
			};
		}else{
			rows = new double[]{
					border,		//0
					pref,		//1	a label and a text editor is used to display the qualifiedName of table
					border,		//2
					pref,		//3 General option
					border,		//4
					pref,		//5 Sql Map element
					border,		//6
					pref,		//7 rename rule
					border,		//8
					pref,		//9 generated key information
					border,		//10
					fill,		//11
					border		//12
			};
		}
		double[] columns = new double[]{
				border,	//column 0
				pref,	//column 1
				pref,	//column 2
				fill,	//column 3
				border	//column 4
		};

		double[][] size = new double[][]{columns, rows};
		this.setLayout(new TableLayout(size));
		// hCount is 5 (border, pref, pref, fill, border). A span to column hCount - 2 = 3 runs
		// across every content column up to the right border.
		int hCount = size[0].length;

		int columnIndex = 1;
		int rowIndex = 1;

		//Display the qualified name of data table if only configures one table
		if(configMode == CONFIG_MODE_SINGLE){
			//qualified name
			this.add(new JLabel(stringMgr.getString("TableCommonOptionPanel.qualifiedName.label")), columnIndex + "," + rowIndex);

			columnIndex = columnIndex + 1;
			qualifiedName = new TextEditor(30);
			qualifiedName.setEditable(false);
			// In a TableLayout constraint, ",l,c" aligns the editor left in its cell and centres
			// it vertically.
			this.add(qualifiedName, columnIndex + "," + rowIndex + ",l,c");
			columnIndex = 1;
			// Each section advances by 2 to skip the border row that follows it. In single mode
			// the sections end up at rows 1, 3, 5, 7 and 9.
			rowIndex = rowIndex + 2;
		}

		//General option
		JPanel generalOptionPanel = this.createGeneralOptionPane();
		// Spans columns 1 to 3 of the current row, for example "1,3,3,3" in single mode and
		// "1,1,3,1" in multiple mode.
		this.add(generalOptionPanel, columnIndex + "," + rowIndex + "," + (hCount - 2) + "," + rowIndex);
		columnIndex = 1;
		rowIndex = rowIndex + 2;

		//Sql map element
		JPanel sqlMapElementPanel = this.createSqlMapElementPanel();
		this.add(sqlMapElementPanel, columnIndex + "," + rowIndex + "," + (hCount - 2) + "," + rowIndex);
		columnIndex = 1;
		rowIndex = rowIndex + 2;

		//Rename rule
		JPanel columnRenameRulePanel = this.createColumnRenameRuleOptionPane();
		this.add(columnRenameRulePanel, columnIndex + "," + rowIndex + "," + (hCount - 2) + "," + rowIndex);

		//Generated key
		if(configMode == CONFIG_MODE_SINGLE){
			columnIndex = 1;
			rowIndex = rowIndex + 2;
			// Only the single table's entity is passed, because the key column combo is filled
			// from that table's columns.
			JPanel generatedKeyPanel = this.createGeneratedKeyOptionPanel(tableConfig, tableEntities[0]);
			this.add(generatedKeyPanel, columnIndex + "," + rowIndex + "," + (hCount - 2) + "," + rowIndex);
		}
	}

	/**
	 * Configures multiply tables with table configuration information
	 * @param tableConfig The table configuration information
	 * @throws IllegalArgumentException If <code>tableEntities</code> is null or an empty element array
	 * @throws RuntimeException If the configuration mode isn't {@link #CONFIG_MODE_MULTIPLY}
	 */
	public void setTableConfig(TableConfiguration tableConfig, Entity[] tableEntities){
		// The multiple-table overload throws in single mode. The constructor calls it only after
		// configMode has been set to a multiple mode.
		if(configMode == CONFIG_MODE_SINGLE)
			throw new RuntimeException("The configuration mode is SINGLE. Invoking this method is illegal!");

		if(tableEntities == null || tableEntities.length == 0)
			throw new IllegalArgumentException("You must specify entity!");

		this.entities = tableEntities;
		this.updateTableConfig(tableConfig);
	}

	/**
	 * Configures a single table with table configuration information.
	 * Does nothing if any argument is null.
	 * @param tableEntity The data table's structure information
	 * @throws RuntimeException If the configuration mode isn't {@link #CONFIG_MODE_SINGLE}
	 */
	public void setTableConfig(TableConfiguration tableConfig, Entity tableEntity){
		if(configMode == CONFIG_MODE_MULTIPLY)
			throw new RuntimeException("The configuration mode is MULTIPLY. Invoking this method is illegal!");

		// null arguments return without touching entities or any component, so the panel keeps its
		// previous state.
		if(tableConfig == null || tableEntity == null)
			return;

		this.entities = new Entity[]{tableEntity};
		// qualifiedName exists only in single mode, which the mode check above guarantees.
		this.qualifiedName.setText(tableEntity.getQualifiedName());
		this.updateTableConfig(tableConfig);
	}

	/**
	 * Configures this panel by table configuration information.
	 */
	private void updateTableConfig(TableConfiguration tableConfig){
		if(tableConfig == null)
			return;

		//Object name
		if(configMode == CONFIG_MODE_SINGLE)
			domainObjectName.setText(StringUtils.trimToEmpty(tableConfig.getDomainObjectName()));

		//set the value for checkbox that is used to indicate whether the actual field name is used as the property of object
		//default value is false;
		String value = StringUtils.trimToEmpty(tableConfig.getProperty("useActualColumnNames"));
		// Only the exact trimmed text "true" selects the box. "TRUE", "yes", a missing property or
		// an empty value all leave it cleared.
		useActualColumnNames.setSelected(value.equals("true"));

		//root class
		value = StringUtils.trimToEmpty(tableConfig.getProperty("rootClass"));
		rootClass.setText(value);
		// Re-runs the class-existence check on the newly loaded text so the editor's error state
		// matches it. validateFields later relies on isLegal reflecting the current text.
		rootClass.toValidate();
		
		//root interface
		value = StringUtils.trimToEmpty(tableConfig.getProperty("rootInterface"));
		rootInterface.setText(value);
		rootInterface.toValidate();

		//sql map element
		enableInsert.setSelected(tableConfig.isInsertStatementEnabled());
		enableSelectByPrimaryKey.setSelected(tableConfig.isSelectByPrimaryKeyStatementEnabled());
		enableSelectByExample.setSelected(tableConfig.isSelectByExampleStatementEnabled());
		enableUpdateByPrimaryKey.setSelected(tableConfig.isUpdateByPrimaryKeyStatementEnabled());
		enableDeleteByPrimaryKey.setSelected(tableConfig.isDeleteByPrimaryKeyStatementEnabled());
		enableCountByExample.setSelected(tableConfig.isCountByExampleStatementEnabled());
		enableDeleteByExample.setSelected(tableConfig.isDeleteByExampleStatementEnabled());
		enableUpdateByExample.setSelected(tableConfig.isUpdateByExampleStatementEnabled());

		//column name rename rule
		ColumnRenamingRule renamingRule = tableConfig.getColumnRenamingRule();
		// setSelected fires the change listener from createColumnRenameRuleOptionPane, which
		// enables or disables the search and replace editors to match.
		if(renamingRule != null){
			enableRenameRule.setSelected(true);
			searchString.setText(renamingRule.getSearchString());
			replaceString.setText(renamingRule.getReplaceString());
		}else
			enableRenameRule.setSelected(false);	//Disable it if user didn't configure this item

		//generated key
		if(configMode == CONFIG_MODE_SINGLE){
			GeneratedKey key = tableConfig.getGeneratedKey();
			if(key != null){
				// The item listener only fires when the state actually changes, so the explicit
				// setEnabled calls below keep the controls consistent even when the checkbox
				// already had this state.
				isGenerateKey.setSelected(true);
				// The column combo is not editable, so a column name that is not in its list
				// leaves the current selection unchanged.
				column.setSelectedItem(key.getColumn());
				column.setEnabled(true);
				sqlStatement.setSelectedItem(key.getConfiguredSqlStatement());
				sqlStatement.setEnabled(true);
				identity.setSelected(key.isIdentity());
				identity.setEnabled(true);
				value = key.getType();
				// A key with no type is shown as "pre", the first entry of the type combo.
				if(value == null)
					value = "pre";
				type.setSelectedItem(value);
				type.setEnabled(true);
			}else{
				isGenerateKey.setSelected(false);
				column.setEnabled(false);
				sqlStatement.setEnabled(false);
				identity.setEnabled(false);
				type.setEnabled(false);
			}
		}

	}

	/**
	 * Returns table configuration informations that is set by this panel
	 * @return the table configuration informations
	 */
	public TableConfiguration[] getTableConfigs(){
		// Returns null in single mode or when validation fails. Otherwise it returns one
		// configuration per entity, so the result length equals entities.length.
		if(configMode == CONFIG_MODE_MULTIPLY){
			TableConfiguration config = this.getTableConfig();
			if(config == null)
				return null;

			TableConfiguration[] result = new TableConfiguration[this.entities.length];
			for(int i=0; i<entities.length; i++){
				// Each table gets its own configuration built from its entity, and then the shared
				// settings from the panel are copied into it.
				TableConfiguration newConfig = IbatorUtil.createTableConfigByEntity(entities[i], this.context);
				WorkspaceUtil.copyTableConfiguration(newConfig, config, false, false, false);
				result[i] = newConfig;
			}
			return result;
		}

		return null;
	}

	/**
	 * Returns table configuration informations that is set by this panel
	 * @return the table configuration informations, or null if the input fields aren't valid
	 */
	public TableConfiguration getTableConfig(){
		// Only the root class and root interface are validated. When either one names a class that
		// cannot be loaded, no configuration is produced.
		if(!this.validateFields())
			return null;

		TableConfiguration config = null;
		// In multiple mode the template is not tied to any table and gets no domain object name.
		// getTableConfigs copies its settings onto per-table configurations.
		if(this.configMode == CONFIG_MODE_MULTIPLY)
			config = new TableConfiguration(context);
		else{
			config = IbatorUtil.createTableConfigByEntity(entities[0], this.context);

			//Object name
			String value = StringUtils.trimToNull(domainObjectName.getText());
			config.setDomainObjectName(value);
		}

		//field name
		config.addProperty("useActualColumnNames", Boolean.valueOf(useActualColumnNames.isSelected()).toString());

		//Root class
		String value = StringUtils.trimToEmpty(rootClass.getText());
		// The property is set only when the field holds a non-blank value. A blank field leaves
		// the property out, and updateTableConfig then shows it as empty.
		if(!value.equals(""))
			config.addProperty("rootClass", value);

		//Root interface
		value = StringUtils.trimToEmpty(rootInterface.getText());
		if(!value.equals(""))
			config.addProperty("rootInterface", value);

		//Sql Map Element
		config.setInsertStatementEnabled(enableInsert.isSelected());
		config.setSelectByPrimaryKeyStatementEnabled(enableSelectByPrimaryKey.isSelected());
		config.setSelectByExampleStatementEnabled(enableSelectByExample.isSelected());
		config.setUpdateByPrimaryKeyStatementEnabled(enableUpdateByPrimaryKey.isSelected());
		config.setDeleteByPrimaryKeyStatementEnabled(enableDeleteByPrimaryKey.isSelected());
		config.setCountByExampleStatementEnabled(enableCountByExample.isSelected());
		config.setDeleteByExampleStatementEnabled(enableDeleteByExample.isSelected());
		config.setUpdateByExampleStatementEnabled(enableUpdateByExample.isSelected());

		//column name rename rule
		if(this.enableRenameRule.isSelected()){
			ColumnRenamingRule rule = new ColumnRenamingRule();

			//Search string
			value = StringUtils.trimToEmpty(searchString.getText());
			rule.setSearchString(value);

			//Replace string
			value = StringUtils.trimToEmpty(replaceString.getText());
			rule.setReplaceString(value);

			//Sets the rename rule
			config.setColumnRenamingRule(rule);
		}

		//Generated key
		// A table without columns has no key column to choose, so no generated key is set.
		if(configMode == CONFIG_MODE_SINGLE && isGenerateKey.isSelected() && column.getSelectedItem() != null){
			String columnName = column.getSelectedItem().toString();
			String configuredSqlStatement = this.sqlStatement.getSelectedItem().toString();
			boolean isIdentity = this.identity.isSelected();
			String keyType = this.type.getSelectedItem().toString();
			GeneratedKey key = new GeneratedKey(columnName, configuredSqlStatement, isIdentity, keyType);
			config.setGeneratedKey(key);
		}

		return config;
	}

	/**
	 * Sets the items to the table column combox
	 * @param columns the table columns
	 */
	public void setTableColumns(String[] columns){
		// null is ignored, while an empty array clears the list. The DefaultComboBoxModel cast
		// holds because createGeneratedKeyOptionPanel builds the combo with one, and that combo
		// exists only in single mode.
		if(columns == null)
			return;

		DefaultComboBoxModel model = (DefaultComboBoxModel) this.column.getModel();
		model.removeAllElements();
		for(String column : columns)
			model.addElement(column);
	}

	/**
	 * Confirms whether the input fields are valid.
	 * @return true if all input fields are valid.
	 */
	private boolean validateFields(){
		if(!this.rootClass.isLegal() || !this.rootInterface.isLegal())
			return false;

		return true;
	}

	/**
	 * Create ui components for setting general options such as the domain object name, the root class and root interface
	 * @return panel for general options
	 */
	private JPanel createGeneralOptionPane(){
		JPanel panel = new JPanel();

		double border = 10;
		double fill = TableLayoutConstants.FILL;
		double pref = TableLayoutConstants.PREFERRED;

		double[] rows = null;
		// Single mode adds one row for the domain object name, so there are 11 rows in place of 9.
		// In multiple mode the root class therefore moves up to row 1.
		if(configMode == CONFIG_MODE_SINGLE){
			rows = new double[]{
					border,	//0
					pref,		//1
					border,	//2
					pref,		//3
					border,	//4
					pref,		//5
					border,	//6
					pref,		//7
					border,	//8
					fill,		//9
					border	//10
			};
		}else{
			rows = new double[]{
					border,	//0
					pref,		//1
					border,	//2
					pref,		//3
					border,	//4
					pref,		//5
					border,	//6
					fill,		//7
					border	//8
			};

		}

		double[] columns = new double[]{
				border,	//column 0
				pref,	//column 1
				pref,	//column 2
				fill,	//column 3
				border	//column 4
		};

		double[][] size = new double[][]{columns, rows};
		panel.setLayout(new TableLayout(size));
		int hCount = size[0].length;

		int columnIndex = 1;
		int rowIndex = 1;

		//Object name
		if(configMode == CONFIG_MODE_SINGLE){
			panel.add(new JLabel(stringMgr.getString("TableCommonOptionPanel.domainObjectName.label")), columnIndex + "," + rowIndex);

			columnIndex = columnIndex + 1;
			domainObjectName = new TextEditor(20);
			domainObjectName.setTooltipEnable(true);
			domainObjectName.setToolTipText(stringMgr.getString("TableCommonOptionPanel.domainObjectName.tip"));
			panel.add(this.domainObjectName, columnIndex + "," + rowIndex + ",l,c");

			columnIndex = 1;
			rowIndex = rowIndex + 2;
		}

		//Root class
		panel.add(new JLabel(stringMgr.getString("TableCommonOptionPanel.rootClass.label")), columnIndex + "," + rowIndex);
		columnIndex = columnIndex + 1;
		rootClass = new ValidateTextEditor(30);
		// An empty root class is allowed. The validator also accepts blank text, so only a name
		// that cannot be loaded is rejected.
		rootClass.setEmptyCheck(false);
		rootClass.setValidator(classExistenceValidator);
		// Run once on the empty field so the editor starts in a valid state before any
		// configuration is loaded.
		rootClass.toValidate();
		panel.add(this.rootClass, columnIndex + "," + rowIndex + ",l,c");

		columnIndex = 1;
		rowIndex = rowIndex + 2;

		//Root interface
		panel.add(new JLabel(stringMgr.getString("TableCommonOptionPanel.rootInterface.label")), columnIndex + "," + rowIndex);
		columnIndex = columnIndex + 1;
		rootInterface = new ValidateTextEditor(30);
		rootInterface.setEmptyCheck(false);
		rootInterface.setValidator(classExistenceValidator);
		rootInterface.toValidate();
		panel.add(this.rootInterface, columnIndex + "," + rowIndex + ",l,c");

		columnIndex = 1;
		rowIndex = rowIndex + 2;

		//actual column name flag

		useActualColumnNames = new JCheckBox(stringMgr.getString("TableCommonOptionPanel.useActualColumnNames.label"));
		panel.add(useActualColumnNames, columnIndex + "," + rowIndex + "," + (hCount - 2) + "," + rowIndex);

		panel.setBorder(BorderFactory.createTitledBorder(stringMgr.getString("TableCommonOptionPanel.generalPanel.borderTitle")));
		return panel;
	}

	/**
	 * Create ui components for setting sqlmap element
	 * @return panel for sqlmap element
	 */
	private JPanel createSqlMapElementPanel(){
		JPanel panel = new JPanel();

		double border = 10;
		double fill = TableLayoutConstants.FILL;
		double pref = TableLayoutConstants.PREFERRED;

		double[][] size = new double[][]{
				{
						border,	//column 0
						pref,	//column 1
						pref,	//column 2
						fill,	//column 3
						border	//column 4
				},

				{
						border,	//0
						pref,	//1
						border,	//2
						pref,	//3
						border,	//4
						pref,	//5
						border,	//6
						pref,		//7
						border,	//8
						pref,	//9
						border,	//10
						pref,	//11
						border,	//12
						pref,	//13
						border,	//14
						pref,	//15
						border,	//16
						fill,	//17
						border	//18
				}
		};
		panel.setLayout(new TableLayout(size));
		int hCount = size[0].length;

		int columnIndex = 1;
		int rowIndex = 1;
		//Insert
		this.enableInsert = new JCheckBox(stringMgr.getString("TableCommonOptionPanel.enableInsert.label"));
		panel.add(this.enableInsert, columnIndex + "," + rowIndex + "," + (hCount - 2) + "," + rowIndex);

		columnIndex = 1;
		rowIndex = rowIndex + 2;

		//Select by primary key
		this.enableSelectByPrimaryKey = new JCheckBox(stringMgr.getString("TableCommonOptionPanel.enableSelectByPrimaryKey.label"));
		panel.add(this.enableSelectByPrimaryKey, columnIndex + "," + rowIndex + "," + (hCount - 2) + "," + rowIndex);

		columnIndex = 1;
		rowIndex = rowIndex + 2;

		//Select by example
		this.enableSelectByExample = new JCheckBox(stringMgr.getString("TableCommonOptionPanel.enableSelectByExample.label"));
		panel.add(this.enableSelectByExample, columnIndex + "," + rowIndex + "," + (hCount - 2) + "," + rowIndex);

		columnIndex = 1;
		rowIndex = rowIndex + 2;

		//Update by primary key
		this.enableUpdateByPrimaryKey = new JCheckBox(stringMgr.getString("TableCommonOptionPanel.enableUpdateByPrimaryKey.label"));
		panel.add(this.enableUpdateByPrimaryKey, columnIndex + "," + rowIndex + "," + (hCount - 2) + "," + rowIndex);

		columnIndex = 1;
		rowIndex = rowIndex + 2;

		//Delete by primary key
		this.enableDeleteByPrimaryKey = new JCheckBox(stringMgr.getString("TableCommonOptionPanel.enableDeleteByPrimaryKey.label"));
		panel.add(this.enableDeleteByPrimaryKey, columnIndex + "," + rowIndex + "," + (hCount - 2) + "," + rowIndex);

		columnIndex = 1;
		rowIndex = rowIndex + 2;

		//Count by example
		this.enableCountByExample = new JCheckBox(stringMgr.getString("TableCommonOptionPanel.enableCountByExample.label"));
		panel.add(this.enableCountByExample, columnIndex + "," + rowIndex + "," + (hCount - 2) + "," + rowIndex);

		columnIndex = 1;
		rowIndex = rowIndex + 2;

		//Delete by example
		this.enableDeleteByExample = new JCheckBox(stringMgr.getString("TableCommonOptionPanel.enableDeleteByExample.label"));
		panel.add(this.enableDeleteByExample, columnIndex + "," + rowIndex + "," + (hCount - 2) + "," + rowIndex);

		columnIndex = 1;
		rowIndex = rowIndex + 2;

		//Update by example
		this.enableUpdateByExample = new JCheckBox(stringMgr.getString("TableCommonOptionPanel.enableUpdateByExample.label"));
		panel.add(this.enableUpdateByExample, columnIndex + "," + rowIndex + "," + (hCount - 2) + "," + rowIndex);

		panel.setBorder(BorderFactory.createTitledBorder(stringMgr.getString("TableCommonOptionPanel.sqlMapElementPanel.borderTitle")));
		return panel;
	}

	/**
	 * Create column name rename rule option panel
	 * @return panel of column rename rule
	 */
	private JPanel createColumnRenameRuleOptionPane(){
        JPanel panel = new JPanel();

		double border = 10;
		double fill = TableLayoutConstants.FILL;
		double pref = TableLayoutConstants.PREFERRED;

		double[][] size = new double[][]{
				{
						border,	//column 0
						pref,	//column 1
						pref,	//column 2
						fill,	//column 3
						border	//column 4
				},

				{
						border,	//0
						pref,		//1
						border,	//2
						pref,	//3
						border,	//4
						pref,	//5
						border,	//6
						fill,	//7
						border	//8
				}
		};
        panel.setLayout(new TableLayout(size));
		int hCount = size[0].length;

		int columnIndex = 1;
		int rowIndex = 1;

        //flag
		this.enableRenameRule = new JCheckBox(stringMgr.getString("TableCommonOptionPanel.enableRenameRule.label"));
		panel.add(enableRenameRule, columnIndex + "," + rowIndex + "," + (hCount - 2) + "," + rowIndex);
		// ChangeListener also fires on rollover and press, so the handler reads the current
		// selected state rather than relying on the event.
		enableRenameRule.addChangeListener(new ChangeListener(){
			public void stateChanged(ChangeEvent e) {
				boolean isSelected = enableRenameRule.isSelected();
				searchString.setEnabled(isSelected);
				replaceString.setEnabled(isSelected);
			}});
		columnIndex = 1;
		rowIndex = rowIndex + 2;

		//Search string
		panel.add(new JLabel(stringMgr.getString("TableCommonOptionPanel.searchString.label")), columnIndex + "," + rowIndex);
		columnIndex = columnIndex + 1;
		searchString = new TextEditor(30);
		// Starts disabled to match the unchecked rename checkbox. The listener above enables it
		// when the box is checked.
		searchString.setEnabled(false);
		panel.add(this.searchString, columnIndex + "," + rowIndex + ",l,c");
		columnIndex = 1;
		rowIndex = rowIndex + 2;

		//Replace string
		panel.add(new JLabel(stringMgr.getString("TableCommonOptionPanel.replaceString.label")), columnIndex + "," + rowIndex);
		columnIndex = columnIndex + 1;
		replaceString = new TextEditor(30);
		replaceString.setEnabled(false);
		panel.add(this.replaceString, columnIndex + "," + rowIndex + ",l,c");

        panel.setBorder(BorderFactory.createTitledBorder(stringMgr.getString("TableCommonOptionPanel.ColumnRenameRulePanel.borderTitle")));
        return panel;
	}

	/**
	 * Create a panel is used to configure information for generated key such as type and SQL statement
	 * @param tableConfig The table configuration information
	 * @param tableEntity The data table's structure information
	 * @return The panel for setting generated key
	 */
	private JPanel createGeneratedKeyOptionPanel(TableConfiguration tableConfig, Entity tableEntity){
		JPanel panel = new JPanel();

		double border = 10;
		double fill = TableLayoutConstants.FILL;
		double pref = TableLayoutConstants.PREFERRED;

		double[][] size = new double[][]{
				{
						border,	//column 0
						pref,	//column 1
						pref,	//column 2
						fill,	//column 3
						border	//column 4
				},

				{
						border,	//0
						pref,	//1
						border,	//2
						pref,	//3
						border,	//4
						pref,	//5
						border,	//6
						pref,		//7
						border,	//8
						pref,		//9
						border,	//10
						fill,	//11
						border	//12
				}
		};
		panel.setLayout(new TableLayout(size));
		int hCount = size[0].length;

		int columnIndex = 1;
		int rowIndex = 1;

		//enable flag
		isGenerateKey = new JCheckBox(stringMgr.getString("TableCommonOptionPanel.isGenerateKey.label"));
		panel.add(isGenerateKey, columnIndex + "," + rowIndex + "," + (hCount - 2) + "," + rowIndex);
		// Enables the four key controls only while key generation is checked. updateTableConfig
		// still sets them explicitly, because this listener does not fire when the state is
		// unchanged.
		isGenerateKey.addItemListener(new ItemListener(){
			public void itemStateChanged(ItemEvent e) {
				boolean isSelected = isGenerateKey.isSelected();
				column.setEnabled(isSelected);
				sqlStatement.setEnabled(isSelected);
				identity.setEnabled(isSelected);
				type.setEnabled(isSelected);
			}});
		columnIndex = 1;
		rowIndex = rowIndex + 2;

		//Column
		panel.add(new JLabel(stringMgr.getString("TableCommonOptionPanel.column.label")), columnIndex + "," + rowIndex);
		columnIndex = columnIndex + 1;
		Column[] columnArray = null;
		// A failure to read the columns is logged, not thrown, and the combo then starts empty.
		try{
			columnArray = tableEntity.getColumns();
		}catch (Exception e) {
			LogProxy.errorReport("Retrieving column information failed: " + e.getMessage(), e);
		}
		String[] columns = null;
		// No columns, whether from null or from an empty array, gives an empty combo.
		if(columnArray == null || columnArray.length == 0){
			columns = new String[0];
		}else{
			columns = new String[columnArray.length];
			for(int i=0; i<columns.length; i++)
				columns[i] = columnArray[i].getName();
		}
		DefaultComboBoxModel model = new DefaultComboBoxModel(columns);
		this.column = new JComboBox(model);
		column.setEditable(false);
		panel.add(this.column, columnIndex + "," + rowIndex + ",l,c");

		columnIndex = 1;
		rowIndex = rowIndex + 2;

		//Sql statement
		panel.add(new JLabel(stringMgr.getString("TableCommonOptionPanel.sqlStatement.label")), columnIndex + "," + rowIndex);
		columnIndex = columnIndex + 1;
		// The statement list comes from IbatorUtil. The combo is not editable, so only those
		// entries can be chosen.
		this.sqlStatement = new JComboBox(IbatorUtil.getGeneratedKeySQLStatement());
		sqlStatement.setEditable(false);
		panel.add(this.sqlStatement, columnIndex + "," + rowIndex + ",l,c");

		columnIndex = 1;
		rowIndex = rowIndex + 2;

		//Identity flag
		identity = new JCheckBox(stringMgr.getString("TableCommonOptionPanel.identity.label"));
		panel.add(identity, columnIndex + "," + rowIndex + "," + (hCount - 2) + "," + rowIndex);

		columnIndex = 1;
		rowIndex = rowIndex + 2;

		//Type
		panel.add(new JLabel(stringMgr.getString("TableCommonOptionPanel.type.label")), columnIndex + "," + rowIndex);
		columnIndex = columnIndex + 1;
		// "pre" is first, so it is the default selection and the fallback used when a key has no
		// type.
		String[] items = new String[]{
				"pre",
				"post"
		};
		this.type = new JComboBox(items);
		type.setEditable(false);
		panel.add(this.type, columnIndex + "," + rowIndex + ",l,c");

		panel.setBorder(BorderFactory.createTitledBorder(stringMgr.getString("TableCommonOptionPanel.generatedKeyOptionPanel.borderTitle")));

		return panel;
	}

	/**
	 * Returns the ibator context for this panel
	 * @return the ibator context
	 */
	public IbatorContext getContext(){
		return this.context;
	}

	/**
	 * Change the ibator context for this panel
	 * @param context The new ibator context
	 */
	public void setContext(IbatorContext context){
		// getTableConfig and getTableConfigs read this field, so a new context applies to
		// configurations built after this call.
		this.context = context;
	}

	/**
	 * Returns the indicator to whether this panel is used to configure one or multiply table
	 * @return The indicator to whether this panel is used to configure one or multiply table
	 * @see #CONFIG_MODE_MULTIPLY
	 * @see #CONFIG_MODE_SINGLE
	 */
	public int getConfigMode(){
		return configMode;
	}

	/**
	 * Changes the indicator to whether this panel is used to configure one or multiply table
	 * @param configMode the indicator to whether this panel is used to configure one or multiply table
	 * @see #CONFIG_MODE_MULTIPLY
	 * @see #CONFIG_MODE_SINGLE
	 */
	public void setConfigMode(int configMode){
		this.configMode = configMode;
	}
}
