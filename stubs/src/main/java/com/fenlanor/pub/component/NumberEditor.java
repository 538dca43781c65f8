// Stand-in for the host program's number field: accepts digits only.
package com.fenlanor.pub.component;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

public class NumberEditor extends TextEditor {
    public NumberEditor(int columns) {
        super(columns);
    }

    @Override
    protected Document createDefaultModel() {
        return new PlainDocument() {
            @Override
            public void insertString(int offs, String str, AttributeSet a) throws BadLocationException {
                if (str != null && str.matches("[0-9]*")) {
                    super.insertString(offs, str, a);
                }
            }
        };
    }
}
