/*
 * Shows a checkbox tree of a bookmark's catalogs, schemas, tables and columns beside a
 * card-switched summary of the stored table configuration or column override, and turns the
 * checked nodes into TableConfiguration objects for generation. Tree selection events and checkbox
 * events both go through changePanelByNode and checkButtonEnabled, which keep the summary card and
 * the edit and view actions in step with the focused node. getSelectedTables and
 * getSelectedTableCount walk the checked nodes with matchers, reusing configurations stored in
 * preference and creating default ones otherwise. The edit dialogs write their results back
 * through preference.modifyTableConfig. The tree root, parentContext and preference are state
 * shared by all methods, and rebuild replaces them together.
 */
package com.fenlanor.plugin.webexplore.ibator.gui;

import com.fenlanor.plugin.webexplore.WebExplorePlugin;
import com.fenlanor.plugin.webexplore.gui.component.TableConfigSelectableTree;
import com.fenlanor.plugin.webexplore.gui.component.TableConfigTreeInitializer;
import com.fenlanor.plugin.webexplore.gui.component.TableConfigTreeNode;
import com.fenlanor.plugin.webexplore.gui.component.TreeNodeCheckChangeListener;
import com.fenlanor.plugin.webexplore.gui.component.TreeNodeCheckEvent;
import com.fenlanor.plugin.webexplore.gui.component.WatermarkViewport;
import com.fenlanor.plugin.webexplore.ibator.IbatorUtil;
import com.fenlanor.plugin.webexplore.ibator.WebExploreConfiguration;
import com.fenlanor.plugin.webexplore.ibator.WorkspaceUtil;
import com.fenlanor.pub.component.RenderButton;
import com.fenlanor.pub.component.selectabletree.SelectableTreeNode;
import com.fenlanor.pub.display.GUIUtil;
import com.fenlanor.pub.display.PopMenuMouseListener;
import com.fenlanor.pub.parse.StringManager;
import com.fenlanor.pub.parse.StringManagerFactory;
import com.fenlanor.sql.model.Catalog;
import com.fenlanor.sql.model.Column;
import com.fenlanor.sql.model.Entity;
import com.fenlanor.sql.model.Schema;
import com.fenlanor.system.menubuild.IconResource;
import com.fenlanor.view.bookmarkview.BookmarkTreeUtil;
import com.fenlanor.view.bookmarkview.ISelectableNodeMatch;
import com.fenlanor.view.bookmarkview.model.DefaultTreeNode;
import com.fenlanor.view.bookmarkview.model.EntityGroup;
import com.fenlanor.view.bookmarkview.model.Identifier;
import com.fenlanor.view.bookmarkview.model.RootNode;
import com.fenlanor.view.log.LogProxy;
import com.jidesoft.swing.DefaultOverlayable;
import com.jidesoft.swing.JideButton;
import com.jidesoft.swing.MultilineLabel;

import info.clearthought.layout.TableLayout;

import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import org.apache.ibatis.ibator.config.ColumnOverride;
import org.apache.ibatis.ibator.config.IbatorContext;
import org.apache.ibatis.ibator.config.IgnoredColumn;
import org.apache.ibatis.ibator.config.TableConfiguration;

public class SelectTableConfigurationPanel extends JPanel
{
	/**
	 * Layout modes: MINI narrows the summary column from 350 to 250 pixels and skips building the
	 * bookmark subtree in the constructor, so the tree holds only the hidden root until rebuild
	 * supplies a child.
	 */
	public static final int TABLECONFIGPANEL_TYPE_NORMAL = 0;
	public static final int TABLECONFIGPANEL_TYPE_MINI = 1;
	
	private static final StringManager stringMgr =
        StringManagerFactory.getStringManager(SelectTableConfigurationPanel.class);
	
	/**
	 * Names under which the three summary cards are registered in summaryPanel's CardLayout;
	 * showCard switches between them by these keys.
	 */
	private static final String CARD_EMPTYPANEL = "empty.panel";
	private static final String CARD_TABLECONFIG_PANEL = "tableconfig.panel";
	private static final String CARD_COLUMNCONFIG_PANEL = "columnconfig.panel";
	/**
	 * Hidden tree root, created once; rebuild swaps its children instead of replacing it, so the
	 * tree model keeps the same root object.
	 */
	private DefaultTreeNode root = null;
	
	private TableConfigSelectableTree tree;
	private JideButton viewContextBtn;
	private JPanel summaryPanel;
	private CardLayout cardLayout;
	
	private JPanel emptyPanel;
	
	private TableConfigSummaryPanel tableConfigSummaryPane;
	private DefaultOverlayable tableOverlayer;
	private ColumnConfigSummaryPanel columnConfigSummaryPane;
	private DefaultOverlayable columnOverlayer;
	private JButton editBtn;
	
	/**
	 * Required; the constructor rejects null.
	 */
	private WebExploreConfiguration weConfig;
	
	/**
	 * May be null after the two-argument constructor; the context link then shows empty text and
	 * warns when clicked.
	 */
	private IbatorContext parentContext;
	
	/**
	 * Lookup and store of table configurations keyed by qualified table name; every summary, edit
	 * and selection path reads it.
	 */
	private ConfigDataInfrastructure preference;
	
	private int type;
	
	/**
	 * Shared by the edit button and the popup menu, so enabling one enables the other.
	 */
	private Action configAction;
	private Action viewInfoAction;
	
	/**
	 * Leaves context and preference null until rebuild provides them.
	 */
	public SelectTableConfigurationPanel(WebExploreConfiguration weConfig, int type)
	{
		this(weConfig, null, null, type);
	}
	
	public SelectTableConfigurationPanel(WebExploreConfiguration weConfig, IbatorContext parentContext,
			ConfigDataInfrastructure preference)
	{
		this(weConfig, parentContext, preference, TABLECONFIGPANEL_TYPE_NORMAL);
	}
	
	/**
	 * Builds the whole panel in order: context link, edit button, tree, then summary cards. The
	 * summary starts on the empty card.
	 */
	public SelectTableConfigurationPanel(WebExploreConfiguration weConfig, IbatorContext parentContext,
			ConfigDataInfrastructure preference, int type)
	{
		super();
		if(weConfig == null) {
			throw new IllegalArgumentException("WebExplore Configuration must not be null!");
		}

		this.type = type;
		this.weConfig = weConfig;
		this.parentContext = parentContext;
		this.preference = preference;
		
		int previewPanelWidth = 350;
		if(this.type == TABLECONFIGPANEL_TYPE_MINI) {
			previewPanelWidth = 250;
		}
        
        // Column 0 fills the width and column 1 has the fixed preview width. Row 0 takes its
        // preferred height for the context link and edit button, and row 1 fills with the tree and
        // the summary.
        double p = TableLayout.PREFERRED;
        double[][] size = {{TableLayout.FILL, previewPanelWidth},// Columns
        		{p,TableLayout.FILL}};// Rows
        setLayout(new TableLayout(size));
        
        JPanel contextPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        JLabel contextLabel = new JLabel(stringMgr.getString("SelectTableConfigurationPanel.contextPanel.context"));
        contextPanel.add(contextLabel);
        viewContextBtn = new JideButton(parentContext == null ? "" : parentContext.getId());
        viewContextBtn.setButtonStyle(JideButton.HYPERLINK_STYLE);
        contextPanel.add(viewContextBtn);
        viewContextBtn.addActionListener(new ActionListener(){

			@Override
			public void actionPerformed(ActionEvent e) {
				// Without a context there is nothing to show, so the user gets a warning instead
				// of a dialog.
				if(SelectTableConfigurationPanel.this.parentContext == null) {
					JOptionPane.showMessageDialog(SelectTableConfigurationPanel.this, stringMgr.getString("SelectTableConfigurationPanel.noContext"), "warning!", JOptionPane.WARNING_MESSAGE);
					return;
				}
				
				// The context dialog is owned by the nearest enclosing Dialog that
				// GUIUtil.getUpParent finds.
				Dialog owner = (Dialog)GUIUtil.getUpParent(SelectTableConfigurationPanel.this, Dialog.class);
				ContextConfigurationDialog ccd = new ContextConfigurationDialog(owner, SelectTableConfigurationPanel.this.parentContext);
				ccd.setVisible(true);
			}
        	
        });


        add(contextPanel, "0, 0");

        //编辑按钮面板，右上角
        initActions();
        JPanel editPanel = new JPanel();
        editPanel.setLayout(new BoxLayout(editPanel, BoxLayout.X_AXIS));
        editPanel.add(new JLabel(stringMgr.getString("SelectTableConfigurationPanel.summarypanel.bordertitle")));
        editBtn = new RenderButton();
        editPanel.add(editBtn);
        editBtn.setAction(configAction);
        add(editPanel, "1, 0");

        
        // Wraps a RootNode labelled "ROOT"; it is never displayed because setRootVisible(false) is
        // set below.
        root = new TableConfigTreeNode(new RootNode("ROOT", weConfig.getBookmarkObject()));
        
        // Only the normal mode fills the tree here. A connected bookmark reuses its live tree node
        // looked up by alias; otherwise a single node carries a message text. The node is
        // transformed into TableConfigTreeNode form with an initializer built from preference
        // before it is attached.
        if(type == TABLECONFIGPANEL_TYPE_NORMAL)
        {
        	DefaultTreeNode node = null;
        	if(weConfig.getBookmarkObject().isConnected())
        	{
        		node = BookmarkTreeUtil.getInstance().getBookMarkNodeByAlias(weConfig.getBookmarkObject().getAliasName());
        	}else
        	{
    			node = new DefaultTreeNode(new RootNode("The bookmark doesn't connect to database!", weConfig.getBookmarkObject()));
        	}
        	
        	TableConfigTreeInitializer initializer = new TableConfigTreeInitializer(preference);
        	TableConfigTreeNode selectableNode = TableConfigTreeNode.transform2TableConfigNode(node, null, initializer);
        	initializer.doInit(selectableNode, true);
        	root.add(selectableNode);
        }
        
        tree = new TableConfigSelectableTree(root);
        tree.setRowHeight(20);
        // Discontiguous selection lets the user pick several tables for one batch edit.
        tree.getSelectionModel().setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
        tree.getSelectionModel().addTreeSelectionListener(new TreeSelectionListener(){

			@Override
			public void valueChanged(TreeSelectionEvent e) {
				updateStatusBySelection();
			}
        	
        });
        // A checkbox change refreshes the summary for the changed node and recomputes the actions
        // as if it were the only selected node. The one-element path is enough because
        // checkButtonEnabled reads only each path's last component.
        tree.addTreeNodeCheckChangeListener(new TreeNodeCheckChangeListener(){

			@Override
			public void checkChanged(TreeNodeCheckEvent event) {
				changePanelByNode(event.getNode());
				
				TreePath[] treePath = new TreePath[1];
				treePath[0] = new TreePath(event.getNode());
				checkButtonEnabled(treePath);
			}
        });
        tree.setRootVisible(false);
        BookmarkTreeUtil.expandAllNodes(tree);
        
        // The menu holds the same Action objects as the edit button, so their enabled state stays
        // shared.
        JPopupMenu popMenu =createPopupMenu();
        tree.addMouseListener(new PopMenuMouseListener(){

			@Override
			public void mouseReleased(MouseEvent e) {
				// The popup check runs on mouse release.
				if(isPopupTrigger(e)) {
					popMenu.show(tree, e.getX(), e.getY());
				}
			}
        });
        
        add(new JScrollPane(tree), "0, 1");
        
        
        summaryPanel = new JPanel();
        cardLayout = new CardLayout();
        summaryPanel.setLayout(cardLayout);

        
        emptyPanel = new JPanel();
        summaryPanel.add(emptyPanel, CARD_EMPTYPANEL);
        
        // The table summary is drawn at 0.2 alpha under an overlay prompt; refreshTableSummary
        // hides the overlay once a non-default configuration is shown.
        tableConfigSummaryPane = new TableConfigSummaryPanel();
        tableConfigSummaryPane.setAlpha(0.2f);
        JScrollPane tableScrollPane = new JScrollPane();
        WatermarkViewport tableViewPort = new WatermarkViewport();
        tableViewPort.setView(tableConfigSummaryPane);
        tableScrollPane.setViewport(tableViewPort);
        tableOverlayer = new DefaultOverlayable(tableScrollPane);
        JPanel additionPanel = new JPanel();
        additionPanel.setLayout(new BoxLayout(additionPanel, BoxLayout.X_AXIS));
        additionPanel.setOpaque(false);
        additionPanel.add(new JLabel(WebExplorePlugin.getIcon("SelectTableConfigurationPanel.defaultconfig.prompt.icon")));
        MultilineLabel tablePrompt = new MultilineLabel(stringMgr.getString("SelectTableConfigurationPanel.tableconfig.default.prompt.label"));
        Font f = tablePrompt.getFont();
        tablePrompt.setColumns(20);
        tablePrompt.setFont(new Font(f.getFamily(), f.getStyle(), 14));
        tablePrompt.setForeground(Color.BLUE);
        additionPanel.add(tablePrompt);
        tableOverlayer.addOverlayComponent(additionPanel);
        tableOverlayer.setOverlayVisible(true);
        summaryPanel.add(addBorderToComponent(tableOverlayer,
        		stringMgr.getString("SelectTableConfigurationPanel.tableConfigSummaryPane.bordertitle")), CARD_TABLECONFIG_PANEL);
        
        // Same structure as the table card: the column summary goes in a watermark viewport under
        // an overlay prompt that refreshColumnSummary toggles.
        columnConfigSummaryPane = new ColumnConfigSummaryPanel();
        JScrollPane columnScrollPane = new JScrollPane();
        WatermarkViewport columnViewPort = new WatermarkViewport();
        columnViewPort.setView(columnConfigSummaryPane);
        columnScrollPane.setViewport(columnViewPort);
        columnOverlayer = new DefaultOverlayable(columnScrollPane);
        additionPanel = new JPanel(new FlowLayout());
        additionPanel.setOpaque(false);
        additionPanel.setLayout(new BoxLayout(additionPanel, BoxLayout.X_AXIS));
        additionPanel.add(new JLabel(WebExplorePlugin.getIcon("SelectTableConfigurationPanel.defaultconfig.prompt.icon")));
        MultilineLabel columnPrompt = new MultilineLabel(stringMgr.getString("SelectTableConfigurationPanel.columnconfig.default.prompt.label"));
        f = columnPrompt.getFont();
        columnPrompt.setFont(new Font(f.getFamily(), f.getStyle(), 14));
        columnPrompt.setColumns(20);
        columnPrompt.setForeground(Color.BLUE);
        additionPanel.add(columnPrompt);
        columnOverlayer.addOverlayComponent(additionPanel);
        columnOverlayer.setOverlayVisible(true);
        summaryPanel.add(addBorderToComponent(columnOverlayer,
        		stringMgr.getString("SelectTableConfigurationPanel.columnConfigSummaryPane.bordertitle")), CARD_COLUMNCONFIG_PANEL);
        

        // Starts on the empty card until a node is focused.
        showCard(CARD_EMPTYPANEL);
        add(summaryPanel, "1, 1");
	}
	
	/**
	 * A null context returns at once and keeps the current tree and settings. Otherwise the root's
	 * children are replaced by rootNode, and the root is set on the model again so the tree
	 * reloads its structure. The tree is then re-expanded and the summary and actions are
	 * re-synced with the current selection.
	 */
	public void rebuild(TableConfigTreeNode rootNode, IbatorContext context, ConfigDataInfrastructure preference)
	{
		if(context == null)
		{
			return;
		}
		
		parentContext = context;
		this.preference = preference;
		
		viewContextBtn.setText(parentContext == null ? "" : parentContext.getId());
		
		root.removeAllChildren();
		root.add(rootNode);
        
		DefaultTreeModel model = (DefaultTreeModel)tree.getModel();
		model.setRoot(root);
        
        BookmarkTreeUtil.expandAllNodes(tree);
        
        updateStatusBySelection();
	}
	
	/**
	 * Exactly one selected path shows that node's summary. No selection or several selected paths
	 * show the empty card. The action state is always computed from the full path array.
	 */
	public void updateStatusBySelection()
	{
		TreePath[] tps = tree.getSelectionPaths();
        if(tps != null && tps.length == 1) {
        	SelectableTreeNode node = (SelectableTreeNode) tps[0].getLastPathComponent();
        	changePanelByNode(node);
        }else {
        	changePanelByNode(null);
        }
        
        checkButtonEnabled(tps);

	}
	
	/**
	 * Each checked node is matched to a TableConfiguration, a List of them, or null to contribute
	 * nothing. Tables keep their stored configuration or get a new default one. Catalog, schema
	 * and group nodes that are collapsed stand for all their tables through a "*" entity name.
	 */
	public List<TableConfiguration> getSelectedTables() {
		return BookmarkTreeUtil.getInstance().getSelectedSuitableNodes(tree, new ISelectableNodeMatch(){
			// Cached per call of getSelectedTables, so the schema metadata is fetched once for all
			// catalog nodes. If the fetch fails the field stays null and the next catalog node
			// tries again.
			private Schema[] schemas = null;
			@Override
			public Object match(SelectableTreeNode node) {
				// Unchecked nodes never yield a configuration.
				if(!node.getSelected()) {
					return null;
				}
				Identifier id = (Identifier)node.getUserObject();
				int type = id.getType();
				// The data object of a type 10 node is cast to Entity. Its key is the quote-free
				// qualified name, honouring preference's catalog and schema support flags.
				if(type == 10)
				{
					Entity entity = (Entity)id.getDataObject();
					String key = IbatorUtil.generateQualifiedNameWithoutQuote(entity, preference.isSupportCatalog(), preference.isSupportSchema());
					TableConfiguration tableConfig = preference.retrieveTableConfig(key);
					if(tableConfig == null) {
						tableConfig = IbatorUtil.createTableConfigByEntity(entity, parentContext);
						IbatorUtil.setTableConfigurationAsDefault(tableConfig, true);
					}
					// True when the key is already stored. The configuration is then copied once,
					// with its column overrides and ignored columns, before the first change, so
					// the edits apply to the copy and not to the retrieved configuration.
					boolean needsCopy = preference.getName2Config().containsKey(key)	;
			        // Makes the column checkboxes match the configuration. An unchecked column
			        // becomes ignored and loses any override, and a checked column that was
			        // ignored is restored. Example: A is checked, B is unchecked, and the stored
			        // config ignores A. A triggers the single copy and is removed from the ignored
			        // set, then B is added as ignored on that same copy.
			        int count = node.getChildCount();
					for(int i = 0; i < count; i++) {
						SelectableTreeNode child = (SelectableTreeNode) node.getChildAt(i);
						Column col = (Column)((Identifier)child.getUserObject()).getDataObject();
						if(!child.getSelected()) {
							if(!tableConfig.isColumnIgnored(col.getName())) {
								if(needsCopy) {
									tableConfig = WorkspaceUtil.copyTableConfiguration(tableConfig, parentContext, true, true);
									needsCopy = false;
								}
								tableConfig.addIgnoredColumn(new IgnoredColumn(col.getName()));
							}
							// A column that was already ignored but still has an override also
							// needs the copy before the override is removed.
							if(needsCopy && tableConfig.getColumnOverride(col.getName()) != null) {
								tableConfig = WorkspaceUtil.copyTableConfiguration(tableConfig, parentContext, true, true);
								needsCopy = false;
							}
							tableConfig.removeColumnOverrideByColumn(col.getName());
						}else {
							if(tableConfig.isColumnIgnored(col.getName())) {
								if(needsCopy) {
									tableConfig = WorkspaceUtil.copyTableConfiguration(tableConfig, parentContext, true, true);
									needsCopy = false;
								}
								tableConfig.removeIgnoredColumn(col.getName());
							}
						}
					}
					return tableConfig;
				}else if(type == 5) {
					if(node.isExpanded()) {
						return null;
					}else {
						List<TableConfiguration> tcs = new ArrayList<TableConfiguration>();
						Catalog catalogNode = (Catalog)id.getDataObject();
						// With schema support, every schema whose catalog name equals this catalog
						// adds a wildcard config, or the stored list, to tcs. Without schema
						// support the catalog alone gives one result.
						if(preference.isSupportSchema()) {
							if(schemas == null) {
								try {
									schemas = id.getBookmark().getDbInfoProvider().getDatabaseMetaData().getSchemas();
								} catch (Exception e) {
									LogProxy.errorReport(e);
									// On a metadata failure the error is reported and the catalog
									// yields nothing.
									return null;
								}
							}
							for(Schema s : schemas) {
								if(s.getCatalog().equals(catalogNode.getName())) {
									Object returnObj = createCatalogAndSchemaConfig(catalogNode.getName(), s.getName(), "*");
									if(returnObj instanceof Collection) {
										tcs.addAll((Collection)returnObj);
									}else {
										tcs.add((TableConfiguration)returnObj);
									}
								}
							}
						}else {
							return createCatalogAndSchemaConfig(catalogNode.getName(), null, "*");
						}
						return tcs;
					}
				}else if(type == 6) {
					if(node.isExpanded()) {
						return null;
					}else {
						Schema schemaNode = (Schema)id.getDataObject();
						return createCatalogAndSchemaConfig(null, schemaNode.getName(), "*");
					}
				}else if(type == 9) {
					if(node.isExpanded()) {
						return null;
					}else {
						if(preference.isSupportSchema()) {
							Schema schema = (Schema) ((EntityGroup)id.getDataObject()).getParentObject();
							return createCatalogAndSchemaConfig(schema.getCatalog(), schema.getName(), "*");
						}else if(preference.isSupportCatalog()) {
							Catalog catalog =(Catalog) ((EntityGroup)id.getDataObject()).getParentObject();
							return createCatalogAndSchemaConfig(catalog.getName(), null, "*");
						}else {
							return null;
						}
					}
				}else
				{
					return null;
				}
			}

		});
	}
	
	/**
	 * Returns either one TableConfiguration or a List of them. A configuration stored under the
	 * exact key wins. For the "*" entity with nothing stored, if preference reports configurations
	 * under the catalog and schema prefix, the method returns those stored configurations whose
	 * catalog and schema match exactly. Otherwise it creates a default configuration marked as
	 * default. Example: catalog "c", no schema, no stored "c.*" key, but stored tables under "c"
	 * gives a list of those tables.
	 */
	private Object createCatalogAndSchemaConfig(String catalog, String schema, String entity) {
		String key = IbatorUtil.generateQualifiedNameWithoutQuote(catalog, schema, entity, preference.isSupportCatalog(), preference.isSupportSchema());
		TableConfiguration tableConfig = preference.retrieveTableConfig(key);
		if("*".equals(entity) && tableConfig == null) {
			String catalogAndSchema = IbatorUtil.generateCatalogAndSchema(catalog, schema, preference.isSupportCatalog(), preference.isSupportSchema());
			if(preference.hasTableConfigWithPrefix(catalogAndSchema)) {
				List<TableConfiguration> tableConfigList = new ArrayList<TableConfiguration>();
				for(TableConfiguration tc : preference.getName2Config().values()) {
					if(isChildOfCatalog(catalog, schema, tc)) {
						tableConfigList.add(tc);
					}
				}
				return tableConfigList;
			}
		}
		if(tableConfig == null) {
			tableConfig = IbatorUtil.createTableConfigByEntity(catalog, schema, entity, parentContext);
			IbatorUtil.setTableConfigurationAsDefault(tableConfig, true);
		}
		return tableConfig;

	}
	
	/**
	 * Null-aware equality on both parts, where a null argument matches only a null value in tc.
	 * Example: catalog "c" and schema null match a config for ("c", null) but not one for ("c",
	 * "s").
	 */
	private boolean isChildOfCatalog(String catalog, String schema, TableConfiguration tc) {
		if(catalog == null) {
			if(tc.getCatalog() != null) {
				return false;
			}
		}else {
			if(!catalog.equals(tc.getCatalog())) {
				return false;
			}
		}
		if(schema == null) {
			if(tc.getSchema() != null) {
				return false;
			}
		}else {
			if(!schema.equals(tc.getSchema())) {
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Counts through the matcher's side effect and ignores the returned nodes. A collapsed
	 * catalog, schema or group counts as one, whatever number of tables it covers.
	 */
	public int getSelectedTableCount() {
		SelectedTableCountMatcher matcher = new SelectedTableCountMatcher();
		BookmarkTreeUtil.getInstance().getSelectedSuitableNodes(tree, matcher);
		return matcher.selectedTableCount;
	}
	
	/**
	 * Both actions start disabled, and checkButtonEnabled turns them on.
	 */
	private void initActions() {
		//edit configuration
        configAction = new AbstractAction(){

			@Override
			public void actionPerformed(ActionEvent e) {
				 // With one path, a table opens the table dialog with its stored config or a new
				 // one not marked default. A type 11 or 12 column opens the column dialog with its
				 // table's stored config, which may be null. Several paths share one fresh
				 // TableConfiguration for all entities, and the action stops if any of them is not
				 // a type 10 node.
				 TreePath[] tps = tree.getSelectionPaths();
				 if(tps == null || tps.length == 0) {
					 return;
				 }else if(tps.length == 1) {
					 Identifier id = (Identifier) ((DefaultTreeNode)tps[0].getLastPathComponent()).getUserObject();
					 if(id.getType() == 10) {
						 //编辑表的配置信息
						Entity table = (Entity) id.getDataObject();
						String qualifiedName = IbatorUtil.generateQualifiedNameWithoutQuote(table, preference.isSupportCatalog(), preference.isSupportSchema());
						TableConfiguration tc = preference.retrieveTableConfig(qualifiedName);
						if(tc == null) {
							tc = IbatorUtil.createTableConfigByEntity(table, parentContext);
						}
						editMultiplyTableConfig(tc, table);
						 
					 }else if(id.getType() == 11 || id.getType() == 12) {
						//编辑字段的配置信息
						Column column = (Column) id.getDataObject();
						 Entity table = column.getParentEntity();
						 String qualifiedName = IbatorUtil.generateQualifiedNameWithoutQuote(table, preference.isSupportCatalog(), preference.isSupportSchema());
						 TableConfiguration tc = preference.retrieveTableConfig(qualifiedName);
						 editColumnConfig(tc, column);
					 }
				 }else {
					 //多选了多个表
					 TableConfiguration tc = new TableConfiguration(parentContext);
					 Entity[] entities = new Entity[tps.length];
					 for(int i = 0; i <tps.length; i++) {
						 DefaultTreeNode node = (DefaultTreeNode)tps[i].getLastPathComponent();
						 Identifier id = (Identifier) node.getUserObject();
						 if(id.getType() != 10) {
							 return;
						 }
						 entities[i] = (Entity)id.getDataObject();
					 }
					 editMultiplyTableConfig(tc, entities);
				 }
				 
			}
        };
        configAction.putValue(Action.SMALL_ICON, IconResource.getBlankIcon());
		configAction.putValue(Action.NAME, stringMgr.getString("SelectTableConfigurationPanel.editPanel.editBtn.label"));
		configAction.setEnabled(false);
		//view infomation
		viewInfoAction = new AbstractAction(){

			@Override
			public void actionPerformed(ActionEvent e) {
				// Shows properties for the lead selection path only. Failures are reported to the
				// log instead of propagating.
				TreePath treePath = tree.getSelectionPath();
				if(treePath == null) {
					return;
				}
				DefaultTreeNode treeNode = (DefaultTreeNode) treePath.getLastPathComponent();
				Identifier id = (Identifier) treeNode.getUserObject();
				try {
					id.property();
				} catch (Exception e1) {
					LogProxy.errorReport(e1.getMessage(), e1);
				}
			}
			
		};
		viewInfoAction.putValue(Action.SMALL_ICON, IconResource.getBlankIcon());
		viewInfoAction.putValue(Action.NAME, stringMgr.getString("SelectTableConfigurationPanel.viewaction.name"));
		viewInfoAction.setEnabled(false);
	}

	
	private JPopupMenu createPopupMenu() {
		//create popup menu
		JPopupMenu popupMenu = new JPopupMenu();
		JMenuItem configMenu = new JMenuItem(configAction);
		popupMenu.add(configMenu);
		
		//info
		JMenuItem viewInfoMenu = new JMenuItem(viewInfoAction);
		popupMenu.add(viewInfoMenu);
		return popupMenu;
	}
	
	/**
	 * The dialog's owner is the likely owner window, cast to Dialog or Frame. getResult is read
	 * right after setVisible, which relies on the dialog blocking until it is closed. Each
	 * returned config is stored under its own qualified name. The summary is refreshed only for a
	 * single result, paired with the first entity.
	 */
	private void editMultiplyTableConfig(TableConfiguration tableConfig, Entity... entities) {
		if(entities == null || entities.length == 0) {
			return;
		}
		Window parent = GUIUtil.findLikelyOwnerWindow();
		TableConfigurationDialog dialog = null;
		if(entities.length == 1) {
			if(parent instanceof Dialog) {
				 dialog = new TableConfigurationDialog((Dialog)parent, parentContext, tableConfig, entities[0]);
			}else {
				 dialog = new TableConfigurationDialog((Frame)parent, parentContext, tableConfig, entities[0]);
			}
		}else {
			if(parent instanceof Dialog) {
				 dialog = new TableConfigurationDialog((Dialog)parent, parentContext, tableConfig, entities);
			}else {
				 dialog = new TableConfigurationDialog((Frame)parent, parentContext, tableConfig, entities);
			}

		}
		dialog.setVisible(true);
		TableConfiguration[] tcs = dialog.getResult();
		if(tcs != null && tcs.length > 0) {
			for(TableConfiguration tc : tcs) {
				String key = IbatorUtil.generateQualifiedNameWithoutQuote(tc, preference.isSupportCatalog(), preference.isSupportSchema());
				preference.modifyTableConfig(key, tc);
			}
			if(tcs.length == 1) {
				refreshTableSummary(tcs[0], entities[0]);
			}
		}
	}
	
	/**
	 * The dialog starts from the column's stored override or a default one. On confirmation, a
	 * missing table config is created, marked default and stored first; an existing one is changed
	 * in place. The old override for the column is removed before the result is added, so there is
	 * at most one per column.
	 */
	private void editColumnConfig(TableConfiguration tableConfig, Column column) {
		ColumnOverride co = null;
		if(tableConfig == null) {
			co = IbatorUtil.createDefaultColumnOverride(column, parentContext);
		}else {
			co = tableConfig.getColumnOverride(column.getName());
			if(co == null) {
				co = IbatorUtil.createDefaultColumnOverride(column, parentContext);
			}
		}
		Window parent = GUIUtil.findLikelyOwnerWindow();
		ColumnConfigDialog dialog =null;
					 if(parent instanceof Dialog) {
						 dialog = new ColumnConfigDialog((Dialog)parent, co, column.getParentEntity().getQualifiedName());
					 }else {
						 dialog = new ColumnConfigDialog((Frame)parent, co, column.getParentEntity().getQualifiedName());
					 }
					 dialog.setVisible(true);
					 ColumnOverride result = dialog.getResult();
					 if(result != null) {
						 if(tableConfig == null) {
							 tableConfig = IbatorUtil.createTableConfigByEntity(column.getParentEntity(), parentContext);
							 IbatorUtil.setTableConfigurationAsDefault(tableConfig, true);
							 String key = IbatorUtil.generateQualifiedNameWithoutQuote(column.getParentEntity(), preference.isSupportCatalog(), preference.isSupportSchema());
							 preference.modifyTableConfig(key, tableConfig);
						 }
						 tableConfig.removeColumnOverrideByColumn(column.getName());
						 tableConfig.addColumnOverride(result);
						 refreshColumnSummary(result);
					 }
	}
	
	private void showCard(String name)
	{
		cardLayout.show(summaryPanel, name);
	}
	
	/**
	 * Keeps any existing border inside the titled one and sets the title font to bold italic at
	 * the same size. A null component returns null.
	 */
	private JComponent addBorderToComponent(JComponent comp, String title)
	{
		if(comp == null) {
			return null;
		}
		Border oldBorder = comp.getBorder();
		TitledBorder newBorder = null;
		if(oldBorder == null) {
			newBorder = BorderFactory.createTitledBorder(title);
		}else {
			newBorder = BorderFactory.createTitledBorder(oldBorder, title);
		}
		Font font = newBorder.getTitleFont();
		newBorder.setTitleFont(new Font(font.getFamily(), Font.BOLD | Font.ITALIC, font.getSize()));
		comp.setBorder(newBorder);
		return comp;
	}
	
	/**
	 * No selection disables both actions. Several paths disable viewing and allow editing only
	 * when every node is type 10. One path enables viewing for table and column nodes, where
	 * editing follows the node's checkbox; any other node disables both.
	 */
	private void checkButtonEnabled(TreePath[] tps) {
		if(tps == null || tps.length == 0) {
			configAction.setEnabled(false);
			viewInfoAction.setEnabled(false);
			return;
		}else if(tps.length != 1) {
			viewInfoAction.setEnabled(false);
			boolean isLegal = true;
			for(TreePath tp : tps) {
				SelectableTreeNode node = (SelectableTreeNode)tp.getLastPathComponent();
				Identifier id = (Identifier)node.getUserObject();
				if(id.getType() != 10) {
					isLegal = false;
					break;
				}
			}
			if(isLegal) {
				configAction.setEnabled(true);
				return;
			}else {
				configAction.setEnabled(false);
				return;
			}
		}
		
	    SelectableTreeNode node = (SelectableTreeNode) tps[0].getLastPathComponent();
    	Object ob = node.getUserObject();
    	if(!(ob instanceof Identifier))
    	{
    		configAction.setEnabled(false);
    		viewInfoAction.setEnabled(false);
    		return;
    	}
    	
	    Identifier id = (Identifier)ob;
	    if(id.getType() == 10
	    		|| id.getType() == 11
	    		|| id.getType() == 12)
	    {
	    	//与checkbox联动
	    	if(!node.getSelected()) {
	    		configAction.setEnabled(false);
	    	}else {
	    		configAction.setEnabled(true);
	    	}
	    	viewInfoAction.setEnabled(true);
	    }else
	    {
	    	configAction.setEnabled(false);
	    	viewInfoAction.setEnabled(false);
	    }
		
	}
	
	/**
	 * A null config or one flagged as default shows the default status with the prompt overlay.
	 * Otherwise the configuration details are shown and the overlay hidden. The table card is
	 * shown in every case.
	 */
	private void refreshTableSummary(TableConfiguration tc, Entity entity) {
		if(tc == null) {
    		tableConfigSummaryPane.setStatus(SummaryPanel.STATUS_DEFAULT);
    		tableOverlayer.setOverlayVisible(true);
    	}else
    	{
    		if(IbatorUtil.isDefaultTableConfiguration(tc)) {
        		tableConfigSummaryPane.setStatus(SummaryPanel.STATUS_DEFAULT);
        		tableOverlayer.setOverlayVisible(true);
        	}else {
        		//更新table satus
        		tableConfigSummaryPane.setStatus(SummaryPanel.STATUS_CONFIGURED);
        		tableConfigSummaryPane.setTableConfig(tc, entity);
                tableOverlayer.setOverlayVisible(false);
        	}
    	}
		showCard(CARD_TABLECONFIG_PANEL);
	}
	
	/**
	 * Same rule for a column: a null override keeps the default prompt visible, and any override
	 * is shown in detail. The column card is shown in every case.
	 */
	private void refreshColumnSummary(ColumnOverride co) {
		if(co == null) {
    		columnConfigSummaryPane.setStatus(SummaryPanel.STATUS_DEFAULT);
    		columnOverlayer.setOverlayVisible(true);
    	}else {
    		columnConfigSummaryPane.setStatus(SummaryPanel.STATUS_CONFIGURED);
    		columnConfigSummaryPane.setColumnOverride(co);
    		columnOverlayer.setOverlayVisible(false);
    	}
    	showCard(CARD_COLUMNCONFIG_PANEL);
	}
	
	/**
	 * The empty card shows for a null node, a non-Identifier user object or an unchecked node.
	 * Tables show their stored config. Columns look up their override in the parent table's stored
	 * config.
	 */
	private void changePanelByNode(SelectableTreeNode node)
	{
		if(node == null)
    	{
    		showCard(CARD_EMPTYPANEL);
    		return;
    	}
    	Object ob = node.getUserObject();
    	if(!(ob instanceof Identifier))
    	{
    		showCard(CARD_EMPTYPANEL);
    		return;
    	}
    	boolean isSelected = node.getSelected();
    	
    	if(!isSelected) {
    		showCard(CARD_EMPTYPANEL);
    		return;
    	}
	    Identifier id = (Identifier)ob;
	    if(id.getType() == 10)
	    {
	    	Entity entity = (Entity) id.getDataObject();
	    	String key = IbatorUtil.generateQualifiedNameWithoutQuote(entity, preference.isSupportCatalog(), preference.isSupportSchema());
	    	TableConfiguration tc = preference.retrieveTableConfig(key);
	    	//更新其他面板
	    	refreshTableSummary(tc, entity);
	    }else if(id.getType() == 11
	    		|| id.getType() == 12)
	    {
	    	Column column = (Column)id.getDataObject();
	    	Entity entity = column.getParentEntity();
	    	String key = IbatorUtil.generateQualifiedNameWithoutQuote(entity, preference.isSupportCatalog(), preference.isSupportSchema());
	    	TableConfiguration tc = preference.retrieveTableConfig(key);
	    	// With no stored table config, a new empty TableConfiguration is used for the lookup,
	    	// so the column shows the default prompt when no override comes back.
	    	if(tc == null) {
	    		tc = new TableConfiguration(parentContext);
	    	}
	    	ColumnOverride co = tc.getColumnOverride(column.getName());
	    	refreshColumnSummary(co);
	    }else
	    {
	    	showCard(CARD_EMPTYPANEL);
	    }
	}
	
	
	
	/**
	 * Always returns null; it exists only to count checked table nodes and collapsed catalog,
	 * schema and group nodes in selectedTableCount.
	 */
	class SelectedTableCountMatcher implements ISelectableNodeMatch {

		private int selectedTableCount;
		
		@Override
		public Object match(SelectableTreeNode node) {
			if(!node.getSelected()) {
				return null;
			}
			Identifier id = (Identifier)node.getUserObject();
			int type = id.getType();
			if(type == 10) {
				selectedTableCount++;
			}else if(type == 5) {
				if(!node.isExpanded()) {
					selectedTableCount++;
				}
				return null;
			}else if(type == 6) {
				if(!node.isExpanded()) {
					selectedTableCount++;
				}
				return null;
			}else if(type == 9) {
				if(!node.isExpanded()) {
					selectedTableCount++;
				}
				return null;
			}
			return null;
		}
		
	}
}
