/*
 * Modal dialog that shows an Ibator context's settings on three tabs (common options, generator
 * options and plugins) and, when editable, builds a new context from them. Pressing OK first
 * checks the plugin list. It then has each option panel fill a freshly created empty context,
 * stopping at the first panel that hands back an invalid component, and finally adds the plugin
 * type names as plugin configurations. The context field doubles as the result: it starts as the
 * passed context, is cleared on OK, cancel or window close, and holds the new context only when
 * every check passes. Callers read it through getResult once the modal dialog returns.
 */
package com.fenlanor.plugin.webexplore.ibator.gui;

import com.fenlanor.bookmarkBean.Bookmark;
import com.fenlanor.plugin.webexplore.ibator.WorkspaceUtil;
import com.fenlanor.pub.component.BaseDialog;
import com.fenlanor.pub.component.RenderButton;
import com.fenlanor.pub.display.GUIUtil;
import com.fenlanor.pub.parse.PublicResource;
import com.fenlanor.pub.parse.StringManager;
import com.fenlanor.pub.parse.StringManagerFactory;
import com.jidesoft.swing.JideTabbedPane;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.apache.ibatis.ibator.config.IbatorContext;
import org.apache.ibatis.ibator.config.IbatorPluginConfiguration;

/**
 * Displays basic configuration for an Ibator context.
 */
public class ContextConfigurationDialog extends BaseDialog {
    
    /**
     * Supplies the localized titles and error messages by key for this class.
     */
    private static final StringManager stringMgr = StringManagerFactory
            .getStringManager(ContextConfigurationDialog.class);
    
    private ContextCommonOptionPanel commonOptionPane;
    
    private ContextGeneratorOptionPanel generatorOptionPane;
    
    /**
     * Holds the input context until a button or window close clears it; afterwards it is the
     * dialog's result, null unless OK succeeded.
     */
    private IbatorContext context;
    
    /**
     * Passed to WorkspaceUtil when OK creates the new empty context; null when one of the two
     * short constructors is used.
     */
    private Bookmark bookmark;
    
    /** 已经存在的context的id */
    private String[] existingIds;
    
    /**
     * 是否允许编辑。
     */
    private boolean isEditable;
    
    /**
     * Creates the dialog.
     * 
     * @param owner
     *            the parent view
     * @param context
     *            the context whose current settings the dialog displays
     */
    public ContextConfigurationDialog(Frame owner, IbatorContext context) {
        
        // The short forms open a read-only dialog with no classpath entries, no existing ids and
        // no bookmark.
        this(context, null, null, null, owner , false);
    }

    public ContextConfigurationDialog(Dialog owner, IbatorContext context) {
        this(context, null, null, null, owner , false);
    }
    
    public ContextConfigurationDialog(IbatorContext context,
            List<String> classpathEntries, String[] ids, Bookmark bookmark, Frame owner, boolean isEditable) {
        // True makes the dialog modal. The fields are assigned before initPanel because it reads
        // existingIds and isEditable.
        super(owner , true);
        this.isEditable = isEditable;
        this.context = context;
        this.existingIds = ids;
        this.bookmark = bookmark;
        
        initPanel(context,classpathEntries);
        
    }
    
    public ContextConfigurationDialog(IbatorContext context,
            List<String> classpathEntries, String[] ids, Bookmark bookmark, Dialog owner, boolean isEditable) {
        super(owner , true);
        this.isEditable = isEditable;
        this.context = context;
        this.existingIds = ids;
        this.bookmark = bookmark;
        
        initPanel(context,classpathEntries);
    }
    
    private void initPanel(IbatorContext context, List<String> classpathEntries){
        setTitle(stringMgr.getString("ContextConfigurationDialog.dialog.title"));
        JPanel contentPane = (JPanel) getContentPane();
		contentPane.setLayout(new BorderLayout());
		

        JideTabbedPane tabbedPane = new JideTabbedPane();
        commonOptionPane = new ContextCommonOptionPanel(context, existingIds);
        // The common panel always receives the flag, while the generator panel below is only
        // switched when the dialog is read-only.
        commonOptionPane.setEditable(isEditable);
        
		tabbedPane.insertTab(stringMgr.getString("ContextConfigurationDialog.tab.commonoption.title"), null, new JScrollPane(commonOptionPane), null, 0);

        generatorOptionPane = new ContextGeneratorOptionPanel(context);
        if(!isEditable){
            generatorOptionPane.setEditable(isEditable);
        }
		tabbedPane.insertTab(stringMgr.getString("ContextConfigurationDialog.tab.generatorOptionPane.title"), null, new JScrollPane(generatorOptionPane), null, 1);

        
		/**
		 * 获取插件配置列表
		 */
		List<IbatorPluginConfiguration> pluginConfigList = context.getPluginConfigurations();
		List<String> pluginList = new ArrayList<String>();
		// A null plugin configuration list gives an empty plugin tab instead of an exception; each
		// entry contributes only its configuration type name.
		if(pluginConfigList != null){
			for(IbatorPluginConfiguration ipc : pluginConfigList){
				pluginList.add(ipc.getConfigurationType());
			}
		}
		
		// The plugin panel gets the inverted flag, which is true when the dialog is read-only.
		final PluginPanel pluginPanel = new PluginPanel(pluginList, classpathEntries, !isEditable);
		tabbedPane.insertTab(stringMgr.getString("ContextConfigurationDialog.tab.pluginPanel.title"), null, pluginPanel, null, 2);
        
		contentPane.add(tabbedPane, BorderLayout.CENTER);
        
        JPanel buttonPane = new JPanel();
        // Only editable dialogs get an OK button; read-only ones show just the close button.
        if(isEditable){
            buttonPane.setLayout(new FlowLayout(FlowLayout.CENTER));
            JButton okBtn = new RenderButton(PublicResource.getOkButtonLabel());
            okBtn.addActionListener(new ActionListener() {
                
                // Clearing the result first means an early return on invalid input leaves
                // getResult null while the dialog stays open for correction.
                @Override
                public void actionPerformed(ActionEvent e) {
                	/*
                	 * 如果设置context成功，则返回该对象，否者返回null
                	 */
                    ContextConfigurationDialog.this.context = null;

                    
                    // 判断插件列表有无非法项
                    if (!pluginPanel.validateList()) {
                    	// Index 2 is the plugin tab inserted above, so the user is shown the list
                    	// with the bad entry.
                    	tabbedPane.setSelectedIndex(2);
                    	
            			JOptionPane.showMessageDialog(ContextConfigurationDialog.this, stringMgr.getString("ContextConfigurationDialog.save.illegalPluginItem"),"Saving failed!",  JOptionPane.ERROR_MESSAGE);
            			return;
            		}
                    
                    // Values are written into a new empty context built for the bookmark, not into
                    // the context the panels display.
                    IbatorContext tmpContext = WorkspaceUtil.createContext(bookmark, WorkspaceUtil.CONTEXT_TYPE_EMPTY);
                    // A non-null return is treated as the invalid field: its tab is selected, an
                    // error is shown and the field receives focus.
                    Component comp = commonOptionPane.fillContext(tmpContext);
                    if(comp != null){
                        tabbedPane.setSelectedIndex(0);
                        
            			JOptionPane.showMessageDialog(ContextConfigurationDialog.this, stringMgr.getString("ContextConfigurationDialog.save.illegalinput"), "Saving failed!", JOptionPane.ERROR_MESSAGE);
            			
            			comp.requestFocusInWindow();
                        return;
                    }
                    
                    comp = generatorOptionPane.fillContext(tmpContext);
                    if(comp != null){
                        tabbedPane.setSelectedIndex(1);
            			JOptionPane.showMessageDialog(ContextConfigurationDialog.this, stringMgr.getString("ContextConfigurationDialog.save.illegalinput"),"Saving failed!", JOptionPane.ERROR_MESSAGE);
                        comp.requestFocusInWindow();
                        return;
                    }
                    
                    // 将当前打开的插件列表转化为Java对象
					List<String> pluginList = pluginPanel.getPluginList();
					// Each plugin name becomes a configuration carrying only its type; a null list
					// adds no plugins.
					List<IbatorPluginConfiguration> pluginConfigList = new ArrayList<IbatorPluginConfiguration>();
					if(pluginList != null){
						for(String plugin : pluginList){
							IbatorPluginConfiguration ipc = new IbatorPluginConfiguration();
							ipc.setConfigurationType(plugin);
							pluginConfigList.add(ipc);
						}
						tmpContext.getPluginConfigurations().addAll(pluginConfigList);
					}
                    // Reached only after all three checks pass, so this is the only place OK
                    // stores a non-null result.
                    ContextConfigurationDialog.this.context = tmpContext;
                    dispose();
                }
            });
            
            buttonPane.add(okBtn);
            // Pressing Enter in the dialog triggers OK.
            getRootPane().setDefaultButton(okBtn);
        }
        
        // Read-only dialogs label their single button Close instead of Cancel.
        String cancelBtnLabel = isEditable ? PublicResource.getCancelButtonLabel() : PublicResource.getCloseButtonLabel();
        JButton cancelBtn = new RenderButton(cancelBtnLabel);
        cancelBtn.addActionListener(new ActionListener() {
            
            @Override
            public void actionPerformed(ActionEvent e) {
                ContextConfigurationDialog.this.context = null;
                dispose();
            }
        });
        buttonPane.add(cancelBtn);
		
		contentPane.add(buttonPane, BorderLayout.SOUTH);
        
        // Closing through the title bar behaves like cancel, so getResult returns null.
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                ContextConfigurationDialog.this.context = null;
                dispose();
            }
        });
        
        // The size is set before centering so that the position relative to the owner uses the
        // final dimensions.
        setSize(620,700);
        GUIUtil.centerToOwnerWindow(this);
    }
    
    /**
     * Resets the dialog box fields based on the settings in a context.
     * 
     * @param context
     *             the new context    
     */
    public void setContext(IbatorContext context) {
    	/*
    	 * 重置ibatorContext
    	 */
        this.context = context;
        
        // A null argument is replaced by a context built with a null constructor argument, so both
        // panels always receive an object.
        if(this.context==null){
        	this.context = new IbatorContext(null);
        }
        
        /*
         * 设置Context合适的属性
         */
        commonOptionPane.setContext(this.context);
        // Only the two option panels are refreshed; the plugin tab keeps the list it was built
        // with.
        generatorOptionPane.setContext(this.context);
    }
    
    /**
     * True when the dialog was built without editing, which also means it has no OK button.
     */
    public boolean isReadOnly(){
        return !isEditable;
    }
    
    /**
     * Get a new context based on the current settings in this dialog.
     * Returns null if the user cancelled the dialog.
     */
    public IbatorContext getResult() {
        // Before any button or close this is the context passed in or set through setContext;
        // after closing it is the new context on a successful OK, otherwise null.
        return context;
    }
}
