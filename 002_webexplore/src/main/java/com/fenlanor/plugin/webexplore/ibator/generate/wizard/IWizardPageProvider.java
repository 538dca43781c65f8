package com.fenlanor.plugin.webexplore.ibator.generate.wizard;

import org.netbeans.spi.wizard.WizardPage;

/**
 * Define common interface for WizardPageProvider of WebExplorer.
 * <p>
 * These generating functions include:
 * <ul>
 * <li><b>Generating SqlMap</b>.See also: {@link GenerateCodeWizardPageProvider}</li>
 * <li><b>Generating Java Model</b>. See also: {@link GenerateJavaModelWizardPageProvider}</li>
 * </ul>
 *
 */
public interface IWizardPageProvider {
	/**
	 * Returns the page classes in the order the wizard shows them.
	 */
	public Class<? extends WizardPage>[] getPages();
}
