/*
 * Forwards Ibator's progress phases to a wizard ResultProgressHandle as busy messages, and prints
 * task totals to standard output. Cancellation is cooperative: cancel sets a flag, and the next
 * checkCancel call throws InterruptedException.
 */
package com.fenlanor.plugin.webexplore.ibator.generatecode;

import org.apache.ibatis.ibator.api.ProgressCallback;
import org.netbeans.spi.wizard.ResultProgressHandle;

/**
 * 这个类的实现为方便在向导页面显示状态信息而制定
 */
public class WizardProgressCallback implements ProgressCallback {

	private ResultProgressHandle progressMonitor;
	
	/**
	 * Never cleared once set, so every checkCancel after cancel throws.
	 */
	private boolean isCancel = false;

	public WizardProgressCallback(ResultProgressHandle progressMonitor) {
		this.progressMonitor = progressMonitor;
	}

	public void cancel() {
		isCancel = true;
	}

	public void checkCancel() throws InterruptedException {
		if (isCancel) {
			throw new InterruptedException();
		}
	}

	/**
	 * Nothing is reported on completion, so the handle keeps its last busy message.
	 */
	public void done() {
	}

	public void generationStarted(int totalTasks) {
		System.out.println("The generating total task:" + totalTasks);
		progressMonitor.setBusy("Generating Files");
	}

	public void introspectionStarted(int totalTasks) {
		System.out.println("The introspecting tables total task:" + totalTasks);
		progressMonitor.setBusy("Introspecting Tables");
	}

	public void saveStarted(int totalTasks) {
		System.out.println("The saveing total task:" + totalTasks);
		progressMonitor.setBusy("Saving Generated Files");
	}

	public void startTask(String taskName) {
		progressMonitor.setBusy(taskName);
	}

}
