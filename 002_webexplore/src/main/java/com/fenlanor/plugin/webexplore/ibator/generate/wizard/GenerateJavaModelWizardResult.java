/*
 * Runs Java-model generation in the background once the wizard finishes, and reports the outcome
 * through the progress handle. start reads the selected context, tables, configuration and
 * preference from the settings map and builds a one-context Ibator configuration. It switches the
 * context's target runtime to IntrospectedTableJavaModelImpl while Ibator generates, then restores
 * the previous runtime. After a successful run, the stored merge option decides whether the
 * selected context's table list is kept, merged or replaced. The invalid-configuration, cancel,
 * generation-failure and success paths each clear the stored preference through releaseResource.
 */
package com.fenlanor.plugin.webexplore.ibator.generate.wizard;

import com.fenlanor.plugin.webexplore.ibator.IbatorUtil;
import com.fenlanor.plugin.webexplore.ibator.WebExploreConfiguration;
import com.fenlanor.plugin.webexplore.ibator.WorkspaceUtil;
import com.fenlanor.plugin.webexplore.ibator.generatecode.WizardProgressCallback;
import com.fenlanor.plugin.webexplore.ibator.generatormodel.IntrospectedTableJavaModelImpl;
import com.fenlanor.plugin.webexplore.ibator.generatormodel.WebExploreForJavaModelShellCallback;
import com.fenlanor.plugin.webexplore.ibator.gui.ConfigDataInfrastructure;
import com.fenlanor.plugin.webexplore.ibator.gui.SelectTableConfigurationPanel;
import com.fenlanor.pub.parse.StringManager;
import com.fenlanor.pub.parse.StringManagerFactory;
import com.fenlanor.view.log.LogProxy;
import com.jidesoft.swing.MultilineLabel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.ibatis.ibator.api.Ibator;
import org.apache.ibatis.ibator.config.IbatorConfiguration;
import org.apache.ibatis.ibator.config.IbatorContext;
import org.apache.ibatis.ibator.config.TableConfiguration;
import org.apache.ibatis.ibator.exception.InvalidConfigurationException;
import org.netbeans.spi.wizard.DeferredWizardResult;
import org.netbeans.spi.wizard.ResultProgressHandle;
import org.netbeans.spi.wizard.Summary;

/**
 * The runnable program for generating java model.
 *
 */
public class GenerateJavaModelWizardResult extends DeferredWizardResult {
	private static final StringManager stringMgr = StringManagerFactory
	.getStringManager(GenerateJavaModelWizardResult.class);
	
	/**
	 * Created at the start of each run and passed to Ibator.generate. The null check in abort
	 * covers an abort that arrives before start has set it.
	 */
	private WizardProgressCallback callBack;

	/**
	 * Create a new instance.
	 */
	public GenerateJavaModelWizardResult() {
		// Passing true marks the result as abortable, so the wizard may call abort while start is
		// running.
		super(true);
		
	}
	
	@Override
	public void abort() {
		if (callBack != null) {
			callBack.cancel();
		}
	}


	@Override
	public void start(@SuppressWarnings("rawtypes") Map settings, ResultProgressHandle progress) {
		
		callBack = new WizardProgressCallback(progress);
		
		
		IbatorContext context = (IbatorContext)settings.get("SelectContextWizardPage.selectedContext");
		SelectTableConfigurationPanel configPanel = (SelectTableConfigurationPanel)settings.get("SelectEntityWizardPage.selectTablePanel");
		// The tables chosen on the entity page. Their count also serves as the progress total when
		// the configuration is rejected.
		List<TableConfiguration> tableConfigList = configPanel.getSelectedTables();
		WebExploreConfiguration config = (WebExploreConfiguration)settings.get("generate.selectContext.webExploreConfig");
		ConfigDataInfrastructure preference = (ConfigDataInfrastructure)settings.get("SelectContextWizardPage.currentPreference");

		
		//Context List
		IbatorContext newContext = WorkspaceUtil.copyIbatorContext(context, IbatorUtil.parseGeneralConfig(tableConfigList, preference, context));
		// Ibator receives a configuration that holds only this single context.
		List<IbatorContext> contextList = new ArrayList<IbatorContext>();
		contextList.add(newContext);
		//Ibator Config
		IbatorConfiguration newConfig = WorkspaceUtil.copyIbatorConfiguration(config.getIbatorConfig(), contextList);
		
		List<String> warning = new ArrayList<String>();
		
		//the java model runtime is used only while generating; the old runtime is restored afterwards
		Ibator ibator = null;
		String oldTargetRuntime = null;
		try {
			// The runtime is read before the new one is set so that both the catch below and the
			// finally of the generate step can restore it.
			oldTargetRuntime = newContext.getTargetRuntime();
			newContext.setTargetRuntime(IntrospectedTableJavaModelImpl.class.getName());
			ibator = new Ibator(newConfig, new WebExploreForJavaModelShellCallback(), warning);
		} catch (InvalidConfigurationException e) {
			// Fills the progress bar before reporting the failure; for example, four tables give 4
			// of 4.
			progress.setProgress(tableConfigList.size(), tableConfigList.size());
			String message = "Invalid Configuration:" + e.getErrors().toString();
			LogProxy.getProxy().error(message);
			progress.failed(message, false);
			// This restore is needed here because the finally block that restores the runtime
			// covers only the generate step.
			newContext.setTargetRuntime(oldTargetRuntime);
			releaseResource(settings);
			return;
		}
		
		try {
			ibator.generate(callBack);
			
		} catch (InterruptedException e) {
			// A cancelled run is logged at info level rather than as an error, and it still clears
			// the preference.
			String msg = stringMgr.getString("GenerateWizardResult.cancelmessage");
			progress.failed(msg, false);
			LogProxy.getProxy().info(msg);
			releaseResource(settings);
			return;
		}catch(Throwable e){
			String msg = "Generating failed: "+e.getMessage();
			LogProxy.getProxy().error(msg);
			progress.failed(msg, false);
			e.printStackTrace();
			releaseResource(settings);
			return;
		}finally{
			// Runs on success and on each failure branch of generation, so the context does not
			// keep the Java-model runtime afterwards.
			newContext.setTargetRuntime(oldTargetRuntime);
		}
		
		StringBuilder sb = new StringBuilder(stringMgr.getString("GenerateWizardResult.finishmessage"));
		// With warnings w1 and w2, the text becomes the finish message, a blank line, the warning
		// heading, then w1 and w2, each on its own line.
		if (warning.size() > 0){
			sb.append("\n\nSome warnings exist:\n");
			for(String str : warning){
				sb.append(str).append("\n");
			}
		}
		
		try{
			// The table-list merge runs only after generation succeeded. If it throws, the run is
			// reported as failed and no summary is shown.
			mergeConfig(settings, tableConfigList, preference);
			releaseResource(settings);
		}catch(Throwable e){
			LogProxy.getProxy().error(e.getMessage());
			progress.failed(e.getMessage(), false);
			return;
		}
		
		
		// The summary pairs the built message, shown in a multi-line label, with the settings map.
		progress.finished(createSummary(settings, sb.toString()));

	}
	
	/**
	 * Create summary.
	 *
	 * @param data the summary data.
	 * @param msg the message.
	 * @return instance.
	 */
	private Summary createSummary(@SuppressWarnings("rawtypes") Map data, String msg){
		MultilineLabel label = new MultilineLabel(msg);
		return Summary.create(label, data);
	}

	private void releaseResource(@SuppressWarnings("rawtypes") Map data){
		ConfigDataInfrastructure preference = (ConfigDataInfrastructure)data.get("SelectContextWizardPage.currentPreference");
		if (preference != null){
			preference.clear();
		}
	}
	
	private void mergeConfig(@SuppressWarnings("rawtypes") Map data, List<TableConfiguration> tableConfigList, ConfigDataInfrastructure preference){
		// A missing option falls back to ignore, which leaves the selected context untouched.
		Integer mergeOption = (Integer)data.get("SummaryWizardPage.mergeOption");
		//ignore the configuration merge
		int type = WorkspaceUtil.MERGE_TYPE_IGNORE;
		if (mergeOption != null){
			type = mergeOption.intValue();
		}
		
		//merge options: 0 = ignore, 1 = merge, 2 = replace
		if (type == WorkspaceUtil.MERGE_TYPE_IGNORE){
			return;
		}
		if (type == WorkspaceUtil.MERGE_TYPE_MERGE){
			IbatorContext context = (IbatorContext)data.get("SelectContextWizardPage.selectedContext");
			// The merged list is computed while the context's list still holds its entries;
			// clearing first would hand the merge an empty list. The list is then changed in place
			// on the context object held in the settings map.
			List<TableConfiguration> mergedList = WorkspaceUtil.mergeTableConfigurations(context.getTableConfigurations(), tableConfigList, preference);
			context.getTableConfigurations().clear();
			context.getTableConfigurations().addAll(mergedList);
		}
		else if (type == WorkspaceUtil.MERGE_TYPE_REPLACE){
			IbatorContext context = (IbatorContext)data.get("SelectContextWizardPage.selectedContext");
			// Replace drops every existing table configuration of the selected context and keeps
			// only the tables of this run.
			context.getTableConfigurations().clear();
			context.getTableConfigurations().addAll(tableConfigList);
		}
	}
}
