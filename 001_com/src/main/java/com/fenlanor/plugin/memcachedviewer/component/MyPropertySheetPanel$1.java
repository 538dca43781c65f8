package com.fenlanor.plugin.memcachedviewer.component;

/**
 * Empty package-private class that declares no fields or methods.
 */
class MyPropertySheetPanel$1 {
}
