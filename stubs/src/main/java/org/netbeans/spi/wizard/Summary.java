// Stand-in for the NetBeans wizard library's Summary: a component shown as the wizard's last
// page, and the result the wizard then returns.
package org.netbeans.spi.wizard;

import java.awt.Component;

public final class Summary {

    private final Component component;
    private final Object result;

    private Summary(Component component, Object result) {
        this.component = component;
        this.result = result;
    }

    public static Summary create(Component component, Object result) {
        return new Summary(component, result);
    }

    Component getComponent() {
        return component;
    }

    Object getResult() {
        return result;
    }
}
