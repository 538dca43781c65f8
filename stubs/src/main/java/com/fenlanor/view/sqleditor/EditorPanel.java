// Stand-in for the host program's SQL editor: a plain text editor with undo/redo.
package com.fenlanor.view.sqleditor;

import com.fenlanor.pub.display.TextSelectionListener;

import java.awt.BorderLayout;
import java.lang.reflect.InvocationTargetException;

import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

public class EditorPanel extends JPanel {
    private final UndoableDocument document = new UndoableDocument();
    private final JTextArea textArea = new JTextArea(document);

    /** An empty editor: both callers pass null for the text. */
    public EditorPanel(String text) {
        super(new BorderLayout());
        add(new JScrollPane(textArea), BorderLayout.CENTER);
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

    /*
     * The plug-ins call the edits below from their task thread; they run on the event thread, so
     * the caret and the selection listeners follow them.
     */
    public void undo() {
        onEventThread(document::undo);
    }

    public void redo() {
        onEventThread(document::redo);
    }

    public void copy() {
        onEventThread(textArea::copy);
    }

    public void cut() {
        onEventThread(textArea::cut);
    }

    public void paste() {
        onEventThread(textArea::paste);
    }

    private static void onEventThread(Runnable edit) {
        if (SwingUtilities.isEventDispatchThread()) {
            edit.run();
            return;
        }
        try {
            SwingUtilities.invokeAndWait(edit);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } catch (InvocationTargetException e) {
            throw new IllegalStateException(e.getCause());
        }
    }
}
