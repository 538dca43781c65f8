// Stand-in for the host program's file filter by extension.
package com.fenlanor.pub.display;

import java.io.File;
import java.util.Locale;

import javax.swing.filechooser.FileFilter;

public class FileSelectFilter extends FileFilter {
    private final String[] extensions;
    private final String description;

    public FileSelectFilter(String extension, String description) {
        this(new String[] {extension}, description);
    }

    public FileSelectFilter(String[] extensions, String description) {
        this.extensions = extensions;
        this.description = description;
    }

    /** Directories, and files whose name ends with one of the extensions (any case). */
    @Override
    public boolean accept(File f) {
        if (f.isDirectory()) {
            return true;
        }
        String name = f.getName().toLowerCase(Locale.ROOT);
        for (String extension : extensions) {
            if (name.endsWith(extension.toLowerCase(Locale.ROOT))) {
                return true;
            }
        }
        return false;
    }

    @Override
    public String getDescription() {
        return description;
    }
}
