/*
 * A Swing panel for editing the IbatorContext entries of a WebExploreConfiguration. It has a
 * toolbar on top, a searchable JList of contexts in the centre with a read-only
 * ContextSummaryPanel beside it, and a combo box of context types above the list. The constructor
 * builds the toolbar, then the list, then calls setConfig, which needs the list to exist and fills
 * its model. Selection changes drive which buttons are enabled and what the summary shows. Add and
 * edit open a ContextConfigurationDialog and write its result into the list model, delete removes
 * the selected rows, and the default context is kept only as an id that the cell renderer
 * highlights. Callers read the outcome back through getContextList, getDefaultContext and
 * validateContexts.
 */
package com.fenlanor.plugin.webexplore.ibator.gui;

import com.fenlanor.action.framework.ToolBarButton;
import com.fenlanor.plugin.webexplore.WebExplorePlugin;
import com.fenlanor.plugin.webexplore.ibator.IbatorUtil;
import com.fenlanor.plugin.webexplore.ibator.WebExploreConfiguration;
import com.fenlanor.plugin.webexplore.ibator.WorkspaceUtil;
import com.fenlanor.pub.display.GUIUtil;
import com.fenlanor.pub.parse.StringManager;
import com.fenlanor.pub.parse.StringManagerFactory;
import com.jidesoft.swing.SearchableUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.apache.ibatis.ibator.config.IbatorContext;
import org.apache.ibatis.ibator.config.TableConfiguration;

/**
 * Panel to contain {@code IbatorContext} informations. If there are many {@code
 * IbatorContext} objects, it will contain a {@link JList} .
 *
 */
public class ContextPanel extends JPanel {
	/**
	 * Localized labels and tooltips are looked up by key under this class.
	 */
	private static final StringManager stringMgr = StringManagerFactory
			.getStringManager(ContextPanel.class);
	
	/**
	 * Holds three TempContextType items; the selected item's int value is handed to
	 * WorkspaceUtil.createContext in addAction.
	 */
	private JComboBox contextTypeList;
	private JButton addBtn;
	private JButton editBtn;
	private JButton deleteBtn;
	private JButton setDefaultContext;
	private JButton configTable;
	private JToolBar toolBar;
	private JList list;
	/** To represent for the context info when selected a item */
	private ContextSummaryPanel summaryPanel;
	/**
	 * Id of the default context, compared by the renderer against each row's id; it is not checked
	 * against the ids actually present in the list.
	 */
	private String defaultContext;
	/** The {@code WebExploreConfiguration} object associated to gui */
	private WebExploreConfiguration config;
	/** The entries to compile java code */
	private List<String> classpathEntries;
	
	/**
	 * Order matters: setConfig fills the list that createContextListPanel creates, and the
	 * selection it makes fires checkButtonEnabled, which needs the toolbar buttons to exist
	 * already.
	 */
	public ContextPanel(WebExploreConfiguration config) {
		setLayout(new BorderLayout());
		//tool bar
		this.toolBar = createToolBar(config);
		this.add(toolBar, BorderLayout.NORTH);
		//create panel listing ibator contexts
		JPanel contextListPanel = createContextListPanel();
		this.add(contextListPanel, BorderLayout.CENTER);
		this.setConfig(config);
	}
	private JToolBar createToolBar(final WebExploreConfiguration config){
		JToolBar bar = new JToolBar("Tool bar for IbatorContext",JToolBar.HORIZONTAL);
		bar.setLayout(new FlowLayout(FlowLayout.LEFT));
		
		addBtn = new ToolBarButton(WebExplorePlugin.getIcon("ContextPanel.addbutton.icon"));
		addBtn.setToolTipText(stringMgr.getString("ContextPanel.addbutton.tip"));
		
		// The bookmark's connection state is read once here; nothing in this class enables the add
		// button again later.
		addBtn.setEnabled(config.getBookmarkObject().isConnected());
		
		// Picks the tooltip that matches the enabled state, so a disabled button explains itself.
		if (addBtn.isEnabled()) {
			addBtn.setToolTipText(stringMgr.getString("ContextPanel.addbutton.tip"));
		} else {
			addBtn.setToolTipText(stringMgr.getString("ContextPanel.addbutton.disabledtip"));
		}
		addBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Queues the dialog to run on the event thread after the current click has
				// finished being handled.
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {	
						addAction();
					}
				});
			}});
		
		bar.add(addBtn);
		
		editBtn = new ToolBarButton(WebExplorePlugin.getIcon("ContextPanel.editbutton.icon"));
		editBtn.setToolTipText(stringMgr.getString("ContextPanel.editbutton.tip"));
		bar.add(editBtn);
		editBtn.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {	
						editAction();
					}
				});
			}});
		// Edit, delete, set-default and table buttons start disabled; checkButtonEnabled turns
		// them on once rows are selected.
		editBtn.setEnabled(false);
		
		deleteBtn = new ToolBarButton(WebExplorePlugin.getIcon("ContextPanel.deletebutton.icon"));
		deleteBtn.setToolTipText(stringMgr.getString("ContextPanel.deletebutton.tip"));
		deleteBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Deletion runs at once, without a confirmation and without invokeLater.
				deleteAction();
			}});
		deleteBtn.setEnabled(false);
		bar.add(deleteBtn);
		
		setDefaultContext = new ToolBarButton(WebExplorePlugin.getIcon("ContextPanel.defaultcontext.icon"));
		setDefaultContext.setToolTipText(stringMgr.getString("ContextPanel.setDefaultContext.tip"));
		setDefaultContext.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				// getSelectedValue returns the first selected row; the button is only enabled when
				// exactly one row is selected.
				IbatorContext context = (IbatorContext) list.getSelectedValue();
				if (context != null) {
					setDefaultContext(context.getId());
				}
			}});
		
		setDefaultContext.setEnabled(false);
		bar.add(setDefaultContext);
		
		configTable = new ToolBarButton(WebExplorePlugin.getIcon("ContextPanel.configTable.icon"));
		configTable.setToolTipText(stringMgr.getString("ContextPanel.configTable.tip"));
		configTable.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				IbatorContext context = (IbatorContext) list.getSelectedValue();
				// The button is enabled only for a single selection while the bookmark is
				// connected, so context is the one selected row here.
				ConfigDataInfrastructure preference = IbatorUtil.buildDataConstruct(context, config.getBookmarkObject());
				
				// Any owner window that is not a Frame is cast to Dialog.
				Window parent = (Window) GUIUtil.getUpParent(ContextPanel.this, Window.class);
				SelectTableConfigurationDialog dialog = null;
				if (parent instanceof Frame) {
					dialog = new SelectTableConfigurationDialog((Frame) parent, config, context, preference);
				} else {
					//it should be Dialog
					dialog = new SelectTableConfigurationDialog((Dialog) parent, config, context, preference);
				}
				dialog.setVisible(true);
				
			}
		});
		configTable.setEnabled(false);
		bar.add(configTable);
		
		return bar;
	}
	
	/**
	 * Fill the context list with the {@code IbatorContext} objects held by the
	 * given configuration and select the default context. If the configuration
	 * has no context, the list stays empty.
	 * @param config
	 */
	public void setConfig(WebExploreConfiguration config) {
		this.config = config;
		// The default id is copied before the list is filled so the renderer can highlight it
		// straight away.
		this.defaultContext = config.getDefaultContextId();
		
		DefaultListModel model = (DefaultListModel)list.getModel();
		// Clearing first makes repeated calls replace the rows instead of appending to them.
		model.clear();
		if (config != null && config.getIbatorConfig() != null 
				&& config.getIbatorConfig().getIbatorContexts() != null) {
			// With no contexts the list stays empty and nothing is selected.
			if (config.getIbatorConfig().getIbatorContexts().size() == 0) {
				return;
			}
			for (IbatorContext context : config.getIbatorConfig().getIbatorContexts()) {
				model.addElement(context);
			}
			// Selecting the default context fires the selection listener, which sets the buttons
			// and fills the summary panel; the true argument scrolls the row into view.
			IbatorContext dc = config.getIbatorConfig().getIbatorContext(defaultContext);
			list.setSelectedValue(dc, true);
		}
	}

	/**
	 * Get all {@code IbatorContext} stored in this list.
	 * <p>
	 * If there is no any stored ibator context, a no-contained {@code List} object
	 * will be returned.
	 * @return a {@code List} object which contains all stored {@code IbatorContext}
	 */
	public List<IbatorContext> getContextList() {
		// Builds a new list in display order, so changing the returned list does not change the
		// panel, though the contexts themselves are the same objects as those in the model.
		DefaultListModel model = (DefaultListModel)list.getModel();
		int count = model.getSize();
		
		List<IbatorContext> contextList = new ArrayList<IbatorContext>(count);
		for (int i = 0; i < count; i++) {
			IbatorContext context = (IbatorContext) model.getElementAt(i);
			contextList.add(context);
		}
		
		return contextList;
	}
	
	/**
	 * Validate all the contexts in this panel
	 * @return null if no any validate error; message string otherwise
	 */
	public String validateContexts() {
		DefaultListModel model = (DefaultListModel)list.getModel();
		int count = model.getSize();
		StringBuilder sb = new StringBuilder();
		// Each context's error message goes on its own line; for example, two failing contexts
		// give "msgA\nmsgB\n".
		for (int i = 0; i < count; i++) {
			IbatorContext context = (IbatorContext) model.getElementAt(i);
			String errorMsg = WorkspaceUtil.validateContext(context);
			if (errorMsg != null) {
				sb.append(errorMsg).append("\n");
			}
		}
		
		// An empty builder means every context passed validation.
		if (sb.length() > 0) {
			return sb.toString();
		}
		
		return null;
	}
	
	/**
	 * Set the entries to compile java code
	 * @param classpathEntries
	 */
	public void setClasspathEntries(List<String> classpathEntries){
		// The reference is kept and passed to every ContextConfigurationDialog opened later by add
		// or edit.
		this.classpathEntries = classpathEntries;
	}
	
	private JPanel createContextListPanel(){
		JPanel contextListPanel = new JPanel();
		contextListPanel.setLayout(new BorderLayout());
		DefaultListModel model = new DefaultListModel();
		list = new JList(model);
		// Adds JIDE type-to-search to the list.
		SearchableUtils.installSearchable(list);
		contextListPanel.add(new JScrollPane(list), BorderLayout.CENTER);
		list.setToolTipText(stringMgr.getString("ContextPanel.list.tip"));
		
		//panel to summary ibator context info in detail
		summaryPanel = new ContextSummaryPanel(null);
		contextListPanel.add(new JScrollPane(summaryPanel), BorderLayout.EAST);
		
		JPanel addPane = new JPanel();
		addPane.setLayout(new FlowLayout(FlowLayout.LEFT));
		{
			// Labels come from keys item0 to item2; the loop index becomes the type value used by
			// addAction.
			TempContextType[] items = new TempContextType[3];
			for (int i = 0; i < items.length; i++) {
				String name = stringMgr.getString("ContextPanel.contexttype.item"+i);
				items[i] = new TempContextType(name,i);
			}
			contextTypeList = new JComboBox(items);
			addPane.add(contextTypeList);
		}
		contextListPanel.add(addPane, BorderLayout.NORTH);
		
		list.getSelectionModel().addListSelectionListener(new ListSelectionListener(){
			public void valueChanged(ListSelectionEvent e) {
				checkButtonEnabled();
				IbatorContext context = (IbatorContext) list.getSelectedValue();
				
				summaryPanel.setContext(context);
			}});
		
		list.setCellRenderer(new ContextListCellRender());
		
		//double clicked the list
		list.addMouseListener(new MouseAdapter(){
			@Override
			public void mouseClicked(MouseEvent e) {
				if (e.getButton() == MouseEvent.BUTTON1) {
					if (e.getClickCount() == 2) {
						editAction();
					}
				}
			}});
		
		return contextListPanel;
	}
	
	/**
	 * No selection disables everything; one selected row enables edit, set-default and, if
	 * connected, table configuration; several rows leave only delete enabled.
	 */
	private void checkButtonEnabled(){
		int[] selectedIndices = list.getSelectedIndices();
		if (selectedIndices == null || selectedIndices.length == 0) {
			this.editBtn.setEnabled(false);
			this.deleteBtn.setEnabled(false);
			this.setDefaultContext.setEnabled(false);
			this.configTable.setEnabled(false);
			return;
		}
		
		if (selectedIndices.length == 1) {
			this.editBtn.setEnabled(true);
			// The connection is checked at each selection change, not only at construction.
			this.configTable.setEnabled(config.getBookmarkObject().isConnected());
			this.setDefaultContext.setEnabled(true);
		} else {
			this.editBtn.setEnabled(false);
			this.configTable.setEnabled(false);
			this.setDefaultContext.setEnabled(false);
		}
		
		this.deleteBtn.setEnabled(true);
	}
	
	private void addAction() {
		IbatorContext context = null;
		TempContextType type = (TempContextType) contextTypeList.getSelectedItem();
		
		// Every branch makes the same call with the type value; a value outside 0 to 2 would leave
		// context null.
		if (type.getValue() == 0) {
			context = WorkspaceUtil.createContext(config.getBookmarkObject(), type.getValue());
		} else if (type.getValue() == 1) {
			context = WorkspaceUtil.createContext(config.getBookmarkObject(), type.getValue());
		} else if (type.getValue() == 2) {
			context = WorkspaceUtil.createContext(config.getBookmarkObject(), type.getValue());
		}
		
		// The dialog's owner must be a Frame or a Dialog; any other window type throws
		// IllegalArgumentException.
		Window window = GUIUtil.findLikelyOwnerWindow();
		
		ContextConfigurationDialog contextDialog;
		if (window instanceof Frame) {
			// getContextIds(null) passes the id of every context already in the list.
			contextDialog = new ContextConfigurationDialog(context, classpathEntries, getContextIds(null),
					config.getBookmarkObject(), (Frame) window,true);
		} else if (window instanceof Dialog){
			contextDialog = new ContextConfigurationDialog(context, classpathEntries, getContextIds(null),
					config.getBookmarkObject(), (Dialog) window,true);
		} else {
			throw new IllegalArgumentException("Unknown window type : " + window.getClass().getName());
		}
		contextDialog.setVisible(true);
		// The dialog is created with true and read right after setVisible returns; a null result
		// adds nothing, while a non-null one is appended at the end of the list without being
		// selected.
		context = contextDialog.getResult();
		if (context != null) {
			DefaultListModel model = (DefaultListModel)list.getModel();
			model.addElement(context);
		}
	}
	
	/**
	 * Returns the ids of all rows except those equal to exceptedId; with ids [a, b, c] and
	 * exceptedId "b" it returns [a, c]. A non-null exceptedId needs at least one row, because the
	 * capacity count - 1 would otherwise be negative and ArrayList rejects it.
	 */
	private String[] getContextIds(String exceptedId) {
		DefaultListModel model = (DefaultListModel)list.getModel();
		int count = model.getSize();
		List<String> idList = new ArrayList<String>(exceptedId == null ? count : count - 1);
		for (int i = 0; i < count; i++) {
			String id = ((IbatorContext)model.get(i)).getId();
			if (exceptedId == null || (!exceptedId.equals(id))) {
				idList.add(id);
			}
		}
		return idList.toArray(new String[idList.size()]);
	}
	
	private void editAction(){
		// With several rows selected, for example by a double-click, only the first selected row
		// is edited.
		Object ob = list.getSelectedValue();
		if (ob == null) {
			return;
		}
		
		DefaultListModel model = (DefaultListModel)list.getModel();
		int selectedIndex = model.indexOf(ob);
		
		IbatorContext context =(IbatorContext) ob;
		
		Window window = GUIUtil.findLikelyOwnerWindow();
		
		ContextConfigurationDialog contextDialog;
		if (window instanceof Frame) {
			// The context's own id is left out of the list passed, so keeping the same id is not
			// counted against it.
			contextDialog = new ContextConfigurationDialog(context, classpathEntries, getContextIds(context.getId()),
					config.getBookmarkObject(), (Frame) window,true);
		} else if (window instanceof Dialog){
			contextDialog = new ContextConfigurationDialog(context, classpathEntries, getContextIds(context.getId()),
					config.getBookmarkObject(), (Dialog) window,true);
		} else {
			throw new IllegalArgumentException("Unknown window type : " + window.getClass().getName());
		}
		contextDialog.setVisible(true);
		IbatorContext result = contextDialog.getResult();
		
		if (result != null) {
			// The result's table configurations are replaced with those of the edited context, so
			// tables set up through the table dialog carry over after an edit.
			result.getTableConfigurations().clear();
			result.getTableConfigurations().addAll(context.getTableConfigurations());
			// The row is replaced at the same index, then the summary is refreshed and the row is
			// selected again so the panel matches the new object.
			model.set(selectedIndex, result);
			summaryPanel.setContext(result);
			list.setSelectedIndex(selectedIndex);
			list.repaint();
		}
	}
	
	private void deleteAction(){
		Object[] ob = list.getSelectedValues();
		if (ob == null || ob.length == 0) {
			return;
		}
		
		DefaultListModel model = (DefaultListModel)list.getModel();
		// removeElement drops the first equal element for each selected value; defaultContext is
		// left unchanged even if its context is deleted.
		for (Object item : ob) 
			model.removeElement(item);
	}
	
	/**
	 * Set the default context
	 * @param id
	 */
	private void setDefaultContext(String id) {
		// A null id is ignored; the repaint makes the renderer restyle each row, and the new id is
		// only exposed through getDefaultContext.
		if (id == null){
			return;
		}
		defaultContext = id;
		list.repaint();
	}
	
	/**
	 * Shows each row as its context id, with the default context bold in a fixed green, and shows
	 * the ok icon when the context has at least one table configuration, otherwise the error icon.
	 */
	class ContextListCellRender extends DefaultListCellRenderer {
		private Color defaultColor;
		private Color normalColor;
		private Icon okIcon = WebExplorePlugin.getIcon("ContextPanel.ok.icon");
		private Icon errorIcon = WebExplorePlugin.getIcon("ContextPanel.error.icon");
		private Font defaultFont;
		private Font normalFont;
		
		/**
		 * Normal colour and font are taken from a fresh JLabel, so non-default rows use the
		 * current look and feel's label style.
		 */
		public ContextListCellRender(){
			JLabel label = new JLabel();
			normalColor = label.getForeground();
			normalFont = label.getFont();
			defaultFont = new Font(normalFont.getFamily(), Font.BOLD, normalFont.getSize());
			
			defaultColor = new Color(66,205,87);
			
			
		}

		
		@Override
		public Component getListCellRendererComponent(JList list,
				Object value, int index, boolean isSelected,
				boolean cellHasFocus) {
			// The superclass sets the selection background and borders; the foreground is then
			// overridden, so even selected rows keep the default or normal colour.
			JLabel label = (JLabel) super.getListCellRendererComponent(list,
					value, index, isSelected, cellHasFocus);
			IbatorContext context = (IbatorContext) value;
			label.setText(context.getId());
			
			if (context.getId().equals(defaultContext)){
				label.setForeground(defaultColor);
				label.setFont(defaultFont);
			} else {
				label.setForeground(normalColor);
				label.setFont(normalFont);
			}
			
			List<TableConfiguration> tableConfiguration = context.getTableConfigurations();
			if (tableConfiguration != null && tableConfiguration.size() > 0){
				label.setIcon(okIcon);
			} else {
				label.setIcon(errorIcon);
			}
			return label;
		}
	}
	
	/**
	 * Item type for the context-type combo; toString returns the localized name the combo shows,
	 * and value is the type number passed to createContext.
	 */
	class TempContextType {
		private String name;
		private int value;
		public TempContextType(String name, int value) {
			super();
			this.name = name;
			this.value = value;
		}
		public String getName() {
			return name;
		}
		public void setName(String name) {
			this.name = name;
		}
		public int getValue() {
			return value;
		}
		public void setValue(int value) {
			this.value = value;
		}
		
		@Override
		public String toString() {
			return name;
		}
		
		
	}


	/**
	 * May return an id that no longer matches any row, for example after that context was deleted.
	 */
	public String getDefaultContext() {
		return defaultContext;
	}
}
