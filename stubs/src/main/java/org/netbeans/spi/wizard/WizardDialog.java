// Part of the stand-in for the NetBeans wizard library: the modal dialog that runs a Wizard
// (step list, page area, Back/Next/Finish/Cancel, progress and summary).
package org.netbeans.spi.wizard;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.KeyboardFocusManager;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.HashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

class WizardDialog {

    private static final int PAGES = 0;
    private static final int RUNNING = 1;
    private static final int DONE = 2;

    private final Class<?>[] pageClasses;
    private final WizardPage.WizardResultProducer producer;
    private final Map<Object, Object> data = new HashMap<Object, Object>();
    private final WizardPage[] pages;
    private final String[] descriptions;

    private int current = -1;
    private int mode = PAGES;
    private DeferredWizardResult running;
    private boolean aborting;
    private Object result;

    private final JDialog dialog;
    private final JLabel[] stepLabels;
    private final JLabel header = new JLabel();
    private final JPanel content = new JPanel(new BorderLayout());
    private final JLabel problemLabel = new JLabel(" ");
    private final JLabel busyLabel = new JLabel(" ");
    private final JProgressBar progressBar = new JProgressBar();
    private final JButton back = new JButton("< Back");
    private final JButton next = new JButton("Next >");
    private final JButton finish = new JButton("Finish");
    private final JButton cancel = new JButton("Cancel");

    WizardDialog(String title, Class<?>[] pageClasses, WizardPage.WizardResultProducer producer,
            Map initialProperties) {
        this.pageClasses = pageClasses;
        this.producer = producer;
        data.putAll(initialProperties);
        pages = new WizardPage[pageClasses.length];
        descriptions = new String[pageClasses.length];
        stepLabels = new JLabel[pageClasses.length];

        Window owner = KeyboardFocusManager.getCurrentKeyboardFocusManager().getActiveWindow();
        dialog = new JDialog(owner, title, Dialog.ModalityType.APPLICATION_MODAL);
        dialog.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        dialog.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                if (cancel.isEnabled()) {
                    cancelPressed();
                }
            }
        });

        JPanel steps = new JPanel();
        steps.setLayout(new BoxLayout(steps, BoxLayout.Y_AXIS));
        steps.setBorder(BorderFactory.createTitledBorder("Steps"));
        for (int i = 0; i < pageClasses.length; i++) {
            descriptions[i] = describe(pageClasses[i]);
            stepLabels[i] = new JLabel((i + 1) + ". " + descriptions[i]);
            stepLabels[i].setFont(stepLabels[i].getFont().deriveFont(Font.PLAIN));
            steps.add(stepLabels[i]);
            steps.add(Box.createVerticalStrut(4));
        }

        header.setFont(header.getFont().deriveFont(Font.BOLD, header.getFont().getSize2D() + 2));
        header.setBorder(BorderFactory.createEmptyBorder(0, 0, 6, 0));
        problemLabel.setForeground(Color.RED);
        JPanel center = new JPanel(new BorderLayout());
        center.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
        center.add(header, BorderLayout.NORTH);
        center.add(content, BorderLayout.CENTER);
        center.add(problemLabel, BorderLayout.SOUTH);

        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(back);
        buttons.add(next);
        buttons.add(finish);
        buttons.add(cancel);
        back.addActionListener(e -> showPage(current - 1));
        next.addActionListener(e -> showPage(current + 1));
        finish.addActionListener(e -> finishPressed());
        cancel.addActionListener(e -> cancelPressed());

        dialog.getContentPane().setLayout(new BorderLayout());
        dialog.getContentPane().add(steps, BorderLayout.WEST);
        dialog.getContentPane().add(center, BorderLayout.CENTER);
        dialog.getContentPane().add(buttons, BorderLayout.SOUTH);
    }

    Object showDialog(Rectangle bounds) {
        showPage(0);
        dialog.setBounds(bounds);
        dialog.setVisible(true);
        return result;
    }

    private static String describe(Class<?> pageClass) {
        try {
            Object d = pageClass.getMethod("getDescription").invoke(null);
            if (d != null) {
                return d.toString();
            }
        } catch (ReflectiveOperationException e) {
            // no static getDescription(): the class name serves
        }
        return pageClass.getSimpleName();
    }

    private void showPage(int index) {
        if (pages[index] == null) {
            WizardPage.dataForNewPage = data;
            try {
                pages[index] = (WizardPage)pageClasses[index].getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Cannot create wizard page " + pageClasses[index].getName(), e);
            } finally {
                WizardPage.dataForNewPage = null;
            }
        }
        current = index;
        mode = PAGES;
        for (int i = 0; i < stepLabels.length; i++) {
            stepLabels[i].setFont(stepLabels[i].getFont().deriveFont(i == index ? Font.BOLD : Font.PLAIN));
        }
        header.setText(descriptions[index]);
        setContent(pages[index]);
        pages[index].enter(this);
        updateButtons();
    }

    void updateButtons() {
        String problem = mode == PAGES ? pages[current].getProblem() : null;
        int last = pageClasses.length - 1;
        back.setEnabled(mode == PAGES && current > 0);
        next.setEnabled(mode == PAGES && current < last && problem == null);
        finish.setEnabled(mode == PAGES && current == last && problem == null);
        cancel.setEnabled(mode != RUNNING || !aborting);
        cancel.setText(mode == DONE ? "Close" : "Cancel");
        problemLabel.setText(problem == null ? " " : problem);
    }

    private void setContent(JComponent component) {
        content.removeAll();
        content.add(component, BorderLayout.CENTER);
        content.revalidate();
        content.repaint();
    }

    private void cancelPressed() {
        if (mode == PAGES) {
            if (producer.cancel(data)) {
                result = null;
                dialog.dispose();
            }
        } else if (mode == RUNNING) {
            aborting = true;
            busyLabel.setText("Cancelling...");
            updateButtons();
            running.abort();
        } else {
            dialog.dispose();
        }
    }

    /** Both result producers return a DeferredWizardResult. */
    private void finishPressed() {
        try {
            startDeferred((DeferredWizardResult)producer.finish(data));
        } catch (WizardException e) {
            // Only the exception's message is shown, and the dialog stays on the last page. The
            // NetBeans wizard library's WizardException can also name a step to return to, which
            // this dialog does not move to.
            problemLabel.setText(String.valueOf(e.getMessage()));
        }
    }

    private void startDeferred(final DeferredWizardResult deferred) {
        running = deferred;
        aborting = false;
        mode = RUNNING;
        busyLabel.setText(" ");
        progressBar.setIndeterminate(true);
        progressBar.setAlignmentX(Component.LEFT_ALIGNMENT);
        JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
        panel.add(busyLabel);
        panel.add(Box.createVerticalStrut(6));
        panel.add(progressBar);
        JPanel north = new JPanel(new BorderLayout());
        north.add(panel, BorderLayout.NORTH);
        setContent(north);
        updateButtons();

        final Handle handle = new Handle();
        Thread thread = new Thread(() -> {
            try {
                deferred.start(data, handle);
            } catch (Throwable e) {
                e.printStackTrace();
                handle.failed(String.valueOf(e), false);
            }
        }, "Wizard result");
        thread.setDaemon(true);
        thread.start();
    }

    /** Both deferred results finish with a Summary. */
    private void end(Summary summary) {
        result = summary.getResult();
        mode = DONE;
        header.setText("Summary");
        setContent(new JScrollPane(summary.getComponent()));
        updateButtons();
    }

    /** Both deferred results pass canNavigateBack false, so Back stays off. */
    private void showFailure(String message) {
        mode = DONE;
        JTextArea text = new JTextArea(message);
        text.setEditable(false);
        text.setLineWrap(true);
        text.setWrapStyleWord(true);
        setContent(new JScrollPane(text));
        updateButtons();
    }

    /**
     * Callable from any thread; the first of finished or failed ends the run, later calls are
     * ignored.
     */
    private class Handle implements ResultProgressHandle {
        private boolean ended;

        private synchronized boolean markEnded() {
            if (ended) {
                return false;
            }
            ended = true;
            return true;
        }

        public void setBusy(final String description) {
            SwingUtilities.invokeLater(() -> {
                if (!aborting) {
                    busyLabel.setText(description);
                }
                progressBar.setIndeterminate(true);
            });
        }

        public void setProgress(final int currentStep, final int totalSteps) {
            SwingUtilities.invokeLater(() -> {
                progressBar.setIndeterminate(false);
                progressBar.setMaximum(totalSteps);
                progressBar.setValue(currentStep);
            });
        }

        public void failed(final String message, final boolean canNavigateBack) {
            if (markEnded()) {
                SwingUtilities.invokeLater(() -> showFailure(message));
            }
        }

        public void finished(final Object r) {
            if (markEnded()) {
                SwingUtilities.invokeLater(() -> end((Summary)r));
            }
        }
    }
}
