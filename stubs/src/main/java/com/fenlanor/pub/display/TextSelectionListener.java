// Stand-in for the host program's listener of text selection and caret changes.
package com.fenlanor.pub.display;

public interface TextSelectionListener {
    void selectionChanged(int start, int end);
}
