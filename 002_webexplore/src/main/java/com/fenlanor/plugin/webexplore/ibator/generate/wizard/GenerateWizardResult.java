/*
 * Runs code generation in the background after the wizard finishes, and reports through the
 * progress handle. start pulls the selected context, tables, configuration and preference from the
 * settings map and builds a one-context Ibator configuration. When a sqlMapConfig file is
 * configured, it first prepares a SqlMapConfigMerger and hands it to the shell callback. After
 * Ibator generates, the merge option updates the selected context's table list, and the merger, if
 * present, rewrites its file last. A failure in that rewrite is added to the summary text instead
 * of failing the run.
 */
package com.fenlanor.plugin.webexplore.ibator.generate.wizard;

import com.fenlanor.plugin.webexplore.ibator.IbatorUtil;
import com.fenlanor.plugin.webexplore.ibator.WebExploreConfiguration;
import com.fenlanor.plugin.webexplore.ibator.WorkspaceUtil;
import com.fenlanor.plugin.webexplore.ibator.generatecode.SqlMapConfigMerger;
import com.fenlanor.plugin.webexplore.ibator.generatecode.WebExploreShellCallback;
import com.fenlanor.plugin.webexplore.ibator.generatecode.WizardProgressCallback;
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
import org.apache.ibatis.ibator.exception.ShellException;
import org.netbeans.spi.wizard.DeferredWizardResult;
import org.netbeans.spi.wizard.ResultProgressHandle;
import org.netbeans.spi.wizard.Summary;

/**
 * The runnable program for generating code.
 *
 */
public class GenerateWizardResult extends DeferredWizardResult {
	private static final StringManager stringMgr = StringManagerFactory
	.getStringManager(GenerateWizardResult.class);
	
	/**
	 * Progress callback for the current run. abort checks it for null because it is set only once
	 * start begins.
	 */
	private WizardProgressCallback callBack;
	/**
	 * Stays null when no sqlMapConfig file is configured. start passes it to
	 * WebExploreShellCallback in either case and rewrites the file only when it is set.
	 */
	private SqlMapConfigMerger sqlMapConfigMerger;

	/**
	 * Create a new instance.
	 */
	public GenerateWizardResult() {
		// true marks the result as abortable, so abort can reach the callback during start.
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
		// Also gives the progress total used when preparation fails.
		List<TableConfiguration> tableConfigList = configPanel.getSelectedTables();
		WebExploreConfiguration config = (WebExploreConfiguration)settings.get("generate.selectContext.webExploreConfig");
		ConfigDataInfrastructure preference = (ConfigDataInfrastructure)settings.get("SelectContextWizardPage.currentPreference");

		
		//Context List
		IbatorContext newContext = WorkspaceUtil.copyIbatorContext(context, IbatorUtil.parseGeneralConfig(tableConfigList, preference, context));
		List<IbatorContext> contextList = new ArrayList<IbatorContext>();
		contextList.add(newContext);
		//Ibator Config
		IbatorConfiguration newConfig = WorkspaceUtil.copyIbatorConfiguration(config.getIbatorConfig(), contextList);
		
		List<String> warning = new ArrayList<String>();
		
		Ibator ibator = null;
		try {
			// A null file name, or one that is blank after trimming such as "  ", skips the merger
			// entirely.
			if (config.getSqlMapConfigFile() != null && !config.getSqlMapConfigFile().trim().equals("")){
				progress.setBusy("Preparing sqlMapConfig merger!");
				sqlMapConfigMerger = new SqlMapConfigMerger(config.getSqlMapConfigFile());
				sqlMapConfigMerger.readyForMerge();
			}
			ibator = new Ibator(newConfig, new WebExploreShellCallback(sqlMapConfigMerger), warning);
		} catch (InvalidConfigurationException e) {
			// Fills the bar, for example 6 of 6 for six tables, before reporting that the
			// configuration is invalid.
			progress.setProgress(tableConfigList.size(), tableConfigList.size());
			String message = "Invalid Configuration:" + e.getErrors().toString();
			LogProxy.getProxy().error(message);
			progress.failed(message, false);
			releaseResource(settings);
			return;
		} catch (ShellException e) {
			// A ShellException raised while preparing ends the run before any generation, with the
			// same progress fill and preference clearing.
			progress.setProgress(tableConfigList.size(), tableConfigList.size());
			String message = e.getMessage();
			LogProxy.getProxy().error(message);
			progress.failed(message, false);
			releaseResource(settings);
			return;
		}
		
		try {
			ibator.generate(callBack);
			
		} catch (InterruptedException e) {
			// A cancelled run is logged at info level and still clears the preference.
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
		}
		
		StringBuilder sb = new StringBuilder(stringMgr.getString("GenerateWizardResult.finishmessage"));
		// For example, one warning w1 gives the finish message followed by a blank line, the
		// warning heading and w1 with a trailing newline.
		if (warning.size() > 0){
			sb.append("\n\nSome warnings exist:\n");
			for(String str : warning){
				sb.append(str).append("\n");
			}
		}
		
		try{
			// The table-list merge runs before the sqlMapConfig rewrite. If the merge throws, the
			// run fails and the file is not rewritten.
			mergeConfig(settings, tableConfigList, preference);
			releaseResource(settings);
		}catch(Throwable e){
			LogProxy.getProxy().error(e.getMessage());
			progress.failed(e.getMessage(), false);
			return;
		}
		
		try{
			// The rewrite comes last, after generation and the table-list merge have both
			// succeeded.
			if (sqlMapConfigMerger != null){
				sqlMapConfigMerger.rewriteToFile();
			}
		}catch (ShellException e) {
			//Please don't abort this case, it doesn't matter
			LogProxy.getProxy().error(e.getMessage());
			// The error text is appended right after the finish message and any warnings, so it
			// appears in the summary label.
			sb.append(e.getMessage());
		}
		
		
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
		// A missing option falls back to ignore, which leaves the selected context unchanged.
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
			// The merged list is built while the context's list still holds its entries; clearing
			// first would give the merge an empty list.
			List<TableConfiguration> mergedList = WorkspaceUtil.mergeTableConfigurations(context.getTableConfigurations(), tableConfigList, preference);
			context.getTableConfigurations().clear();
			context.getTableConfigurations().addAll(mergedList);
		}
		else if (type == WorkspaceUtil.MERGE_TYPE_REPLACE){
			IbatorContext context = (IbatorContext)data.get("SelectContextWizardPage.selectedContext");
			// Replace empties the selected context's table list in place and refills it with only
			// this run's tables.
			context.getTableConfigurations().clear();
			context.getTableConfigurations().addAll(tableConfigList);
		}
	}
}
