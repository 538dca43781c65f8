/*
 * Read-only summary of one table's code-generation settings. initPanel builds every field as a
 * disabled checkbox or non-editable text editor in TableLayout sections: table name, general
 * options, SQL map statements and column renaming. setTableConfig then copies values from a
 * TableConfiguration and its table entity into those fields. The constructor must call initPanel
 * before setTableConfig, because the widgets it fills do not exist until then.
 */
package com.fenlanor.plugin.webexplore.ibator.gui;

import com.fenlanor.pub.component.TextEditor;
import com.fenlanor.pub.parse.StringManager;
import com.fenlanor.pub.parse.StringManagerFactory;
import com.fenlanor.sql.model.Entity;
import com.fenlanor.sql.model.Table;

import info.clearthought.layout.TableLayout;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.apache.commons.lang.StringUtils;
import org.apache.ibatis.ibator.config.ColumnRenamingRule;
import org.apache.ibatis.ibator.config.TableConfiguration;

public class TableConfigSummaryPanel extends SummaryPanel {
	
	private static final StringManager stringMgr = StringManagerFactory
			.getStringManager(PredefinedTableCommonOptionPanel.class);

	
	// ==================== 通用配置区 ====================

	/** 表名，无法编辑 */
	private TextEditor name;
	/** domain对象全称，无法编辑 */
	private TextEditor domainObjectName;
	/** 其他属性选项 */
	private JCheckBox useActualColumnNames;
	/** rootClass，无法编辑 */
	private TextEditor rootClass;
	/** rootInterface，无法编辑 */
	private TextEditor rootInterface;
	
	
	/** 是否启用insert语句生成，无法编辑 */
	private JCheckBox enableInsert;
	/** 是否启用selectByPrimaryKey语句生成，无法编辑 */
	private JCheckBox enableSelectByPrimaryKey;
	/** 是否启用SelectByExample语句生成，无法编辑 */
	private JCheckBox enableSelectByExample;
	/** 是否启用updateByPrimaryKey语句生成，无法编辑 */
	private JCheckBox enableUpdateByPrimaryKey;
	/** 是否启用deleteByPrimaryKey语句生成，无法编辑 */
	private JCheckBox enableDeleteByPrimaryKey;
	/** 是否启用CountByExample语句生成，无法编辑 */
	private JCheckBox enableCountByExample;
	/** 是否启用DeleteByExample语句生成，无法编辑 */
	private JCheckBox enableDeleteByExample;
	/** 是否启用UpdateByExample语句生成，无法编辑 */
	private JCheckBox enableUpdateByExample;
	
	
	/** 是否启用字段名称规则，无法编辑 */
	private JCheckBox enableRenameRule;
	/** 搜索字符，无法编辑 */
	private TextEditor searchString;
	/**替代字符串 ，无法编辑*/
	private TextEditor replaceString;

	
	
	public TableConfigSummaryPanel() {
		// With both arguments null, setTableConfig returns at once, so every field keeps its empty
		// initial state until setTableConfig is called again with real values.
		this(null,null);
	}
	
	public TableConfigSummaryPanel(TableConfiguration config, Table tableEntity) {
		super();
		
		initPanel();
		setTableConfig(config, tableEntity);
	}
	
	/**
	 * Initialize the panel.
	 */
	private void initPanel(){
		double b = 10;
		double p = TableLayout.PREFERRED;
		double vg = 10;
		
		// Columns are border, label, value, filler, border. Rows alternate content and 10-pixel
		// gaps after a top border: content sits at rows 1, 3 and 5, and row 7 is the FILL row
		// before the bottom border.
		double[][] size = {
				{
					b,p,p,TableLayout.FILL,b
				}
			,
				{
					b,
					p,vg,//表名称
					p,vg,//一般选项
					p,vg,//sql map元素选项
					TableLayout.FILL,
					b
				}
		};
		setLayout(new TableLayout(size));
		
		
		int columnIndex = 1;
		int rowIndex = 1;
		// hCount is 5 here, so hCount - 2 = 3, and each section added below spans columns 1
		// through 3 and covers the label, value and filler columns.
		int hCount = size[0].length;
		//表名称
		add(new JLabel(stringMgr.getString("TableConfigSummaryPanel.name.label")),columnIndex + "," + rowIndex);
		++columnIndex;
		name = new TextEditor(15);
		name.setEditable(false);
		add(name,columnIndex+","+rowIndex + ",l,c");
		
		//general option panel
		columnIndex = 1;
		// Advancing by 2 skips the gap row. The sections land on rows 3, 5 and then 7, and row 7
		// is the FILL row, so the column-rename section takes whatever height is left.
		rowIndex += 2;
		JPanel generalOptionPanel = createGeneralOptionPane();
		add(generalOptionPanel,columnIndex+","+rowIndex+","+(hCount-2)+","+rowIndex);
		
		//sql map element panel
		columnIndex = 1;
		rowIndex += 2;
		JPanel sqlMapElementPanel = createSqlMapElementPanel();
		add(sqlMapElementPanel,columnIndex+","+rowIndex+","+(hCount-2)+","+rowIndex);
		
		//字段名称规则选项
		columnIndex = 1;
		rowIndex += 2;
		JPanel columnRenameRulePanel = createColumnRenameRuleOptionPane();
		add(columnRenameRulePanel,columnIndex+","+rowIndex+","+(hCount-2)+","+rowIndex);
	}
	
	/**
	 * Modify the attributes of the panel by {@code config}.
	 * <br>If the {@code config} or {@code tableEntity} is null, nothing will be happened.
	 * @param config
	 * @param tableEntity
	 */
	public void setTableConfig(TableConfiguration config, Entity tableEntity){
		// If either argument is null, nothing is changed, so previously shown values remain and
		// are not cleared.
		if(config == null || tableEntity==null){
			return;
		}
		name.setText(tableEntity.getQualifiedName());
		
		// trimToEmpty turns a null domain object name into "", so the field shows blank text
		// instead of null.
		domainObjectName.setText(StringUtils.trimToEmpty(config.getDomainObjectName()));
		
		String value = StringUtils.trimToEmpty(config.getProperty("useActualColumnNames"));
		// A missing property becomes "" and is unchecked. The comparison is case-sensitive after
		// trimming, so " true " is checked and "TRUE" is not.
		useActualColumnNames.setSelected("true".equals(value));

		value = StringUtils.trimToEmpty(config.getProperty("rootClass"));
		rootClass.setText(value);
		rootClass.setOpaque(false);

		value = StringUtils.trimToEmpty(config.getProperty("rootInterface"));
		rootInterface.setText(value);
		
		enableInsert.setSelected(config.isInsertStatementEnabled());

		enableSelectByPrimaryKey.setSelected(config.isSelectByPrimaryKeyStatementEnabled());

		enableSelectByExample.setSelected(config.isSelectByExampleStatementEnabled());

		enableUpdateByPrimaryKey.setSelected(config.isUpdateByPrimaryKeyStatementEnabled());

		enableDeleteByPrimaryKey.setSelected(config.isDeleteByPrimaryKeyStatementEnabled());

		enableCountByExample.setSelected(config.isCountByExampleStatementEnabled());

		enableDeleteByExample.setSelected(config.isDeleteByExampleStatementEnabled());

		enableUpdateByExample.setSelected(config.isUpdateByExampleStatementEnabled());
		
		
		// A null rule means no renaming. The checkbox is cleared and both text fields are emptied,
		// so values from an earlier table do not linger.
		ColumnRenamingRule rule = config.getColumnRenamingRule();
		if(rule != null){
			enableRenameRule.setSelected(true);
			searchString.setText(rule.getSearchString());
			replaceString.setText(rule.getReplaceString());
		}else{
			enableRenameRule.setSelected(false);
			searchString.setText("");
			replaceString.setText("");
		}
	}
	
	private JPanel createGeneralOptionPane(){
		JPanel panel = new JPanel();
		double b = 10;
		double p = TableLayout.PREFERRED;
		double vg = 10;
		
		// The same five-column grid as the outer panel. The four content rows are 1, 3, 5 and 7,
		// and the last one is the FILL row that holds the full-width checkbox.
		double[][] size = {
				{
					b,p,p,TableLayout.FILL,b
				}
			,
				{
					b,
					p,vg,
					p,vg,
					p,vg,
					TableLayout.FILL,
					b
				}
		};
		
		panel.setLayout(new TableLayout(size));
		
		int hCount = size[0].length;
		int columnIndex = 1;
		int rowIndex = 1;
		// Each label goes in column 1 and its value in column 2. The ",l,c" suffix aligns the
		// value left and centers it vertically, so a short editor does not stretch across the
		// cell.
		panel.add(new JLabel(stringMgr.getString("TableCommonOptionPanel.domainObjectName.label")), columnIndex+","+rowIndex);
		
		++columnIndex;
		domainObjectName = new TextEditor(20);
		domainObjectName.setEditable(false);
		panel.add(domainObjectName,columnIndex+","+rowIndex+",l,c");
		
		columnIndex = 1;
		rowIndex += 2;
		panel.add(new JLabel(stringMgr.getString("TableCommonOptionPanel.rootClass.label")), columnIndex+","+rowIndex);
		++columnIndex;
		rootClass = new TextEditor(15);
		rootClass.setEditable(false);
		panel.add(rootClass,columnIndex+","+rowIndex+",l,c");
		
		columnIndex = 1;
		rowIndex += 2;
		panel.add(new JLabel(stringMgr.getString("TableCommonOptionPanel.rootInterface.label")), columnIndex+","+rowIndex);
		++columnIndex;
		rootInterface = new TextEditor(15);
		rootInterface.setEditable(false);
		panel.add(rootInterface,columnIndex+","+rowIndex+",l,c");
		
		columnIndex = 1;
		rowIndex += 2;
		// This checkbox spans columns 1 to 3 of row 7 because it carries its own label. It is
		// disabled, so it reflects the configuration but cannot be toggled.
		useActualColumnNames = new JCheckBox(stringMgr.getString("TableCommonOptionPanel.useActualColumnNames.label"));
		panel.add(useActualColumnNames,columnIndex+","+rowIndex+","+(hCount-2)+","+rowIndex);
		useActualColumnNames.setEnabled(false);
		
		panel.setBorder(BorderFactory.createTitledBorder(stringMgr.getString("TableCommonOptionPanel.generalPanel.borderTitle")));
		return panel;
	}
	
	/**
	 * SQL语句生成选项区，只读显示
	 */
	private JPanel createSqlMapElementPanel(){
		JPanel panel = new JPanel();
		double b = 10;
		double p = TableLayout.PREFERRED;
		double vg = 10;
		
		// There are eight content/gap pairs, one for each statement checkbox, at rows 1, 3, ...,
		// 15. The FILL row is 17 and the bottom border is row 18.
		double[][] size = {
				{
					b,p,p,TableLayout.FILL,b
				}
			,
				{
					b,
					p,vg,//enableInsert
					p,vg,
					p,vg,
					p,vg,
					p,vg,
					p,vg,
					p,vg,
					p,vg,
					TableLayout.FILL,
					b
				}
		};
		
		panel.setLayout(new TableLayout(size));
		
		int hCount = size[0].length;
		int columnIndex = 1;
		int rowIndex = 1;
		// Each statement checkbox is created, placed across columns 1 to 3 and then disabled.
		// Advancing rowIndex by 2 puts the eighth one at 1 + 7 * 2 = 15.
		enableInsert = new JCheckBox(stringMgr.getString("TableCommonOptionPanel.enableInsert.label"));
		panel.add(enableInsert, columnIndex+","+rowIndex+","+(hCount-2)+","+rowIndex);
		enableInsert.setEnabled(false);
		
		columnIndex = 1;
		rowIndex += 2;
		enableSelectByPrimaryKey = new JCheckBox(stringMgr.getString("TableCommonOptionPanel.enableSelectByPrimaryKey.label"));
		panel.add(enableSelectByPrimaryKey, columnIndex+","+rowIndex+","+(hCount-2)+","+rowIndex);
		enableSelectByPrimaryKey.setEnabled(false);
		
		columnIndex = 1;
		rowIndex += 2;
		enableSelectByExample = new JCheckBox(stringMgr.getString("TableCommonOptionPanel.enableSelectByExample.label"));
		panel.add(enableSelectByExample, columnIndex+","+rowIndex+","+(hCount-2)+","+rowIndex);
		enableSelectByExample.setEnabled(false);
		
		columnIndex = 1;
		rowIndex += 2;
		enableUpdateByPrimaryKey = new JCheckBox(stringMgr.getString("TableCommonOptionPanel.enableUpdateByPrimaryKey.label"));
		panel.add(enableUpdateByPrimaryKey, columnIndex+","+rowIndex+","+(hCount-2)+","+rowIndex);
		enableUpdateByPrimaryKey.setEnabled(false);
		
		columnIndex = 1;
		rowIndex += 2;
		enableDeleteByPrimaryKey = new JCheckBox(stringMgr.getString("TableCommonOptionPanel.enableDeleteByPrimaryKey.label"));
		panel.add(enableDeleteByPrimaryKey, columnIndex+","+rowIndex+","+(hCount-2)+","+rowIndex);
		enableDeleteByPrimaryKey.setEnabled(false);
		
		columnIndex = 1;
		rowIndex += 2;
		enableCountByExample = new JCheckBox(stringMgr.getString("TableCommonOptionPanel.enableCountByExample.label"));
		panel.add(enableCountByExample, columnIndex+","+rowIndex+","+(hCount-2)+","+rowIndex);
		enableCountByExample.setEnabled(false);
		
		columnIndex = 1;
		rowIndex += 2;
		enableDeleteByExample = new JCheckBox(stringMgr.getString("TableCommonOptionPanel.enableDeleteByExample.label"));
		panel.add(enableDeleteByExample, columnIndex+","+rowIndex+","+(hCount-2)+","+rowIndex);
		enableDeleteByExample.setEnabled(false);
		
		columnIndex = 1;
		rowIndex += 2;
		enableUpdateByExample = new JCheckBox(stringMgr.getString("TableCommonOptionPanel.enableUpdateByExample.label"));
		panel.add(enableUpdateByExample, columnIndex+","+rowIndex+","+(hCount-2)+","+rowIndex);
		enableUpdateByExample.setEnabled(false);
		
		panel.setBorder(BorderFactory.createTitledBorder(stringMgr.getString("TableCommonOptionPanel.sqlMapElementPanel.borderTitle")));
		return panel;
	}
	
	/**
	 * 字段名称规则配置
	 */
	private JPanel createColumnRenameRuleOptionPane(){
		JPanel panel = new JPanel();
		double b = 10;
		double p = TableLayout.PREFERRED;
		double vg = 10;
		
		// Three content rows: the enable checkbox at row 1 and the search and replace editors at
		// rows 3 and 5.
		double[][] size = {
				{
					b,p,p,TableLayout.FILL,b
				}
			,
				{
					b,
					p,vg,//enableRenameRule
					p,vg,//searchString
					p,vg,//replaceString
					TableLayout.FILL,
					b
				}
		};
		
		panel.setLayout(new TableLayout(size));
		
		int hCount = size[0].length;
		int columnIndex = 1;
		int rowIndex = 1;
		// These fields are filled only by setTableConfig. A rule with a null search or replace
		// string is passed to setText unchanged, not trimmed.
		enableRenameRule = new JCheckBox(stringMgr.getString("TableCommonOptionPanel.enableRenameRule.label"));
		panel.add(enableRenameRule, columnIndex+","+rowIndex+","+(hCount-2)+","+rowIndex);
		enableRenameRule.setEnabled(false);
		
		columnIndex = 1;
		rowIndex += 2;
		panel.add(new JLabel(stringMgr.getString("TableCommonOptionPanel.searchString.label")), columnIndex+","+rowIndex);
		++columnIndex;
		searchString = new TextEditor(15);
		searchString.setEditable(false);
		panel.add(searchString,columnIndex+","+rowIndex+",l,c");
		
		columnIndex = 1;
		rowIndex += 2;
		panel.add(new JLabel(stringMgr.getString("TableCommonOptionPanel.replaceString.label")), columnIndex+","+rowIndex);
		++columnIndex;
		replaceString = new TextEditor(15);
		replaceString.setEditable(false);
		panel.add(replaceString,columnIndex+","+rowIndex+",l,c");
		
		panel.setBorder(BorderFactory.createTitledBorder(stringMgr.getString("TableCommonOptionPanel.ColumnRenameRulePanel.borderTitle")));
		return panel;
	}

}
