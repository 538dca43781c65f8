/*
 * Backs the Java-model generation wizard. Cancel asks the user to confirm and finish returns the
 * deferred result that does the generating. On a confirmed cancel, the preference object stored in
 * the wizard data is cleared before the wizard is allowed to close.
 */
package com.fenlanor.plugin.webexplore.ibator.generate.wizard;

import com.fenlanor.plugin.webexplore.ibator.gui.ConfigDataInfrastructure;
import com.fenlanor.pub.display.GUIUtil;
import com.fenlanor.pub.parse.StringManager;
import com.fenlanor.pub.parse.StringManagerFactory;

import java.util.Map;

import javax.swing.JOptionPane;

import org.netbeans.spi.wizard.WizardException;
import org.netbeans.spi.wizard.WizardPage;

/**
 * A result producer for the wizard that generates java model.
 *
 */
public class GenerateJavaModelResultProducer implements
		WizardPage.WizardResultProducer {
	/** Define string manager */
	private static final StringManager stringMgr = StringManagerFactory.getStringManager(GenerateJavaModelResultProducer.class);
	
	@Override
	public boolean cancel(@SuppressWarnings("rawtypes") Map settings) {
		int result = JOptionPane.showConfirmDialog(GUIUtil.findLikelyOwnerWindow(),
				stringMgr.getString("GenerateResultProducer.cancel.msg"),
				"Confirm for cancelling!",
				JOptionPane.YES_NO_OPTION);
		// Only an explicit Yes clears the preference and returns true, which lets the wizard
		// close. No, or closing the dialog, returns false and keeps the wizard open.
		if(result == JOptionPane.YES_OPTION){
			ConfigDataInfrastructure preference = (ConfigDataInfrastructure)settings.get("SelectContextWizardPage.currentPreference");
			if(preference != null){
				preference.clear();
			}
			return true;
		}
		return false;
	}

	@Override
	public Object finish(@SuppressWarnings("rawtypes") Map wizardData) throws WizardException {
		// No work happens here; GenerateJavaModelWizardResult.start receives the settings map
		// later and runs the generation.
		return new GenerateJavaModelWizardResult();
	}

}
