// Stand-in for the NetBeans wizard library's DeferredWizardResult: the work done after Finish,
// run by the wizard on a background thread.
package org.netbeans.spi.wizard;

import java.util.Map;

public abstract class DeferredWizardResult {

    /** Both results pass true: the user may cancel while start runs. */
    public DeferredWizardResult(boolean canAbort) {
    }

    /**
     * Does the work and ends by calling progress.finished or progress.failed.
     */
    public abstract void start(Map settings, ResultProgressHandle progress);

    /**
     * Called when the user cancels while start runs.
     */
    public void abort() {
    }
}
