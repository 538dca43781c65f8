// Stand-in for the host program's file chooser.
package com.fenlanor.pub.component;

import javax.swing.JFileChooser;

public class FileSelectDialog extends JFileChooser {
}
