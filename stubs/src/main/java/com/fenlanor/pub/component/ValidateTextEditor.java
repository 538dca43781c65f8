// Stand-in for the host program's validating text field: re-validates on every change and fires "isLegal".
package com.fenlanor.pub.component;

import java.awt.Color;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeListener;

import javax.swing.BorderFactory;
import javax.swing.ToolTipManager;
import javax.swing.border.Border;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class ValidateTextEditor extends TextEditor {
    private final Border normalBorder;
    private boolean emptyCheck = true;
    private IValidator validator;
    private boolean legal = true;
    private String errorInfo;

    public ValidateTextEditor(int columns) {
        super(columns);
        normalBorder = getBorder();
        ToolTipManager.sharedInstance().registerComponent(this);
        getDocument().addDocumentListener(new DocumentListener() {
            public void insertUpdate(DocumentEvent e) {
                toValidate();
            }

            public void removeUpdate(DocumentEvent e) {
                toValidate();
            }

            public void changedUpdate(DocumentEvent e) {
            }
        });
    }

    /** When on (the default), blank text is illegal. */
    public void setEmptyCheck(boolean emptyCheck) {
        this.emptyCheck = emptyCheck;
    }

    public void setValidator(IValidator validator) {
        this.validator = validator;
    }

    /** Runs the empty check, then the validator, and updates the legal state. */
    public boolean toValidate() {
        boolean ok;
        if (emptyCheck && getText().trim().length() == 0) {
            errorInfo = "The value can't be empty!";
            ok = false;
        } else {
            ok = validator == null || validator.validate(this);
        }
        setLegal(ok);
        return ok;
    }

    public boolean isLegal() {
        return legal;
    }

    /** Sets the state, marks an illegal field with a red border and fires "isLegal". */
    public void setLegal(boolean legal) {
        boolean old = this.legal;
        this.legal = legal;
        setBorder(legal ? normalBorder : BorderFactory.createLineBorder(Color.RED));
        firePropertyChange("isLegal", old, legal);
    }

    /** The message shown as tool-tip while the field is illegal. */
    public void setErrorInfo(String errorInfo) {
        this.errorInfo = errorInfo;
    }

    public void addEditorPropertyListener(PropertyChangeListener listener) {
        addPropertyChangeListener(listener);
    }

    @Override
    public String getToolTipText(MouseEvent event) {
        if (!legal && errorInfo != null) {
            return errorInfo;
        }
        return super.getToolTipText(event);
    }
}
