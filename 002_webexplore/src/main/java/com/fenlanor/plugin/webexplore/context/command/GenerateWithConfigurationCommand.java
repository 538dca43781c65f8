/*
 * Opens a NetBeans wizard for generating code from the selected bookmark-tree node. exectue
 * accepts only certain node types, builds the wizard from the pages of pageProvider and ends it
 * through resultProducer, then looks up the WebExplore configuration by the bookmark's alias. The
 * selected node and the configuration reach the wizard pages through the initial data map under
 * fixed keys, and the wizard is shown at 700 by 500 centred on the screen.
 */
package com.fenlanor.plugin.webexplore.context.command;

import com.fenlanor.plugin.webexplore.IbatorManager;
import com.fenlanor.plugin.webexplore.WebExplorePlugin;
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
import java.util.HashMap;
import java.util.Map;

import javax.swing.JOptionPane;

import org.netbeans.api.wizard.WizardDisplayer;
import org.netbeans.spi.wizard.Wizard;
import org.netbeans.spi.wizard.WizardPage;

/**
 * 生成代码
 *
 */
public class GenerateWithConfigurationCommand extends PluginActionCommand {
	private static final StringManager stringMgr = StringManagerFactory.getStringManager(GenerateWithConfigurationCommand.class);

	/**
	 * Handles the wizard's result; the setter's value takes effect on the next exectue, since a
	 * new wizard is built on each call.
	 */
	private WizardPage.WizardResultProducer resultProducer;

	/**
	 * Supplies the wizard pages; it has no setter, so it is fixed at construction.
	 */
	private IWizardPageProvider pageProvider;

	public GenerateWithConfigurationCommand(){
		this(null, null);
	}

	/**
	 * 如果resultProducer不为null,则使用resultProducer;否则就使用默认的GenerateResultProducer
	 * 如果pageProvider不为null,则使用pageProvider;否则就使用默认的GenerateCodeWizardPageProvider
	 */
	public GenerateWithConfigurationCommand(WizardPage.WizardResultProducer resultProducer, IWizardPageProvider pageProvider){
		setPluginByInternalName(WebExplorePlugin.pluginName);
		if(resultProducer != null){
			this.resultProducer = resultProducer;
		}else{
			this.resultProducer = new GenerateResultProducer();
		}

		if(pageProvider != null){
			this.pageProvider = pageProvider;
		}else{
			this.pageProvider = new GenerateCodeWizardPageProvider();
		}
	}

	/* (non-Javadoc)
	 * @see com.fenlanor.action.common.ActionCommand#exectue()
	 */
	@Override
	public void exectue() throws Exception {
		DefaultTreeNode node = BookmarkTreeUtil.getInstance().getLastSelectedPathComponent();
		if(node == null) return;

		Object ob = node.getUserObject();
		// Nodes whose user object is not an Identifier are ignored.
		if(!(ob instanceof Identifier))return;

		Identifier id = (Identifier)ob;
		// Only node types 10, 9, 5 and 6 and bookmark nodes go on; any other type returns without
		// a message.
		if(!(id.getType() == 10 || id.getType() == 9
				|| BookMarkPubInfo.isBookmarkNode(id.getType())
				|| id.getType() == 5
				|| id.getType() == 6)){
			return;
		}

		//创建一个向导页面
		Wizard wizard = WizardPage.createWizard(stringMgr.getString("GenerateWithConfigurationCommand.generatewizard.dialog.title"),
				pageProvider.getPages(),
				resultProducer);

		WebExploreConfiguration config = IbatorManager.getInstance().getConfiguration(id.getBookmark().getAliasName());
		Map<String, Object> data = new HashMap<String, Object>();
		// The wizard pages find the selected node and the configuration under these two keys.
		data.put("generate.selectEntity.tree.rootNode", node);
		// Missing configuration, missing Ibator configuration or zero contexts show an error
		// naming the bookmark alias and stop before the wizard opens.
		if(config == null || config.getIbatorConfig() == null
				|| config.getIbatorConfig().getIbatorContexts().size() == 0){
			JOptionPane.showMessageDialog(GUIUtil.findLikelyOwnerWindow(),
					stringMgr.getString("GenerateWithConfigurationCommand.generatewizard.msg.noconfig", new Object[]{id.getBookmark().getAliasName()}),
					"ERROR", JOptionPane.ERROR_MESSAGE);
			return;
		}

		data.put("generate.selectContext.webExploreConfig", config);
	    Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
	    int screenWidth = (int) d.getWidth();
	    int screenHeight = (int) d.getHeight();

	    int wizardWidth = 700;
	    int wizardHeight = 500;

	    // Centring example: a 1920 by 1080 screen gives x = (1920 - 700) / 2 = 610 and y = (1080 -
	    // 500) / 2 = 290; a screen narrower than 700 gives a negative x.
	    int wizardX = (screenWidth - wizardWidth) / 2;
	    int wizardY = (screenHeight - wizardHeight) / 2;


		// The data map is handed over as the wizard's initial properties.
		WizardDisplayer.showWizard(wizard, new Rectangle(wizardX,wizardY,wizardWidth, wizardHeight), null, data);
	}

	/**
	 * @see #resultProducer
	 * @see #setResultProducer(WizardPage.WizardResultProducer)
	 */
	public WizardPage.WizardResultProducer getResultProducer() {
		return resultProducer;
	}

	/**
	 * @param resultProducer
	 *            the resultProducer to set
	 * @see #resultProducer
	 */
	public void setResultProducer(WizardPage.WizardResultProducer resultProducer) {
		this.resultProducer = resultProducer;
	}

}
