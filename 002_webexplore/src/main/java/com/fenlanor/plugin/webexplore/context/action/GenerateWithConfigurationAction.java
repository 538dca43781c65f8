/*
 * Opens a wizard that generates code from the configuration of the selected tree node's bookmark.
 * The wizard is built from the protected page provider and result producer, which subclasses
 * replace in their constructors. It is seeded with a map that holds the selected node and the
 * bookmark's configuration. No command is queued; everything happens inside executeAction.
 */
package com.fenlanor.plugin.webexplore.context.action;

import com.fenlanor.plugin.webexplore.IbatorManager;
import com.fenlanor.plugin.webexplore.context.command.GenerateWithConfigurationCommand;
import com.fenlanor.plugin.webexplore.ibator.WebExploreConfiguration;
import com.fenlanor.plugin.webexplore.ibator.generate.wizard.GenerateCodeWizardPageProvider;
import com.fenlanor.plugin.webexplore.ibator.generate.wizard.GenerateResultProducer;
import com.fenlanor.plugin.webexplore.ibator.generate.wizard.IWizardPageProvider;
import com.fenlanor.pub.display.GUIUtil;
import com.fenlanor.pub.parse.StringManager;
import com.fenlanor.pub.parse.StringManagerFactory;
import com.fenlanor.view.bookmarkview.BookMarkPubInfo;
import com.fenlanor.view.bookmarkview.BookmarkTreeUtil;
import com.fenlanor.view.bookmarkview.model.DefaultTreeNode;
import com.fenlanor.view.bookmarkview.model.Identifier;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JOptionPane;

import org.netbeans.api.wizard.WizardDisplayer;
import org.netbeans.spi.wizard.Wizard;
import org.netbeans.spi.wizard.WizardPage;

public class GenerateWithConfigurationAction extends PluginAction {

	/**
	 * Message keys are looked up under GenerateWithConfigurationCommand, not under this class.
	 */
	private static final StringManager stringMgr = StringManagerFactory.getStringManager(GenerateWithConfigurationCommand.class);
	
	
	/**
	 * These defaults are used unless a subclass constructor assigns other instances before
	 * executeAction runs.
	 */
	protected WizardPage.WizardResultProducer resultProducer = new GenerateResultProducer();
	protected IWizardPageProvider pageProvider = new GenerateCodeWizardPageProvider();
	public GenerateWithConfigurationAction() {
		super(null);
	}

	@Override
	public void executeAction(ActionEvent e) {
		DefaultTreeNode node = BookmarkTreeUtil.getInstance().getLastSelectedPathComponent();
		if(node == null){
			return;
		}
		Object userObject = node.getUserObject();
		if(!(userObject instanceof Identifier)){
			return;
		}
		Identifier id = (Identifier)userObject;
		// Only these type codes or a bookmark node proceed; any other selection ends silently.
		if(id.getType() != 10
				&& id.getType() != 9
				&& !BookMarkPubInfo.isBookmarkNode(id.getType())
				&& id.getType() != 5
				&& id.getType() != 6
				){
			return;
		}
		
		Wizard wizard = WizardPage.createWizard(stringMgr.getString("GenerateWithConfigurationCommand.generatewizard.dialog.title"), pageProvider.getPages(), resultProducer);
			
		WebExploreConfiguration config = IbatorManager.getInstance().getConfiguration(id.getBookmark().getAliasName());

		Map<String, Object> data = new HashMap<String, Object>();
		data.put("generate.selectEntity.tree.rootNode", node);
		// A missing configuration, a missing Ibator configuration or one with no contexts shows an
		// error naming the bookmark alias instead of opening the wizard, even though the wizard
		// object is already built.
		if(config == null || config.getIbatorConfig() == null || config.getIbatorConfig().getIbatorContexts().size() == 0){
			JOptionPane.showMessageDialog(GUIUtil.findLikelyOwnerWindow(), 
					stringMgr.getString("GenerateWithConfigurationCommand.generatewizard.msg.noconfig", new Object[]{id.getBookmark().getAliasName()}), "ERROR", JOptionPane.ERROR_MESSAGE);
			return;
		}
		data.put("generate.selectContext.webExploreConfig", config);
		
		Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
		int screenWidth = d.width;
		int screenHeight = d.height;
		
		
		int wizardWidth = 700;
		int wizardHeight = 500;
		
		// Centers a fixed 700 by 500 window: on a 1920 by 1080 screen, x = (1920-700)/2 = 610 and
		// y = (1080-500)/2 = 290.
		int wizardX = (screenWidth - wizardWidth)/2;
		int wizardY = (screenHeight - wizardHeight)/2;
		
		WizardDisplayer.showWizard(wizard, new Rectangle(wizardX,wizardY,wizardWidth,wizardHeight), null, data);

	}

}
