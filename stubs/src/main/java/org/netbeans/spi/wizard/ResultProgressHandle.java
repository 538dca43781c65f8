// Stand-in for the NetBeans wizard library's ResultProgressHandle: how a DeferredWizardResult
// reports from its background thread. Each method may be called from any thread.
package org.netbeans.spi.wizard;

public interface ResultProgressHandle {

    /** Shows an indeterminate progress bar with the given text. */
    void setBusy(String description);

    void setProgress(int currentStep, int totalSteps);

    /** Ends the run with an error message; canNavigateBack is not used (both results pass false). */
    void failed(String message, boolean canNavigateBack);

    /** Ends the run; the result, a Summary, is shown as the last page. */
    void finished(Object result);
}
