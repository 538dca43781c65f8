// Stand-in for the host program's task runner: one background thread runs the tasks in order.
package com.fenlanor.system.task;

import com.fenlanor.view.log.LogProxy;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TaskManage {
    private static final TaskManage instance = new TaskManage();
    private final ExecutorService worker = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "TaskManage worker");
        t.setDaemon(true);
        return t;
    });

    public static TaskManage getInstance() {
        return instance;
    }

    /** Queues the task; anything it throws is reported through LogProxy.errorReport. */
    public void addTask(final IExecute task) {
        worker.execute(() -> {
            try {
                task.run();
            } catch (Throwable t) {
                LogProxy.errorReport(t.getMessage(), t);
            }
        });
    }
}
