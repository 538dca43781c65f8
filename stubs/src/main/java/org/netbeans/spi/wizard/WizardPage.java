// Stand-in for the NetBeans wizard library's WizardPage: one page of a wizard, a JPanel that
// reads and writes the wizard's shared data map.
package org.netbeans.spi.wizard;

import java.util.Map;

import javax.swing.JPanel;

/**
 * Each time the page is shown, renderingPage() runs. While the page has a problem (setProblem),
 * Next and Finish are disabled and the problem is shown.
 */
public class WizardPage extends JPanel {

    /** The data map of the wizard that is creating a page, so its constructor can use it. */
    static Map<Object, Object> dataForNewPage;

    private Map<Object, Object> wizardData;
    private WizardDialog dialog;
    private String problem;

    protected WizardPage() {
        wizardData = dataForNewPage;
    }

    /**
     * Makes a wizard of the given page classes, shown in this order. Each class needs a public
     * no-arg constructor; its step title is its public static getDescription(), or else its simple
     * name. Pages are created when first shown.
     */
    public static Wizard createWizard(String title, Class<?>[] pages, WizardResultProducer finisher) {
        return new Wizard(title, pages, finisher);
    }

    /**
     * Called each time the page is about to be shown.
     */
    protected void renderingPage() {
    }

    /**
     * A non-null problem disables Next and Finish and is shown under the page; null clears it.
     */
    protected final void setProblem(String problem) {
        this.problem = problem;
        if (dialog != null) {
            dialog.updateButtons();
        }
    }

    protected final Object getWizardData(Object key) {
        return wizardData.get(key);
    }

    protected final void putWizardData(Object key, Object value) {
        wizardData.put(key, value);
    }

    String getProblem() {
        return problem;
    }

    void enter(WizardDialog dialog) {
        this.dialog = dialog;
        renderingPage();
    }

    /**
     * Called by the wizard on Finish and on Cancel, with the wizard data.
     */
    public interface WizardResultProducer {

        /**
         * Returns the result; a DeferredWizardResult is then started on a background thread.
         */
        Object finish(Map wizardData) throws WizardException;

        /**
         * Returns true to let the wizard close.
         */
        boolean cancel(Map settings);
    }
}
