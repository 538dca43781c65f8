// Stand-in for the NetBeans wizard library's Wizard: the page classes, the title and the result
// producer of one wizard, made by WizardPage.createWizard.
package org.netbeans.spi.wizard;

import java.awt.Rectangle;
import java.util.Map;

public final class Wizard {

    private final String title;
    private final Class<?>[] pageClasses;
    private final WizardPage.WizardResultProducer producer;

    Wizard(String title, Class<?>[] pageClasses, WizardPage.WizardResultProducer producer) {
        this.title = title;
        this.pageClasses = pageClasses;
        this.producer = producer;
    }

    /**
     * Shows the wizard in a modal dialog and returns its result (null when cancelled). Used by
     * WizardDisplayer.
     */
    public Object show(Rectangle bounds, Map initialProperties) {
        return new WizardDialog(title, pageClasses, producer, initialProperties).showDialog(bounds);
    }
}
