// Stand-in for the host program's editor document: a plain document that records its edits for undo/redo.
package com.fenlanor.view.sqleditor;

import javax.swing.event.DocumentEvent;
import javax.swing.text.PlainDocument;
import javax.swing.undo.UndoManager;
import javax.swing.undo.UndoableEdit;

public class UndoableDocument extends PlainDocument {
    private final UndoManager undoManager = new UndoManager();
    private boolean undoing;

    /*
     * Edits are recorded before the document listeners hear of them, so a listener that asks
     * canUndo()/canRedo() sees the new state.
     */
    @Override
    protected void fireInsertUpdate(DocumentEvent e) {
        record(e);
        super.fireInsertUpdate(e);
    }

    @Override
    protected void fireRemoveUpdate(DocumentEvent e) {
        record(e);
        super.fireRemoveUpdate(e);
    }

    private void record(DocumentEvent e) {
        if (!undoing && e instanceof UndoableEdit) {
            undoManager.addEdit((UndoableEdit) e);
        }
    }

    public boolean canUndo() {
        return undoManager.canUndo();
    }

    public boolean canRedo() {
        return undoManager.canRedo();
    }

    void undo() {
        if (canUndo()) {
            undoing = true;
            try {
                undoManager.undo();
            } finally {
                undoing = false;
            }
        }
    }

    void redo() {
        if (canRedo()) {
            undoing = true;
            try {
                undoManager.redo();
            } finally {
                undoing = false;
            }
        }
    }
}
