/*
 * A Swing form that shows one ibator ColumnOverride and builds a new one from what the user
 * enters. The constructor places a single titled sub-panel made by createOverrideOptionPanel,
 * which creates all six input fields, and only then calls setColumnOverride, which writes into
 * those fields. Parent and column names are shown read-only, so they pass through unchanged.
 * getColumnOverride returns null while the property field fails its check; otherwise it returns a
 * fresh ColumnOverride keyed by the displayed column name.
 */
package com.fenlanor.plugin.webexplore.ibator.gui;

import com.fenlanor.plugin.webexplore.ibator.IbatorUtil;
import com.fenlanor.pub.component.TextEditor;
import com.fenlanor.pub.component.ValidateTextEditor;
import com.fenlanor.pub.parse.StringManager;
import com.fenlanor.pub.parse.StringManagerFactory;

import info.clearthought.layout.TableLayout;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.apache.commons.lang.ObjectUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.ibatis.ibator.config.ColumnOverride;

public class ColumnOptionPanel extends JPanel{
	private static final StringManager stringMgr = StringManagerFactory.getStringManager(ColumnOptionPanel.class);

	private TextEditor parentName;
	private TextEditor columnName;
	private ValidateTextEditor property;
	private JComboBox javaType;
	private JComboBox jdbcType;
	private TextEditor typeHandler;

	public ColumnOptionPanel(ColumnOverride co, String parentName){
		double b = 10;
		double p = TableLayout.PREFERRED;
		double vg = 10;
		// Columns are 10-pixel borders around two preferred-width columns and one that takes the
		// remaining width; only row 1 is used here.
		double[][] size = {
			{b,p,p,TableLayout.FILL, b},
			{b, p,vg,p,vg,
				   TableLayout.FILL, b
			}
		};

		this.setLayout(new TableLayout(size));

		int hCount = size[0].length;

		int columnIndex = 1;
		int rowIndex = 1;
		JPanel overrideOptionPanel = createOverrideOptionPanel();
		// With hCount 5 the constraint reads "1,1,3,1", so the sub-panel spans every column
		// between the two borders.
		add(overrideOptionPanel, columnIndex+","+rowIndex+","+(hCount-2)+","+rowIndex);
		columnIndex = 1;
		rowIndex += 2;

		// This must follow createOverrideOptionPanel, because the fields it writes are created
		// there.
		setColumnOverride(co, parentName);
	}

	public void setColumnOverride(ColumnOverride co, String parentName){
		// A null override leaves every field as built, including the parent name, which is then
		// never shown.
		if(co == null)
			return;

		this.parentName.setText(parentName);
		this.columnName.setText(co.getColumnName());
		this.property.setText(co.getJavaProperty());
		// Both combos are editable, so a type missing from the preset list still becomes the
		// selection instead of being ignored.
		javaType.setSelectedItem(co.getJavaType());
		jdbcType.setSelectedItem(co.getJdbcType());
		typeHandler.setText(co.getTypeHandler());
	}

	public ColumnOverride getColumnOverride(){
		if(!toValidate())
			return null;

		// The column name is read back from the read-only field, so it is exactly what
		// setColumnOverride displayed.
		ColumnOverride co = new ColumnOverride(columnName.getText());
		String value = StringUtils.trimToEmpty(property.getText());
		co.setJavaProperty(value);
		// An unset type stays null.
		co.setJavaType(ObjectUtils.toString(javaType.getSelectedItem(), null));
		co.setJdbcType(ObjectUtils.toString(jdbcType.getSelectedItem(), null));
		// A blank or whitespace-only handler becomes null, so no handler is set.
		value = StringUtils.trimToNull(typeHandler.getText());
		co.setTypeHandler(value);

		return co;
	}

	/**
	 * Only the property field is checked; the two type combos and the handler accept any text.
	 */
	private boolean toValidate(){
		return property.isLegal();

	}

	private JPanel createOverrideOptionPanel(){
		JPanel panel = new JPanel();

		double b = 10;
		double p = TableLayout.PREFERRED;
		double vg = 10;
		// Rows 1, 3, 5, 7, 9 and 11 hold the six fields with 10-pixel gaps between them; labels go
		// in column 1 and inputs in column 2.
		double[][] size = {
			{b,p,p,TableLayout.FILL, b},
			{b, p,vg,p,vg,
				p,vg,p,vg,p,
				vg,TableLayout.FILL, b
			}
		};

		panel.setLayout(new TableLayout(size));
		int columnIndex = 1;
		int rowIndex = 1;
		panel.add(new JLabel(stringMgr.getString("ColumnOptionPanel.parentName.label")), columnIndex+","+rowIndex);
		columnIndex ++;
		parentName = new TextEditor(30);
		parentName.setEditable(false);

		// The ",l,c" suffix aligns the input to the left of its cell and centres it vertically.
		panel.add(parentName, columnIndex+","+rowIndex+",l,c");

		columnIndex = 1;
		rowIndex += 2;
		panel.add(new JLabel(stringMgr.getString("ColumnOptionPanel.columnName.label")), columnIndex+","+rowIndex);
		columnIndex ++;
		this.columnName = new TextEditor(30);
		columnName.setEditable(false);
		panel.add(columnName, columnIndex+","+rowIndex+",l,c");
		columnIndex = 1;
		rowIndex+=2;

		panel.add(new JLabel(stringMgr.getString("ColumnOptionPanel.property.label")), columnIndex+","+rowIndex);
		columnIndex ++;
		property = new ValidateTextEditor(15);
		// The property is the only field with an empty check, and getColumnOverride relies on it
		// through isLegal.
		property.setEmptyCheck(true);
		property.toValidate();
		panel.add(property, columnIndex+","+rowIndex+",l,c");
		columnIndex = 1;
		rowIndex+=2;

		panel.add(new JLabel(stringMgr.getString("ColumnOptionPanel.javaType.label")), columnIndex+","+rowIndex);
		columnIndex ++;
		// The choices come from IbatorUtil, and making the combo editable lets the user type a
		// type that is not listed.
		javaType = new JComboBox(IbatorUtil.getJavaTypes());
		javaType.setEditable(true);
		panel.add(javaType, columnIndex+","+rowIndex+",l,c");
		columnIndex = 1;
		rowIndex+=2;

		panel.add(new JLabel(stringMgr.getString("ColumnOptionPanel.jdbcType.label")), columnIndex+","+rowIndex);
		columnIndex ++;
		jdbcType = new JComboBox(IbatorUtil.getJdbcTypeNames());
		jdbcType.setEditable(true);
		panel.add(jdbcType, columnIndex+","+rowIndex+",l,c");
		columnIndex = 1;
		rowIndex+=2;

		panel.add(new JLabel(stringMgr.getString("ColumnOptionPanel.typeHandler.label")), columnIndex+","+rowIndex);
		columnIndex ++;
		typeHandler = new TextEditor(20);
		panel.add(typeHandler, columnIndex+","+rowIndex+",l,c");

		panel.setBorder(BorderFactory.createTitledBorder(stringMgr.getString("ColumnOptionPanel.overrideOptionPanel.borderTitle")));

		return panel;
	}

}
