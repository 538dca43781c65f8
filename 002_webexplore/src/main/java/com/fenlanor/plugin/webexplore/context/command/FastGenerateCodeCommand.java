/*
 * Generates code with Ibator for the selected table or database connection, using the bookmark's
 * stored configuration and its default context. The selection decides the table filter, and
 * validateData rejects a missing configuration with its own error dialog. While Ibator runs, a
 * glass pane driven by FastGenerateProgressCallback shows progress. When the configuration names a
 * sqlMapConfig file, a SqlMapConfigMerger is prepared, passed to the shell callback and written
 * back after the run. The final dialog reports Ibator warnings, a failed status from the callback,
 * or success.
 */
package com.fenlanor.plugin.webexplore.context.command;

import com.fenlanor.bookmarkBean.Bookmark;
import com.fenlanor.plugin.webexplore.IbatorManager;
import com.fenlanor.plugin.webexplore.gui.component.InfiniteProgressPanel;
import com.fenlanor.plugin.webexplore.ibator.WebExploreConfiguration;
import com.fenlanor.plugin.webexplore.ibator.generatecode.SqlMapConfigMerger;
import com.fenlanor.plugin.webexplore.ibator.generatecode.WebExploreShellCallback;
import com.fenlanor.pub.display.GUIUtil;
import com.fenlanor.pub.parse.StringManager;
import com.fenlanor.pub.parse.StringManagerFactory;
import com.fenlanor.sql.model.Table;
import com.fenlanor.view.bookmarkview.BookMarkPubInfo;
import com.fenlanor.view.bookmarkview.BookmarkTreeUtil;
import com.fenlanor.view.bookmarkview.model.DefaultTreeNode;
import com.fenlanor.view.bookmarkview.model.Identifier;
import com.fenlanor.view.log.LogProxy;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.JOptionPane;

import org.apache.ibatis.ibator.api.Ibator;
import org.apache.ibatis.ibator.api.ProgressCallback;
import org.apache.ibatis.ibator.internal.util.StringUtility;

public class FastGenerateCodeCommand extends PluginActionCommand {

	private static final StringManager stringMgr = StringManagerFactory.getStringManager(FastGenerateCodeCommand.class);
	
	/**
	 * Cleared at the start of each run and set only when the configuration names a sqlMapConfig
	 * file; handed to the shell callback and rewritten after a run that is not interrupted.
	 */
	private SqlMapConfigMerger sqlMapConfigMerger;
	
	@Override
	public void exectue() throws Exception {
		
		DefaultTreeNode treeNode = BookmarkTreeUtil.getInstance().getLastSelectedPathComponent();
		if(treeNode == null){
			return;
		}
		//从tree中获取数据
		Identifier id = (Identifier) treeNode.getUserObject();
		
		WebExploreConfiguration weConfig;
		int type = id.getType();
		Set<String> tableSet = null;
		//选中了表
		if(type == 10){
			Table t = (Table) id.getDataObject();
			Bookmark bookmark = t.getBookmark();
			weConfig = IbatorManager.getInstance().getConfiguration(bookmark.getAliasName());
			if(!validateData(weConfig)){
				return;
			}
			// Limits generation to this one table, with its name joined by dots: catalog c, schema
			// s and table t give c.s.t.
			String tableName = StringUtility.composeFullyQualifiedTableName(t.getCatalog(), t.getSchema(), t.getName(), '.');
			tableSet = new HashSet<String>();
			tableSet.add(tableName);
		}else if(BookMarkPubInfo.isBookmarkNode(type)){
			//选中了数据库链接
			Bookmark bookmark = id.getBookmark();
			// tableSet stays null here, so no table filter is passed and the whole default context
			// is generated.
			weConfig = IbatorManager.getInstance().getConfiguration(bookmark.getAliasName());
			if(!validateData(weConfig)){
				return;
			}
		}else{
			// Any other node type returns without a message.
			return;
		}
		
		InfiniteProgressPanel glassPane = new InfiniteProgressPanel("", 16, 0.4f);
		GUIUtil.getMainFrame().setGlassPane(glassPane);
		GUIUtil.getMainFrame().validate();
		
		// Only InterruptedException clears this flag. Another exception leaves it true, so the
		// finally block still rewrites the merger's file before the exception leaves exectue, and
		// no result dialog appears.
		boolean isSuccess = true;


		glassPane.start();
		List<String> warning = new ArrayList<String>();
		FastGenerateProgressCallback callback = null;
		try {
			// Reset so that a merger left from an earlier run is never reused; a null, empty or
			// all-blank path leaves it null, and the shell callback receives null.
			sqlMapConfigMerger = null;
			if(weConfig.getSqlMapConfigFile() != null && !weConfig.getSqlMapConfigFile().trim().equals("")){
				glassPane.setText("Preparing sqlMapConfig merger!");
				sqlMapConfigMerger = new SqlMapConfigMerger(weConfig.getSqlMapConfigFile());
				sqlMapConfigMerger.readyForMerge();
			}
			
			// Ibator adds its warnings to this list, which later decides which result dialog is
			// shown.
			Ibator ibator = new Ibator(weConfig.getIbatorConfig(),new WebExploreShellCallback(sqlMapConfigMerger),warning);
			// Only the configuration's default context id is generated.
			Set<String> contextIds = new HashSet<String>(1);
			contextIds.add(weConfig.getDefaultContextId());
			callback = new FastGenerateProgressCallback(glassPane);
			ibator.generate(callback, contextIds,tableSet);
		} catch (InterruptedException e) {
			isSuccess = false;
		} finally {
			glassPane.stop();
			GUIUtil.getMainFrame().remove(glassPane);
			GUIUtil.getMainFrame().validate();

			// The merged file is written only after an uninterrupted run, and only after the glass
			// pane is gone.
			if(isSuccess && sqlMapConfigMerger != null){
				sqlMapConfigMerger.rewriteToFile();
			}
			
		}
		// Warnings take precedence over the callback status. For example, zero tasks with no
		// warnings sets STATUS_FAIL and shows the noconfigfortable message as an error.
		if(isSuccess){
			if(warning.size() > 0){
				String message = formatMessage(warning);
				LogProxy.getProxy().warning(message);
				JOptionPane.showMessageDialog(GUIUtil.findLikelyOwnerWindow(), stringMgr.getString("FastGenerateCodeCommand.okAndwarning")+"\n"+message,"warning!",JOptionPane.WARNING_MESSAGE);
			}else if(callback != null && callback.status != FastGenerateProgressCallback.STATUS_SUCCESS){
				int messageType = JOptionPane.ERROR_MESSAGE;
				if(callback.status == FastGenerateProgressCallback.STATUS_WARNING){
					messageType = JOptionPane.WARNING_MESSAGE;
				}
				JOptionPane.showMessageDialog(GUIUtil.findLikelyOwnerWindow(), callback.message,"Message",messageType);
			}else{
				JOptionPane.showMessageDialog(GUIUtil.findLikelyOwnerWindow(), "The execution is completed successfully!","OK",JOptionPane.INFORMATION_MESSAGE);
			}
			
		}
	}
	
	
	private String formatMessage(List<String> warning){
		if(warning == null || warning.size() == 0){
			return "";
		}
		StringBuilder sb = new StringBuilder();
		for(String s : warning){
			sb.append(s).append("\n");
		}
		return sb.toString();
	}
	
	/**
	 * Shows its own error dialog and returns false for a null configuration, a null Ibator
	 * configuration or one with no contexts, so callers just return.
	 */
	private boolean validateData(WebExploreConfiguration weConfig){
		if(weConfig == null || weConfig.getIbatorConfig() == null){
			JOptionPane.showMessageDialog(GUIUtil.findLikelyOwnerWindow(), stringMgr.getString("FastGenerateCodeCommand.nowebexploreconfig"),"Error!",JOptionPane.ERROR_MESSAGE);
			return false;
		}
		
		if(weConfig.getIbatorConfig() == null
				|| weConfig.getIbatorConfig().getIbatorContexts().size() == 0){
			JOptionPane.showMessageDialog(GUIUtil.findLikelyOwnerWindow(), stringMgr.getString("FastGenerateCodeCommand.noIbatorContext"),"Error!",JOptionPane.ERROR_MESSAGE);
			return false;
		}
		return true;
	}
	
	/**
	 * Keeps a status and a message that exectue reads after generation, and mirrors each progress
	 * step on the glass pane.
	 */
	class FastGenerateProgressCallback implements ProgressCallback{
		public static final int STATUS_SUCCESS = 0;
		public static final int STATUS_WARNING = 1;
		public static final int STATUS_FAIL = 2;
		
		private InfiniteProgressPanel glassPane;
		
		private int status = STATUS_SUCCESS;
		private String message;
		
		public FastGenerateProgressCallback(InfiniteProgressPanel glassPane) {
			this.glassPane = glassPane;
		}

		/**
		 * Never throws, so a run is not cancelled through this callback.
		 */
		@Override
		public void checkCancel() throws InterruptedException {
			
		}

		@Override
		public void done() {
			glassPane.setText("Generating code is completed!");
		}

		@Override
		public void generationStarted(int totalTasks) {
			// Zero tasks is recorded as a failure with the noconfigfortable message; generation
			// itself is not stopped.
			if(totalTasks == 0){
				message = stringMgr.getString("FastGenerateCodeCommand.FastGenerateProgressCallback.noconfigfortable");
				status = STATUS_FAIL;
			}
			glassPane.setText("Start generating :"+totalTasks);
		}

		@Override
		public void introspectionStarted(int totalTasks) {
			glassPane.setText("introspect table:"+totalTasks);
		}

		@Override
		public void saveStarted(int totalTasks) {
			glassPane.setText("save files:"+totalTasks);
		}

		@Override
		public void startTask(String taskName) {
			glassPane.setText(taskName);
		}
		
	}
}
