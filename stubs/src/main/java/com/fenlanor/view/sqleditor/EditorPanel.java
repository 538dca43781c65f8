// Stand-in for the host program's SQL editor: a plain text editor with undo/redo.
package com.fenlanor.view.sqleditor;

import com.fenlanor.pub.display.TextSelectionListener;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

public class EditorPanel extends JPanel {
    private final UndoableDocument document = new UndoableDocument();
    private final JTextArea textArea = new JTextArea(document);

    /** An editor holding the given text (null for none). */
    public EditorPanel(String text) {
        super(new BorderLayout());
        add(new JScrollPane(textArea), BorderLayout.CENTER);
        if (text != null) {
            textArea.setText(text);
        }
    }

    public static EditorPanel createTextEditor() {
        return new EditorPanel(null);
    }

    public UndoableDocument getDocument() {
        return document;
    }

    public String getText() {
        return textArea.getText();
    }

    public void setText(String text) {
        textArea.setText(text);
    }

    /** The selected text, or null when nothing is selected. */
    public String getSelectedText() {
        return textArea.getSelectedText();
    }

    /** Inserts the text at the caret. */
    public void insertText(String text) {
        textArea.insert(text, textArea.getCaretPosition());
    }

    /** The listener hears every caret or selection change. */
    public void addSelectionListener(final TextSelectionListener listener) {
        textArea.addCaretListener(new CaretListener() {
            public void caretUpdate(CaretEvent e) {
                listener.selectionChanged(Math.min(e.getDot(), e.getMark()), Math.max(e.getDot(), e.getMark()));
            }
        });
    }

    /** The menu shown on right-click in the text. */
    public void setRightClickPopup(JPopupMenu popup) {
        textArea.setComponentPopupMenu(popup);
    }

    public void undo() {
        document.undo();
    }

    public void redo() {
        document.redo();
    }

    public void copy() {
        textArea.copy();
    }

    public void cut() {
        textArea.cut();
    }

    public void paste() {
        textArea.paste();
    }
}
