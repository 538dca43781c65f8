/*
 * Reuses GenerateWithConfigurationAction's selection checks and centered wizard, swapping in the
 * Java-model page provider and result producer.
 */
package com.fenlanor.plugin.webexplore.context.action;

import com.fenlanor.plugin.webexplore.ibator.generate.wizard.GenerateJavaModelResultProducer;
import com.fenlanor.plugin.webexplore.ibator.generate.wizard.GenerateJavaModelWizardPageProvider;

/**
 * 使用wizard生成java model
 */
public class GenerateJavaModelWithWizardAction extends GenerateWithConfigurationAction {
	public GenerateJavaModelWithWizardAction() {
		// This runs after the parent's field initializers, so these assignments overwrite its
		// defaults.
		resultProducer = 
				new GenerateJavaModelResultProducer();
		pageProvider = new GenerateJavaModelWizardPageProvider();
	}
}
