package com.fenlanor.plugin.webexplore.ibator.generate.wizard;

import javax.swing.table.DefaultTableModel;

import org.apache.ibatis.ibator.config.IbatorContext;

/**
 * The last page of the code generating wizard: the Java model page's summary, where the SQL map and
 * DAO rows follow the selected context too.
 */
public class SummaryWizardPage extends GenerateJavaModelSummaryWizardPage {
	@Override
	protected void renderingPage() {
		super.renderingPage();
		IbatorContext context = (IbatorContext)getWizardData("SelectContextWizardPage.selectedContext");
		DefaultTableModel model = (DefaultTableModel)table.getModel();
		// Each row is Y when the selected context has the matching generator configuration.
		model.setValueAt(context != null && context.getSqlMapGeneratorConfiguration() != null ? "Y" : "N", 5, 1);
		model.setValueAt(context != null && context.getDaoGeneratorConfiguration() != null ? "Y" : "N", 7, 1);
	}
}
