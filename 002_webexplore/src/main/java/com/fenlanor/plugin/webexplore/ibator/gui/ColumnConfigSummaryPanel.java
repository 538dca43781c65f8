/*
 * Read-only summary of a ColumnOverride. The column name, Java property, Java type, JDBC type and
 * type handler appear in uneditable text fields and disabled combo boxes inside one titled
 * sub-panel. The constructor builds the widgets first and then fills them, and setColumnOverride
 * can refill them later; a null override leaves the shown values unchanged. Captions come from
 * ColumnOptionPanel's string resources, so both panels share their labels.
 */
package com.fenlanor.plugin.webexplore.ibator.gui;

import com.fenlanor.plugin.webexplore.ibator.IbatorUtil;
import com.fenlanor.pub.component.TextEditor;
import com.fenlanor.pub.parse.StringManager;
import com.fenlanor.pub.parse.StringManagerFactory;

import info.clearthought.layout.TableLayout;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.apache.ibatis.ibator.config.ColumnOverride;

/**
 * 用于列配置信息的总结
 */
public class ColumnConfigSummaryPanel extends SummaryPanel {
	/**
	 * Bound to ColumnOptionPanel rather than this class, so the ColumnOptionPanel.* keys resolve
	 * from that resource set.
	 */
	private static final StringManager stringMgr = 
		StringManagerFactory.getStringManager(ColumnOptionPanel.class);
	
	private TextEditor columnName;
	private TextEditor property;
	private JComboBox javaType;
	private JComboBox jdbcType;
	private TextEditor typeHandler;
	
	public ColumnConfigSummaryPanel() {
		this(null);
	}
	
	public ColumnConfigSummaryPanel(ColumnOverride co) {
		super();
		double b=10;
		double p=TableLayout.PREFERRED;
		double vg=10;
		// Columns are border, label, field, filler and border. Rows alternate content and 10-pixel
		// gaps between 10-pixel borders.
		double size[][]=new double[][]{
				//横向
				{b,p,p,TableLayout.FILL,b},
				//竖向
				{b,p,vg,
				 p,vg,
				 TableLayout.FILL,
				 b}};
		setLayout(new TableLayout(size));

		int hCount=size[0].length;
		int columnIndex=1;
		int rowIndex=1;
		
		JPanel overrideOptionPanel = createOverrideOptionPanel();
		// Example: hCount is 5, so the constraint "1,1,3,1" spans the sub-panel across columns 1
		// to 3 of row 1.
		add(overrideOptionPanel,columnIndex+","+rowIndex+","+(hCount-2)+","+rowIndex);
		
		columnIndex=1;
		rowIndex+=2;
		
		// Must follow createOverrideOptionPanel, which creates the fields that this method writes
		// to.
		setColumnOverride(co);
	}

	public void setColumnOverride(ColumnOverride co) {
		if (co == null) {
			return;
		}
		this.columnName.setText(co.getColumnName());
		this.property.setText(co.getJavaProperty());
		// Because the combo is not editable, a value missing from its list leaves the current
		// selection unchanged.
		this.javaType.setSelectedItem(co.getJavaType());
		this.jdbcType.setSelectedItem(co.getJdbcType());
		this.typeHandler.setText(co.getTypeHandler());
	}

	private JPanel createOverrideOptionPanel(){
		JPanel panel=new JPanel();
		double b=10;
		double p=TableLayout.PREFERRED;
		double vg=10;
		double size[][]=new double[][]{
				//横向
				{b,p,p,TableLayout.FILL,b},
				//竖向
				{b,p,vg,
				 p,vg,
				 p,vg,
				 p,vg,
				 TableLayout.FILL,
				 b}};
		panel.setLayout(new TableLayout(size));
		int columnIndex=1;
		int rowIndex=1;
		
		panel.add(new JLabel(stringMgr.getString("ColumnOptionPanel.columnName.label")),
				columnIndex+","+rowIndex);
		columnIndex++;
		columnName=new TextEditor(10);
		columnName.setEditable(false);
		// The ",l,c" suffix aligns the field left horizontally and centers it vertically in its
		// cell.
		panel.add(columnName,columnIndex+","+rowIndex+",l,c");
		columnIndex=1;
		// Adding 2 skips the gap row, so the five fields land in rows 1, 3, 5, 7 and 9, the last
		// being the fill row.
		rowIndex+=2;
		
		panel.add(new JLabel(stringMgr.getString("ColumnOptionPanel.property.label")),
				columnIndex+","+rowIndex);
		columnIndex++;
		property=new TextEditor(10);
		property.setEditable(false);
		panel.add(property,columnIndex+","+rowIndex+",l,c");
		columnIndex=1;
		rowIndex+=2;
		
		panel.add(new JLabel(stringMgr.getString("ColumnOptionPanel.javaType.label")),
				columnIndex+","+rowIndex);
		columnIndex++;
		javaType=new JComboBox(IbatorUtil.getJavaTypes());
		javaType.setEnabled(false);
		panel.add(javaType,columnIndex+","+rowIndex+",l,c");
		columnIndex=1;
		rowIndex+=2;
		
		panel.add(new JLabel(stringMgr.getString("ColumnOptionPanel.jdbcType.label")),
				columnIndex+","+rowIndex);
		columnIndex++;
		jdbcType=new JComboBox(IbatorUtil.getJdbcTypeNames());
		jdbcType.setEnabled(false);
		panel.add(jdbcType,columnIndex+","+rowIndex+",l,c");
		columnIndex=1;
		rowIndex+=2;
		
		panel.add(new JLabel(stringMgr.getString("ColumnOptionPanel.typeHandler.label")),
				columnIndex+","+rowIndex);
		columnIndex++;
		typeHandler=new TextEditor(10);
		typeHandler.setEditable(false);
		panel.add(typeHandler,columnIndex+","+rowIndex+",l,c");
		
		panel.setBorder(BorderFactory.createTitledBorder(stringMgr.getString("ColumnOptionPanel.overrideOptionPanel.borderTitle")));
		
		return panel;
	}
}
