// Stand-in for the host program's shortcut manager: one action instance per action class.
package com.fenlanor.system;

import com.fenlanor.action.framework.CsAction;

import java.util.HashMap;
import java.util.Map;

public class ShortcutManager {
    private final Map<Class<?>, CsAction> actions = new HashMap<Class<?>, CsAction>();

    /** The action of that class, created through its no-arg constructor on first request. */
    public synchronized CsAction getActionByClass(Class<? extends CsAction> actionClass) {
        CsAction action = actions.get(actionClass);
        if (action == null) {
            try {
                action = actionClass.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Cannot create action " + actionClass.getName(), e);
            }
            actions.put(actionClass, action);
        }
        return action;
    }
}
