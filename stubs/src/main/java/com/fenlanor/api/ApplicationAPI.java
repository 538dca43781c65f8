// Stand-in for the host program's API entry point for plug-ins.
package com.fenlanor.api;

public class ApplicationAPI {
    private static final ApplicationAPI application = new ApplicationAPI();
    private final ApplicationMenuBarAPI menuBarAPI = new ApplicationMenuBarAPI();

    public static ApplicationAPI getApplication() {
        return application;
    }

    public ApplicationMenuBarAPI getApplicationMenuBarAPI() {
        return menuBarAPI;
    }
}
