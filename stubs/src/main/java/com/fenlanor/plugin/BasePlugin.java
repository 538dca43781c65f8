// Stand-in for the host program's base class of plug-ins.
package com.fenlanor.plugin;

public abstract class BasePlugin implements IPlugin {
}
