/*
 * Shows a read-only preview of one IbatorContext: eight non-editable text fields, each with a
 * label, stacked in a two-column TableLayout under a centred bold titled border. setContext either
 * blanks every field or copies the context's id, model type, runtime, target project and packages
 * into them. When the context has no DAO generator configuration, the two DAO labels are struck
 * through and their fields left empty.
 */
package com.fenlanor.plugin.webexplore.ibator.gui;

import com.fenlanor.pub.component.TextEditor;
import com.fenlanor.pub.parse.StringManager;
import com.fenlanor.pub.parse.StringManagerFactory;
import com.jidesoft.swing.StyleRange;
import com.jidesoft.swing.StyledLabel;

import info.clearthought.layout.TableLayout;

import java.awt.Color;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

import org.apache.ibatis.ibator.config.IbatorContext;

/**
 * Panel shows simple informations of {@link IbatorContext}
 *
 */
public class ContextSummaryPanel extends JPanel {
	/**
	 * Keys are looked up under ContextCommonOptionPanel, not under this class, so the
	 * SummaryPanel.* strings must exist in that bundle.
	 */
	private static final StringManager stringMgr = StringManagerFactory
	.getStringManager(ContextCommonOptionPanel.class);
	
	/**
	 * Plain blue strike-through style that marks the DAO labels when the context has no DAO
	 * settings.
	 */
	private static final StyleRange STYLE_NAN = new StyleRange(Font.PLAIN, Color.BLUE, StyleRange.STYLE_STRIKE_THROUGH, Color.BLACK);
	private TextEditor id;
	private TextEditor defaultModelType;
	private TextEditor targetRuntime;
	private TextEditor targetProject;
	private TextEditor targetPackageForJavaModel;
	private TextEditor targetPackageForSqlMap;
	private TextEditor targetPackageForDao;
	private StyledLabel targetPackageForDaoLabel;
	private TextEditor daoType;
	private StyledLabel daoTypeLabel;
	
	public ContextSummaryPanel(IbatorContext context){
		double b = 10;
		double p = TableLayout.PREFERRED;
		double vg = 10;
		// Columns are margin, label, field, margin; rows are a margin, then eight preferred-height
		// rows each followed by a 10-pixel gap, then a margin, so the fields sit in rows 1, 3,
		// ..., 15.
		double[][] size = {
				{b,p,p,b},
				{b,p,vg,p,vg,p,vg,p,vg,p,vg,p,vg,p,vg,p,vg,b}
		};
		this.setLayout(new TableLayout(size));
		
		// A shared cursor starting at row 1, column 1; each add call moves it down two rows, so
		// the eight calls fill rows 1 to 15.
		SummaryLayoutAttribute sla = new SummaryLayoutAttribute(1,1);
		id = new TextEditor(30);
		this.addComponent(sla, id, stringMgr.getString("SummaryPanel.id.label"));
		
		defaultModelType = new TextEditor(30);
		this.addComponent(sla, defaultModelType, stringMgr.getString("SummaryPanel.defaultModelType.label"));
		
		targetRuntime = new TextEditor(30);
		this.addComponent(sla, targetRuntime, stringMgr.getString("SummaryPanel.targetRuntime.label"));
		
		targetProject = new TextEditor(30);
		this.addComponent(sla, targetProject, stringMgr.getString("SummaryPanel.targetProject.label"));
		
		targetPackageForJavaModel = new TextEditor(30);
		this.addComponent(sla, targetPackageForJavaModel, stringMgr.getString("SummaryPanel.targetPackageForJavaModel.label"));
		
		targetPackageForSqlMap = new TextEditor(30);
		this.addComponent(sla, targetPackageForSqlMap, stringMgr.getString("SummaryPanel.targetPackageForSqlMap.label"));
		
		targetPackageForDao = new TextEditor(30);
		
		// The DAO labels are kept in fields so setContext can add and clear their strike-through
		// style.
		targetPackageForDaoLabel = new StyledLabel(stringMgr.getString("SummaryPanel.targetPackageForDao.label"));
		this.addComponentForDao(sla, targetPackageForDao, targetPackageForDaoLabel);
		
		daoType = new TextEditor(30);
		daoTypeLabel = new StyledLabel(stringMgr.getString("SummaryPanel.daoType.label"));
		this.addComponentForDao(sla, daoType, daoTypeLabel);
		TitledBorder border = BorderFactory.createTitledBorder("Preview Context");
		border.setTitlePosition(TitledBorder.CENTER);
		Font oldFont = border.getTitleFont();
		border.setTitleFont(new Font(oldFont.getName(), Font.BOLD, oldFont.getSize()));
		this.setBorder(border);
		
		// Starting with null leaves every field blank.
		this.setContext(context);
	}

	/**
	 * Set the {@code IbatorContext} object
	 * @param context
	 */
	public void setContext(IbatorContext context) {
		// Null clears every field and removes any strike-through from the DAO labels.
		if (context == null) {
			id.setText("");
			defaultModelType.setText("");
			targetRuntime.setText("");
			targetProject.setText("");
			targetPackageForJavaModel.setText("");
			targetPackageForSqlMap.setText("");
			targetPackageForDao.setText("");
			daoType.setText("");
			
			targetPackageForDaoLabel.clearStyleRanges();
			daoTypeLabel.clearStyleRanges();
			
		} else {
			id.setText(context.getId());
			// The model type, SQL map generator and Java model generator configurations are used
			// without null checks, so a non-null context must have all three.
			defaultModelType.setText(context.getDefaultModelType().getModelType());
			targetRuntime.setText(context.getTargetRuntime());
			// The target project shown is the one from the SQL map generator configuration.
			targetProject.setText(context.getSqlMapGeneratorConfiguration().getTargetProject());
			targetPackageForJavaModel.setText(context.getJavaModelGeneratorConfiguration().getTargetPackage());
			targetPackageForSqlMap.setText(context.getSqlMapGeneratorConfiguration().getTargetPackage());
			
			
			// Styles are cleared first so a strike-through left from an earlier context without
			// DAO settings is removed.
			if (context.getDaoGeneratorConfiguration() != null) {
				targetPackageForDaoLabel.clearStyleRanges();
				daoTypeLabel.clearStyleRanges();
				targetPackageForDao.setText(context.getDaoGeneratorConfiguration().getTargetPackage());
				daoType.setText(context.getDaoGeneratorConfiguration().getConfigurationType());
			} else {
				targetPackageForDaoLabel.addStyleRange(STYLE_NAN);
				daoTypeLabel.addStyleRange(STYLE_NAN);
				targetPackageForDao.setText("");
				daoType.setText("");
			}
		}
	}
	
	/**
	 * Puts the label in column 1 and the non-editable field in column 2, aligned left and centred
	 * vertically, then moves the cursor down past the gap row and back to column 1.
	 */
	private void addComponent(SummaryLayoutAttribute sla, final TextEditor te, String label){
		add(new JLabel(label), sla.columnIndex + "," + sla.rowIndex);
		sla.columnIndex++;
		te.setEditable(false);
		add(te, sla.columnIndex + "," + sla.rowIndex + ",l,c");
		
		sla.rowIndex += 2;
		sla.columnIndex = 1;
	}
	
	/**
	 * Same placement as addComponent, but with a StyledLabel the caller keeps so that it can be
	 * restyled.
	 */
	private void addComponentForDao(SummaryLayoutAttribute sla, final TextEditor te, StyledLabel label){
		add(label, sla.columnIndex + "," + sla.rowIndex);
		sla.columnIndex++;
		te.setEditable(false);
		add(te, sla.columnIndex + "," + sla.rowIndex + ",l,c");
		
		sla.rowIndex += 2;
		sla.columnIndex = 1;
	}
	
	/**
	 * Mutable row and column cursor passed between the add calls; the constructor takes the row
	 * first.
	 */
	class SummaryLayoutAttribute {
		private int rowIndex;
		private int columnIndex;
		SummaryLayoutAttribute(int rowIndex, int columnIndex) {
			this.rowIndex = rowIndex;
			this.columnIndex = columnIndex;
		}
	}

}
