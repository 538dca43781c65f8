// Stand-in for the NetBeans wizard library's WizardPage: one page of a wizard, a JPanel that
// reads and writes the wizard's shared data map.
package org.netbeans.spi.wizard;

import java.awt.Component;
import java.awt.Container;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.Set;

import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.JTextComponent;

/**
 * Each time the page is shown: renderingPage() runs, every named text component, toggle button,
 * combo box or list on the page starts to keep its value (text, Boolean selected, selected item,
 * selected value) in the wizard data under its component name, and validateContents(null, null)
 * sets the problem. After that, each change of a named component stores its value and calls
 * validateContents(component, event) again. While the page has a problem, Next and Finish are
 * disabled and the problem is shown.
 */
public class WizardPage extends JPanel {

    /** The data map of the wizard that is creating a page, so its constructor can use it. */
    static Map<Object, Object> dataForNewPage;

    private Map<Object, Object> wizardData;
    private WizardDialog dialog;
    private String problem;
    private Set<Component> listened = Collections.newSetFromMap(new IdentityHashMap<Component, Boolean>());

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
     * Returns the problem that blocks Next/Finish, or null. The component is null when the page
     * is shown. This default keeps the problem last given to setProblem.
     */
    protected String validateContents(Component component, Object event) {
        return problem;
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
        listenToNamed(this);
        setProblem(validateContents(null, null));
    }

    private void listenToNamed(Container container) {
        for (Component c : container.getComponents()) {
            if (listened.contains(c)) {
                continue;
            }
            if (c.getName() != null && listen(c)) {
                continue;
            }
            if (c instanceof Container) {
                listenToNamed((Container)c);
            }
        }
    }

    private boolean listen(final Component c) {
        if (c instanceof JTextComponent) {
            ((JTextComponent)c).getDocument().addDocumentListener(new DocumentListener() {
                public void insertUpdate(DocumentEvent e) {
                    changed(c, e);
                }

                public void removeUpdate(DocumentEvent e) {
                    changed(c, e);
                }

                public void changedUpdate(DocumentEvent e) {
                    changed(c, e);
                }
            });
        } else if (c instanceof JToggleButton) {
            ((JToggleButton)c).addItemListener(e -> changed(c, e));
        } else if (c instanceof JComboBox) {
            ((JComboBox<?>)c).addActionListener(e -> changed(c, e));
        } else if (c instanceof JList) {
            ((JList<?>)c).addListSelectionListener(e -> changed(c, e));
        } else {
            return false;
        }
        listened.add(c);
        putWizardData(c.getName(), valueOf(c));
        return true;
    }

    private void changed(Component c, Object event) {
        putWizardData(c.getName(), valueOf(c));
        setProblem(validateContents(c, event));
    }

    private static Object valueOf(Component c) {
        if (c instanceof JTextComponent) {
            return ((JTextComponent)c).getText();
        } else if (c instanceof JToggleButton) {
            return Boolean.valueOf(((JToggleButton)c).isSelected());
        } else if (c instanceof JComboBox) {
            return ((JComboBox<?>)c).getSelectedItem();
        }
        return ((JList<?>)c).getSelectedValue();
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
