// Stand-in for the host program's background task.
package com.fenlanor.system.task;

public interface IExecute {
    void run() throws Throwable;
}
