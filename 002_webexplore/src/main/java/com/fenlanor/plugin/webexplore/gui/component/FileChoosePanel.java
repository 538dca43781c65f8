package com.fenlanor.plugin.webexplore.gui.component;

import com.fenlanor.pub.display.GUIUtil;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * A label, a text field holding a path and a "..." button that picks the path with a file
 * chooser. The path may also be typed, and it may name a file that does not exist yet.
 */
public class FileChoosePanel extends JPanel {

    private static final long serialVersionUID = 1L;

    private JTextField fileField;
    private boolean isDirectory;
    private boolean isRequired;

    /**
     * @param label text of the label in front of the field
     * @param initialFile the path shown at first
     * @param isDirectory true to choose a directory, false to choose a file
     * @param isRequired true if an empty path is invalid
     */
    public FileChoosePanel(String label, String initialFile, boolean isDirectory, boolean isRequired) {
        super(new BorderLayout(5, 0));
        this.isDirectory = isDirectory;
        this.isRequired = isRequired;

        add(new JLabel(label), BorderLayout.WEST);
        fileField = new JTextField(initialFile, 30);
        add(fileField, BorderLayout.CENTER);
        JButton browseBtn = new JButton("...");
        browseBtn.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                chooseFile();
            }
        });
        add(browseBtn, BorderLayout.EAST);
    }

    /**
     * @return the text field when the path is invalid, or null when it is valid. An empty path is
     *         invalid only when a path is required; a path that names an existing file of the
     *         wrong kind (a directory instead of a file, or the other way round) is invalid.
     */
    public JComponent validateInput() {
        String path = getSelectedFile();
        if (path.length() == 0) {
            return isRequired ? fileField : null;
        }
        File file = new File(path);
        if (file.exists() && file.isDirectory() != isDirectory) {
            return fileField;
        }
        return null;
    }

    public void setFile(String file) {
        fileField.setText(file);
    }

    /**
     * @return the path in the field without surrounding blanks; empty when none
     */
    public String getSelectedFile() {
        return fileField.getText().trim();
    }

    private void chooseFile() {
        JFileChooser chooser = new JFileChooser();
        chooser.setFileSelectionMode(isDirectory ? JFileChooser.DIRECTORIES_ONLY : JFileChooser.FILES_ONLY);
        String path = getSelectedFile();
        if (path.length() > 0) {
            File current = new File(path);
            if (current.isDirectory()) {
                chooser.setCurrentDirectory(current);
            } else {
                chooser.setSelectedFile(current.getAbsoluteFile());
            }
        }
        if (chooser.showDialog(GUIUtil.findLikelyOwnerWindow(), "Select") == JFileChooser.APPROVE_OPTION) {
            fileField.setText(chooser.getSelectedFile().getAbsolutePath());
        }
    }
}
