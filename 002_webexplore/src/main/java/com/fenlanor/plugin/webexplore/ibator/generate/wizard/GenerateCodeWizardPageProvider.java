package com.fenlanor.plugin.webexplore.ibator.generate.wizard;

import org.netbeans.spi.wizard.WizardPage;

/**
 * A wizard page provider for creating a wizard to generate code.
 *
 */
public class GenerateCodeWizardPageProvider implements IWizardPageProvider {

	@Override
	public Class<? extends WizardPage>[] getPages() {
		// Array order is page order; later pages read wizard data stored under keys named after
		// earlier pages.
		return new Class[]{SelectContextWizardPage.class, SelectEntityWizardPage.class, SummaryWizardPage.class};
	}


}
