// Stand-in for the host program's task runner: a background thread runs the tasks in order.
package com.fenlanor.system.task;

import com.fenlanor.view.log.LogProxy;

import java.awt.Dialog;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TaskManage {
    private static final TaskManage instance = new TaskManage();
    /**
     * The first worker runs the tasks. While a worker's task waits in a modal dialog it opened,
     * tasks added meanwhile (such as the edit actions inside that dialog) go to the next worker.
     */
    private final List<Worker> workers = new ArrayList<Worker>();

    public static TaskManage getInstance() {
        return instance;
    }

    /** Queues the task; anything it throws is reported through LogProxy.errorReport. */
    public synchronized void addTask(final IExecute task) {
        Worker worker = null;
        for (Worker w : workers) {
            if (!w.waitsInDialog()) {
                worker = w;
                break;
            }
        }
        if (worker == null) {
            worker = new Worker();
            workers.add(worker);
        }
        worker.executor.execute(() -> {
            try {
                task.run();
            } catch (Throwable t) {
                LogProxy.errorReport(t.getMessage(), t);
            }
        });
    }

    private static class Worker {
        private volatile Thread thread;
        private final ExecutorService executor = Executors.newSingleThreadExecutor(r -> {
            thread = new Thread(r, "TaskManage worker");
            thread.setDaemon(true);
            return thread;
        });

        /** True while the worker's task is held in Dialog.show and a modal dialog is showing. */
        boolean waitsInDialog() {
            Thread t = thread;
            if (t == null || !modalDialogShowing()) {
                return false;
            }
            for (StackTraceElement e : t.getStackTrace()) {
                if (e.getClassName().equals(Dialog.class.getName()) && e.getMethodName().equals("show")) {
                    return true;
                }
            }
            return false;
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
}
