/*
 * Returns the three page classes, in order, for the Java-model wizard, ending with its own summary
 * page.
 */
package com.fenlanor.plugin.webexplore.ibator.generate.wizard;

import org.netbeans.spi.wizard.WizardPage;

public class GenerateJavaModelWizardPageProvider implements IWizardPageProvider {

	@Override
	public Class<? extends WizardPage>[] getPages() {
		return new Class[]{SelectContextWizardPage.class, SelectEntityWizardPage.class, GenerateJavaModelSummaryWizardPage.class};
	}

}
