// Stand-in for the host program's task runner: a background thread runs the tasks in order.
package com.fenlanor.system.task;

import com.fenlanor.view.log.LogProxy;

import java.awt.Dialog;
import java.awt.Window;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TaskManage {
    private static final TaskManage instance = new TaskManage();
    private final ExecutorService worker = newWorker();
    private final ExecutorService dialogWorker = newWorker();

    public static TaskManage getInstance() {
        return instance;
    }

    /**
     * Queues the task; anything it throws is reported through LogProxy.errorReport. While a modal
     * dialog shows (a task may be waiting in it), tasks go to a second worker, so the dialog's own
     * actions are not held behind it.
     */
    public void addTask(final IExecute task) {
        Runnable run = () -> {
            try {
                task.run();
            } catch (Throwable t) {
                LogProxy.errorReport(t.getMessage(), t);
            }
        };
        (modalDialogShowing() ? dialogWorker : worker).execute(run);
    }

    private static ExecutorService newWorker() {
        return Executors.newSingleThreadExecutor(r -> {
            Thread t = new Thread(r, "TaskManage worker");
            t.setDaemon(true);
            return t;
        });
    }

    private static boolean modalDialogShowing() {
        for (Window w : Window.getWindows()) {
            if (w instanceof Dialog && ((Dialog) w).isModal() && w.isShowing()) {
                return true;
            }
        }
        return false;
    }
}
