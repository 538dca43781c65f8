/*
 * Provides the single memcached viewer window: a service list on the left, and on the right a
 * command editor above a tabbed pane of results, with a toolbar on top. Actions are enabled or
 * disabled from three inputs: the editor selection, the selected services, and each service's
 * connection state. Listeners for these are registered on the services and on ServiceManage while
 * the window is built, and dispose removes them again. The window exists at most once through
 * createInstance and close, and close keeps the editor text in a static field so the next window
 * starts with it.
 */
package com.fenlanor.plugin.memcachedviewer.gui;

import com.fenlanor.action.framework.CsAction;
import com.fenlanor.plugin.memcachedviewer.action.CopyAction;
import com.fenlanor.plugin.memcachedviewer.action.CutAction;
import com.fenlanor.plugin.memcachedviewer.action.DeleteAction;
import com.fenlanor.plugin.memcachedviewer.action.GetAction;
import com.fenlanor.plugin.memcachedviewer.action.KeysAction;
import com.fenlanor.plugin.memcachedviewer.action.NewServiceAction;
import com.fenlanor.plugin.memcachedviewer.action.PasteAction;
import com.fenlanor.plugin.memcachedviewer.action.RedoAction;
import com.fenlanor.plugin.memcachedviewer.action.SetAction;
import com.fenlanor.plugin.memcachedviewer.action.StatsAction;
import com.fenlanor.plugin.memcachedviewer.action.TemplateAction;
import com.fenlanor.plugin.memcachedviewer.action.UndoAction;
import com.fenlanor.plugin.memcachedviewer.meta.ServiceChangeEvent;
import com.fenlanor.plugin.memcachedviewer.meta.ServiceListener;
import com.fenlanor.plugin.memcachedviewer.meta.ServiceManage;
import com.fenlanor.plugin.memcachedviewer.meta.ServiceMeta;
import com.fenlanor.pub.component.BaseFrame;
import com.fenlanor.pub.display.TextSelectionListener;
import com.fenlanor.view.sqleditor.EditorPanel;
import com.jidesoft.swing.JideButton;
import com.jidesoft.swing.JideSplitButton;
import com.jidesoft.swing.JideTabbedPane;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.List;

import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.apache.commons.lang.StringUtils;

public class MemcachedViewFrame extends BaseFrame  {
	
	/**
	 * The open frame, or null when none is open; only createInstance sets it and only close clears
	 * it.
	 */
	private static MemcachedViewFrame instance;
	
	/**
	 * Editor text kept while no frame is open; getEditorContent reads null as the empty string.
	 */
	private static String editorContent;
	
	/**
	 * The stored text is put into the editor only when the frame is created; an open frame keeps
	 * its text.
	 */
	public static synchronized MemcachedViewFrame createInstance() {
		if (instance == null) {
			instance = new MemcachedViewFrame();
			instance.editor.setText(getEditorContent());
		}
		return instance;
	}
	
	public static synchronized void setEditorContent(String t) {
		editorContent = t;
	}
	
	public static String getEditorContent() {
		return editorContent == null ? "" : editorContent;
	}
	
	public static synchronized void close() {
		// Calling close with no frame open does nothing.
		if (instance == null) {
			return;
		}
		// The text is saved before dispose, and instance is cleared afterwards, so the next
		// createInstance builds a new frame that shows this text.
		setEditorContent(instance.editor.getText());
		instance.dispose();
		instance = null;
	}

	private static final long serialVersionUID = 1L;
	
	/**
	 * Client-property key on the template split button. It holds the full text of the current
	 * default template, because the button label shows only a truncated form.
	 */
	private static final String TEMPLATE_MENU_CLIENT = "data";
	
	private ServiceList serviceList = null;
	/**用于显示Get命令后返回的值
	 */
	private JideTabbedPane tabPane = null;
	
	private EditorPanel editor = null;
	
	private JideSplitButton templateList;
	
	private CsAction getAction;
	
	private CsAction setAction;
	
	private CsAction statsAction;
	
	private CsAction keysAction;
	
	private CsAction deleteAction;
	
	private CsAction copyAction;
	private CsAction pasteAction;
	private CsAction cutAction;
	
	private CsAction undoAction;
	private CsAction redoAction;
	
	private CsAction newServiceAction;
	
	private CsAction templateAction;
	
	/**
	 * One listener is shared by all services. It is added at construction and in
	 * FrameServiceListener.addService, and removed in dispose and removeService.
	 */
	private PropertyChangeListener connectListener;
	
	private ActionListener templateMenuListener;
	
	private FrameServiceListener frameServiceListener;
	
	private PropertyChangeListener templateChangeListener;
	
	private MemcachedViewFrame() {
		
		init();
	}
	
	private void init() {
		initGUI();
	}
	
	private void initGUI() {
		this.setTitle("Memcached Viewer");
		
		// Choosing a template item inserts its full text into the editor and also makes it the
		// split button's default, so a later click on the button body inserts the same text again.
		// The label is truncated and the tooltip shows the full text.
		templateMenuListener = new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				JMenuItem item = (JMenuItem)e.getSource();
				String v = item.getText();
				editor.insertText(v);
				templateList.setText(truncate(v));
				templateList.putClientProperty(TEMPLATE_MENU_CLIENT, v);
				templateList.setToolTipText(v);
			}};
			
		JPanel contentPane = (JPanel) this.getContentPane();
		contentPane.setLayout(new BorderLayout());
		JSplitPane splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT,
				false);
		// Divider positions are in pixels: the service list column is 170 wide, and the editor is
		// 180 high.
		splitPane.setDividerLocation(170);
		splitPane.setDividerSize(5);
		splitPane.setOneTouchExpandable(true);
		
		// The list starts from ServiceManage's current services; later additions and removals
		// reach it through FrameServiceListener.
		serviceList = new ServiceList(ServiceManage.getInstance().getServiceList());
		splitPane.setLeftComponent(new JScrollPane(serviceList));
		
		JSplitPane contentSplit = new JSplitPane(JSplitPane.VERTICAL_SPLIT, false);
		contentSplit.setDividerLocation(180);
		contentSplit.setDividerSize(5);
		
		contentSplit.setOneTouchExpandable(true);
		
		editor = EditorPanel.createTextEditor();
		// A selection change can alter whether get, set and delete (need a non-blank selection)
		// and copy and cut are available.
		editor.addSelectionListener(new TextSelectionListener() {

			public void selectionChanged(int start, int end) {
				validateGetAction();
				validateEditorAction();
			}});
		
		// Inserts and removals refresh undo and redo; attribute-only changes are ignored. The
		// listener relies on undoAction and redoAction, which createEditorPopMenu creates further
		// down, and createInstance loads the stored text only after construction has finished.
		editor.getDocument().addDocumentListener(new DocumentListener() {

			public void changedUpdate(DocumentEvent e) {
				
			}

			public void insertUpdate(DocumentEvent e) {
				validateAction();
				
			}

			public void removeUpdate(DocumentEvent e) {
				validateAction();
			}
			
			private void validateAction() {
				redoAction.setEnabled(editor.getDocument().canRedo());
				undoAction.setEnabled(editor.getDocument().canUndo());
			}
			
			
		});
		contentSplit.setTopComponent(new JScrollPane(editor));
		
		// tabPane, editor and serviceList must exist before createToolBar, because the toolbar
		// actions are constructed with all three.
		tabPane = new ResultTabbedPane();
		contentSplit.setBottomComponent(tabPane);
		splitPane.setRightComponent(contentSplit);
		
		contentPane.add(splitPane, BorderLayout.CENTER);
		contentPane.add(createToolBar(), BorderLayout.NORTH);
		
		// Ignoring adjusting events means the actions and the template list are recomputed once
		// per finished selection change. With no service selected, the template list is emptied.
		serviceList.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				//确保将所有消息接收完毕
				if (e.getValueIsAdjusting())
					return;
				
				validateStatsAction();
				serviceList.validateForSelection();
				validateGetAction();
				ServiceMeta sm = serviceList.getSelectedService();
				changeTemplate(sm != null ? sm.getName() : null);
			}});
		
		// Only the connect property matters, since connection state decides whether the stats,
		// keys, get, set and delete actions are enabled.
		connectListener = new PropertyChangeListener() {

			public void propertyChange(PropertyChangeEvent evt) {
				if (evt.getPropertyName().equals("connect")) {
					validateStatsAction();
					serviceList.validateForConnect();
					validateGetAction();
				}
				
			}};
		List<ServiceMeta> services = ServiceManage.getInstance().getServiceList();
		// Services that already exist get the listener here; services added later get it in
		// FrameServiceListener.addService.
		for (ServiceMeta sm : services) {
			sm.addPropertyChangeListener(connectListener);
		}
		
		frameServiceListener = new FrameServiceListener();
		ServiceManage.getInstance().addServiceListener(frameServiceListener);
		
		// This must come after createToolBar, because the popup menu reuses the get, set, delete,
		// stats and keys actions created there.
		editor.setRightClickPopup(createEditorPopMenu());
		
		templateChangeListener = new PropertyChangeListener() {

			public void propertyChange(PropertyChangeEvent evt) {
				// The new value is taken as the server name. The template list is rebuilt only
				// when that name equals the selected service; changes for other services are
				// ignored.
				if (evt.getPropertyName().equals("template")) {
					String server = evt.getNewValue().toString();
					ServiceMeta sm = serviceList.getSelectedService();
					if (sm == null || !sm.getName().equals(server)) {
						return;
					} else {
						changeTemplate(server);
					}
				}
				
			}};
		ServiceManage.getInstance().addPropertyChangeListener(templateChangeListener);
		
		setSize(650, 500);
		// Closing the window goes through the static close, so the editor text is saved and the
		// singleton reference is cleared.
		this.addWindowListener(new WindowAdapter() {

			@Override
			public void windowClosing(WindowEvent e) {
				close();
			}});
	}
	
	@Override
	public void dispose() {
		// Besides removing the listeners, dispose disconnects every service in ServiceManage's
		// list, so closing the window drops all connections.
		List<ServiceMeta> services = ServiceManage.getInstance().getServiceList();
		for (ServiceMeta sm : services) {
			sm.removePropertyChangeListener(connectListener);
			sm.disconnect();
		}
		ServiceManage.getInstance().removePropertyChangeListener(templateChangeListener);
		ServiceManage.getInstance().removeServiceListener(frameServiceListener);
		super.dispose();
	}
	
	/**更新当前的Template选择列表
	 * @param server
	 */
	private void changeTemplate(String server) {
		// Listeners are detached from the old items before removeAll, so a discarded item can no
		// longer insert text.
		for (int i=0;i<templateList.getItemCount();i++) {
			templateList.getItem(i).removeActionListener(templateMenuListener);
		}
		templateList.removeAll();
		// With no server, or with no templates for it, the button is blanked and its client
		// property set to the empty string, which makes a click on the button body do nothing.
		if (server == null) {
			templateList.setText("");
			templateList.setToolTipText(null);
			templateList.putClientProperty(TEMPLATE_MENU_CLIENT, "");
			return;
		}
		List<String> v = ServiceManage.getInstance().getServiceTemplate(server, null);
		if (v == null || v.size() <= 0) {
			templateList.setText("");
			templateList.setToolTipText(null);
			templateList.putClientProperty(TEMPLATE_MENU_CLIENT, "");
			return;
		}
		boolean defaultSet = false;
		for (String s : v) {
			// The first template in the list becomes the button's default; every template,
			// including the first, also becomes a menu item.
			if (!defaultSet) {
				templateList.setText(truncate(s));
				templateList
						.putClientProperty(TEMPLATE_MENU_CLIENT, s);
				templateList.setToolTipText(s);
				defaultSet = true;
			}

			JMenuItem item = new JMenuItem(s);
			item.addActionListener(templateMenuListener);
			templateList.add(item);
		}
	}
	
	/**取字符串的前20个字符，简约显示
	 * @param s
	 * @return
	 */
	private String truncate(String s) {
		// For example, a 25-character string becomes its first 20 characters plus three dots (23
		// characters in all), a string of exactly 20 characters is returned unchanged, and null
		// becomes the empty string.
		if (s == null) {
			return "";
		}
		if (s.length() > 20) {
			return s.substring(0, 20) + "...";
		} else {
			return s;
		}
	}
	
	private void validateEditorAction() {
		// Trimming means a selection made only of whitespace counts as no selection, so copy and
		// cut stay disabled.
		String text = StringUtils.trimToEmpty(editor.getSelectedText());
		if (text.length() > 0) {
			copyAction.setEnabled(true);
			cutAction.setEnabled(true);
		} else {
			copyAction.setEnabled(false);
			cutAction.setEnabled(false);
		}
	}
	

	/** <br>校验是否可执行Get操作
	 */
	private void validateGetAction() {
		// Get, set and delete all need a non-blank selection in the editor and a selected service
		// that is connected; if either condition fails, all three are disabled together.
		String text = StringUtils.trimToEmpty(editor.getSelectedText());
		if (text.length() > 0) {
			ServiceMeta sm = serviceList.getSelectedService();
			getAction.setEnabled(sm == null ? false : sm.isConnected());
			setAction.setEnabled(sm == null ? false : sm.isConnected());
			deleteAction.setEnabled(sm == null ? false : sm.isConnected());
		} else {
			getAction.setEnabled(false);
			deleteAction.setEnabled(false);
			setAction.setEnabled(false);
		}
	}
	
	/**校验是否可显示状态信息
	 */
	private void validateStatsAction() {
		// Stats and keys need exactly one selected row; none or several disables both.
		if (serviceList.getSelectedIndices() == null || serviceList.getSelectedIndices().length == 0 || serviceList.getSelectedIndices().length > 1) {
			statsAction.setEnabled(false);
			keysAction.setEnabled(false);
			return;
		}
		
		// With exactly one row selected, the selected service is read and used without a null
		// check.
		ServiceMeta sm = serviceList.getSelectedService();
		statsAction.setEnabled(sm.isConnected());
		keysAction.setEnabled(sm.isConnected());
	}
	
	/**创建工具栏
	 * @return
	 */
	private JToolBar createToolBar() {
		// Get, set, delete, stats and keys start disabled, and the selection and connection
		// listeners enable them later.
		JToolBar bar = new JToolBar("Tool bar for IbatorContext", JToolBar.HORIZONTAL);
		bar.setLayout(new FlowLayout(FlowLayout.LEFT));
		JideButton button = null;
		newServiceAction = new NewServiceAction();
		bar.add(newServiceAction.getToolbarButton());
		templateAction = new TemplateAction();
		bar.add(templateAction.getToolbarButton());
		
		templateList = new JideSplitButton();
		// A click on the button body inserts the stored default template, or nothing if it is null
		// or empty.
		templateList.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				String s = (String)templateList.getClientProperty(TEMPLATE_MENU_CLIENT);
				if (s == null || s.equals("")) {
					return;
				}
				editor.insertText(s);
			}});
		bar.add(templateList);
		
		getAction = new GetAction(editor, tabPane, serviceList);
		getAction.setEnabled(false);
		button = new JideButton("");
		button.setAction(getAction);
		bar.add(button);
		
		setAction = new SetAction(editor, tabPane, serviceList);
		setAction.setEnabled(false);
		button = new JideButton("");
		button.setAction(setAction);
		bar.add(button);
		
		deleteAction = new DeleteAction(editor, tabPane, serviceList);
		deleteAction.setEnabled(false);
		button = new JideButton("");
		button.setAction(deleteAction);
		bar.add(button);
		
		statsAction = new StatsAction(editor, tabPane, serviceList);
		button = new JideButton("");
		button.setAction(statsAction);
		statsAction.setEnabled(false);
		bar.add(button);
		
		keysAction = new KeysAction(editor,tabPane, serviceList);
		button = new JideButton("");
		button.setAction(keysAction);
		keysAction.setEnabled(false);
		bar.add(button);
		
		return bar;
	}
	
	/**创建编辑器快捷菜单
	 * @return
	 */
	private JPopupMenu createEditorPopMenu() {
		// Undo, redo, cut and copy start disabled; paste is left as its action sets it.
		JPopupMenu popupMenu = new JPopupMenu();
		undoAction = new UndoAction(editor);
		undoAction.setEnabled(false);
		popupMenu.add(undoAction.getMenuItem());
		redoAction = new RedoAction(editor);
		redoAction.setEnabled(false);
		popupMenu.add(redoAction.getMenuItem());
		cutAction = new CutAction(editor);
		cutAction.setEnabled(false);
		popupMenu.add(cutAction.getMenuItem());
		copyAction = new CopyAction(editor);
		copyAction.setEnabled(false);
		popupMenu.add(copyAction.getMenuItem());
		pasteAction = new PasteAction(editor);
		popupMenu.add(pasteAction.getMenuItem());
		// Below the separator the menu shows the same action objects as the toolbar buttons.
		popupMenu.addSeparator();
		popupMenu.add(getAction.getMenuItem());
		popupMenu.add(setAction.getMenuItem());
		popupMenu.add(deleteAction.getMenuItem());
		popupMenu.add(statsAction.getMenuItem());
		popupMenu.add(keysAction.getMenuItem());
		
		return popupMenu;
	}
	
	/**
	 * Keeps the service list and the connect listener in step with services that ServiceManage
	 * adds or removes; updates are ignored.
	 */
	class FrameServiceListener implements ServiceListener {

		public void addService(ServiceChangeEvent e) {
			ServiceMeta sm = e.getService();
			serviceList.addService(sm);
			sm.addPropertyChangeListener(connectListener);
		}

		public void removeService(ServiceChangeEvent e) {
			ServiceMeta sm = e.getService();
			serviceList.removeService(sm);
			sm.removePropertyChangeListener(connectListener);
		}

		public void updateService(ServiceChangeEvent e) {
			
		}}
	
	
}
