/*
 * Drives the viewer's template dialog and its text edit actions through the running GUI and checks
 * both what is shown and what is stored. The template tests open the dialog from the frame's
 * TemplateAction button, change the templates of one service with the dialog's Add, Edit and
 * Delete buttons and the answer helper, then read the stored lists from ServiceManage after OK or
 * Cancel. After OK, the frame's split button inserts the stored templates into the editor. The
 * edit tests run one shared sequence, useEditActions, on the main editor and on the value editor
 * of the set-value dialog.
 */
package com.fenlanor.plugin.memcachedviewer.gui;

import static org.junit.Assert.assertEquals;

import com.fenlanor.plugin.memcachedviewer.ViewerTestBase;
import com.fenlanor.plugin.memcachedviewer.action.CopyAction;
import com.fenlanor.plugin.memcachedviewer.action.CutAction;
import com.fenlanor.plugin.memcachedviewer.action.PasteAction;
import com.fenlanor.plugin.memcachedviewer.action.RedoAction;
import com.fenlanor.plugin.memcachedviewer.action.SetAction;
import com.fenlanor.plugin.memcachedviewer.action.TemplateAction;
import com.fenlanor.plugin.memcachedviewer.action.UndoAction;
import com.fenlanor.plugin.memcachedviewer.component.SetValueInputDialog;
import com.fenlanor.plugin.memcachedviewer.component.ValueEditor;
import com.fenlanor.plugin.memcachedviewer.meta.ServiceManage;
import com.fenlanor.plugin.memcachedviewer.meta.ServiceMeta;
import com.fenlanor.pub.component.JDragableList;
import com.jidesoft.swing.JideButton;
import com.jidesoft.swing.JideSplitButton;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.swing.JList;
import javax.swing.JPopupMenu;
import javax.swing.JTextArea;
import javax.swing.ListModel;

import org.junit.Before;
import org.junit.Test;

/** Job 11 (templates) and job 13 (edit actions of the editor and of the value dialog). */
public class TemplateAndEditorTest extends ViewerTestBase {

    /**
     * Runs before each test, so every test starts from a freshly opened viewer.
     */
    @Before
    public void open() throws Exception {
        openViewer();
    }

    @Test(timeout = 60000)
    public void templatesAreEditedPerServiceAndInsertedFromTheSplitButton() throws Exception {
        // Service selection in the frame and in the dialog are set separately; the dialog edits
        // the templates of the service picked in its own list.
        ServiceMeta sm = service("t1tpl", ServiceMeta.TYPE_MEMCACHED, SERVER);
        edt(() -> serviceList().setSelectedValue(sm, false));
        TemplateDialog d = openTemplates();
        edt(() -> services(d).setSelectedValue("t1tpl", false));
        add(d, "get a");
        add(d, "get b");
        add(d, "x");
        // Index 2 is "x"; after it is edited and index 0 ("get a") is deleted, the list reads "get
        // b" then the edited text.
        edt(() -> templates(d).setSelectedIndex(2));
        click(jideButton(d, "Edit"));
        answer("set key-of-25-chars 0 0 5");
        edt(() -> templates(d).setSelectedIndex(0));
        click(jideButton(d, "Delete"));
        assertEquals(Arrays.asList("get b", "set key-of-25-chars 0 0 5"), get(() -> elements(templates(d).getModel())));
        ok(d);
        await(() -> !d.isShowing());
        assertEquals(Arrays.asList("get b", "set key-of-25-chars 0 0 5"), ServiceManage.getInstance().getServiceTemplate("t1tpl", null));

        JideSplitButton split = find(frame, JideSplitButton.class);
        // The split button's label starts as the first stored template.
        assertEquals("get b", get(split::getText));
        JTextArea area = text(editor());
        edt(() -> {
            split.doClick();
            // The doClick and "released" pair together insert the current template once, as the
            // next assertion shows.
            split.getActionMap().get("released").actionPerformed(new ActionEvent(split, 0, ""));
        });
        assertEquals("get b", get(area::getText));
        edt(() -> split.getItem(1).doClick());
        // An item inserts its template right after the existing text with no separator, and
        // becomes the button's current template.
        assertEquals("get bset key-of-25-chars 0 0 5", get(area::getText));
        // The 25-character template is labelled with its first 20 characters, trailing space
        // included, followed by "...".
        assertEquals("set key-of-25-chars ...", get(split::getText));
        edt(() -> {
            split.doClick();
            split.getActionMap().get("released").actionPerformed(new ActionEvent(split, 0, ""));
        });
        // The main part now inserts the template last chosen from the menu, not the first one.
        assertEquals("get bset key-of-25-chars 0 0 5set key-of-25-chars 0 0 5", get(area::getText));
    }

    @Test(timeout = 60000)
    public void templateDialogRefusesDuplicatesAndCancelKeepsTheStoredTemplates() throws Exception {
        service("t1ta", ServiceMeta.TYPE_MEMCACHED, SERVER);
        service("t1tb", ServiceMeta.TYPE_MEMCACHED, SERVER);
        ServiceManage.getInstance().setServiceTemplate("t1ta", new ArrayList<String>(Arrays.asList("one")));
        TemplateDialog d = openTemplates();
        List<JideButton> buttons = all(d, JideButton.class);
        // No button is enabled until a service is picked in the dialog.
        assertEquals("", buttonsEnabled(buttons));
        edt(() -> services(d).setSelectedValue("t1ta", false));
        assertEquals("Add", buttonsEnabled(buttons));
        click(jideButton(d, "Add"));
        answer("one");
        // A duplicate template is refused with this message, so the list stays "one" until "two"
        // is added.
        assertEquals("The template string exists already!", answer());
        add(d, "two");
        edt(() -> templates(d).setSelectedIndex(0));
        assertEquals("Add,Delete,Edit", buttonsEnabled(buttons));
        edt(() -> templates(d).setSelectedIndices(new int[] {0, 1}));
        // Edit needs exactly one selected template; Delete works on several.
        assertEquals("Add,Delete", buttonsEnabled(buttons));

        edt(() -> services(d).setSelectedValue("t1tb", false));
        // The dialog keeps a separate working list for each service, and switching back shows the
        // unsaved "two" again.
        assertEquals(Collections.emptyList(), get(() -> elements(templates(d).getModel())));
        add(d, "three");
        edt(() -> services(d).setSelectedValue("t1ta", false));
        assertEquals(Arrays.asList("one", "two"), get(() -> elements(templates(d).getModel())));

        click(find(d, OkAndCancelButtonPanel.class).getCancelButton());
        await(() -> !d.isShowing());
        // Cancel drops both "two" and "three", so only the preset list remains and "t1tb" stays
        // empty.
        assertEquals(Arrays.asList("one"), ServiceManage.getInstance().getServiceTemplate("t1ta", null));
        assertEquals(Collections.emptyList(), ServiceManage.getInstance().getServiceTemplate("t1tb", null));
    }

    private TemplateDialog openTemplates() throws Exception {
        click(button(frame, TemplateAction.class));
        return window(TemplateDialog.class);
    }

    private static void add(TemplateDialog d, String template) throws Exception {
        click(jideButton(d, "Add"));
        answer(template);
    }

    /**
     * The service list is the only plain JList in the dialog; the template list is the
     * JDragableList. Returns null when no plain JList is found.
     */
    private static JList<?> services(TemplateDialog d) {
        for (JList<?> l : all(d, JList.class)) {
            if (!(l instanceof JDragableList)) {
                return l;
            }
        }
        return null;
    }

    private static JDragableList templates(TemplateDialog d) {
        return find(d, JDragableList.class);
    }

    /**
     * Matches the exact button text; returns null when no button has it.
     */
    private static JideButton jideButton(TemplateDialog d, String text) {
        for (JideButton b : all(d, JideButton.class)) {
            if (b.getText().equals(text)) {
                return b;
            }
        }
        return null;
    }

    /**
     * Joins the texts of the enabled buttons with commas, in the order given; empty when none is
     * enabled.
     */
    private static String buttonsEnabled(List<JideButton> buttons) throws Exception {
        return get(() -> {
            StringBuilder sb = new StringBuilder();
            for (JideButton b : buttons) {
                if (b.isEnabled()) {
                    sb.append(sb.length() > 0 ? "," : "").append(b.getText());
                }
            }
            return sb.toString();
        });
    }

    /**
     * Copies the model's elements in index order so they can be compared with a List.
     */
    private static List<Object> elements(ListModel<?> model) {
        List<Object> list = new ArrayList<Object>();
        for (int i = 0; i < model.getSize(); i++) {
            list.add(model.getElementAt(i));
        }
        return list;
    }

    @Test(timeout = 60000)
    public void editorPopupUndoesRedoesCutsCopiesAndPastes() throws Exception {
        useEditActions(text(editor()));
    }

    @Test(timeout = 60000)
    public void valueDialogEditorUndoesRedoesCutsCopiesAndPastes() throws Exception {
        connected("t1value", ServiceMeta.TYPE_MEMCACHED, SERVER);
        selectInEditor(key("value"));
        click(button(frame, SetAction.class));
        SetValueInputDialog d = window(SetValueInputDialog.class);
        useEditActions(text(find(d, ValueEditor.class)));
        click(find(d, OkAndCancelButtonPanel.class).getCancelButton());
        waitTasks();
        // Cancelling the dialog must not open any result tab.
        assertEquals(0, (int) get(tabs()::getTabCount));
    }

    /** Types "xyz", then copies and cuts "y", undoes, redoes and pastes at the end: "xzy". */
    private static void useEditActions(JTextArea area) throws Exception {
        JPopupMenu menu = get(area::getComponentPopupMenu);
        // Clearing the clipboard first makes sure "y" comes from the copy and not from earlier
        // content.
        setClipboard("");
        edt(() -> area.replaceSelection("xyz"));
        select(area, "y");
        click(item(menu, CopyAction.class));
        // Each action is followed by waitTasks before its result is read.
        waitTasks();
        assertEquals("y", clipboard());
        click(item(menu, CutAction.class));
        waitTasks();
        assertEquals("xz", get(area::getText));
        // Cut leaves no selection behind.
        assertEquals(null, get(area::getSelectedText));
        click(item(menu, UndoAction.class));
        waitTasks();
        assertEquals("xyz", get(area::getText));
        click(item(menu, RedoAction.class));
        waitTasks();
        assertEquals("xz", get(area::getText));
        // Position 2 is the end of "xz", so the pasted "y" is appended there.
        edt(() -> area.setCaretPosition(2));
        click(item(menu, PasteAction.class));
        waitTasks();
        assertEquals("xzy", get(area::getText));
    }
}
