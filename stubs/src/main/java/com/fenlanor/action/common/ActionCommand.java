// Stand-in for the host program's action command: the work an action runs.
package com.fenlanor.action.common;

public interface ActionCommand {
    void exectue() throws Exception;
}
