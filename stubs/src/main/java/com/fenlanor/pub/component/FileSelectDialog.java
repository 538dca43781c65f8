// Stand-in for the host program's file chooser.
package com.fenlanor.pub.component;

import java.io.File;

import javax.swing.JFileChooser;

public class FileSelectDialog extends JFileChooser {
    /** In single-selection mode this gives the selected file, so callers can read either mode alike. */
    @Override
    public File[] getSelectedFiles() {
        if (!isMultiSelectionEnabled() && getSelectedFile() != null) {
            return new File[] {getSelectedFile()};
        }
        return super.getSelectedFiles();
    }
}
