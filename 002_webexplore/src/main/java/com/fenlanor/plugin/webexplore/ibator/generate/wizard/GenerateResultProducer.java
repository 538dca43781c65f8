/*
 * Backs the code-generation wizard. A confirmed cancel clears the preference object kept in the
 * wizard data and lets the wizard close. Finish returns a GenerateWizardResult, which runs the
 * generation later.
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
 * A result producer for the wizard that generates code.
 *
 */
public class GenerateResultProducer implements
		WizardPage.WizardResultProducer {
	/** Define string manager */
	private static final StringManager stringMgr = StringManagerFactory.getStringManager(GenerateResultProducer.class);
	
	@Override
	public boolean cancel(@SuppressWarnings("rawtypes") Map settings) {
		int result = JOptionPane.showConfirmDialog(GUIUtil.findLikelyOwnerWindow(),
				stringMgr.getString("GenerateResultProducer.cancel.msg"),
				"Confirm for cancelling!",
				JOptionPane.YES_NO_OPTION);
		// A No answer, or dismissing the dialog, returns false, which leaves the wizard open with
		// its data as it was.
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
		// The returned deferred result gets the wizard data map in its start method.
		return new GenerateWizardResult();
	}

}
