// Stand-in for the NetBeans wizard library's WizardDisplayer: shows a Wizard in a modal dialog.
package org.netbeans.api.wizard;

import java.awt.Rectangle;
import java.util.Map;

import javax.swing.Action;

import org.netbeans.spi.wizard.Wizard;

public final class WizardDisplayer {

    private WizardDisplayer() {
    }

    /**
     * Blocks until the wizard is closed and returns its result (null when cancelled). The
     * initial properties seed the wizard data. The help action is not shown.
     */
    public static Object showWizard(Wizard wizard, Rectangle bounds, Action helpAction, Map initialProperties) {
        return wizard.show(bounds, initialProperties);
    }
}
