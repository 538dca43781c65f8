// Stand-in for the host program's validating combo box: re-validates on selection and text changes.
package com.fenlanor.pub.component;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.ToolTipManager;
import javax.swing.border.Border;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.JTextComponent;

public class ValidateComboBox extends JComboBox<Object> {
    private final Border normalBorder;
    private IValidator validator;
    private boolean legal = true;
    private String errorInfo;

    public ValidateComboBox(Object[] items) {
        super(items);
        normalBorder = getBorder();
        ToolTipManager.sharedInstance().registerComponent(this);
        addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                toValidate();
            }
        });
        if (getEditor().getEditorComponent() instanceof JTextComponent) {
            ((JTextComponent) getEditor().getEditorComponent()).getDocument().addDocumentListener(new DocumentListener() {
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
    }

    public void setValidator(IValidator validator) {
        this.validator = validator;
    }

    public boolean toValidate() {
        boolean old = legal;
        legal = validator == null || validator.validate(this);
        setBorder(legal ? normalBorder : BorderFactory.createLineBorder(Color.RED));
        firePropertyChange("isLegal", old, legal);
        return legal;
    }

    public boolean isLegal() {
        return legal;
    }

    public void setErrorInfo(String errorInfo) {
        this.errorInfo = errorInfo;
    }

    /** The typed text when editable, otherwise the selected item's text. */
    public String getTextValue() {
        if (isEditable() && getEditor().getEditorComponent() instanceof JTextComponent) {
            return ((JTextComponent) getEditor().getEditorComponent()).getText();
        }
        Object item = getSelectedItem();
        return item == null ? "" : item.toString();
    }

    @Override
    public String getToolTipText(MouseEvent event) {
        if (!legal && errorInfo != null) {
            return errorInfo;
        }
        return super.getToolTipText(event);
    }
}
