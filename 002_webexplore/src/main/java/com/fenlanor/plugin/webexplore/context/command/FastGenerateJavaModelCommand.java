/*
 * Generates only Java model classes with Ibator, either for the one table behind the selected
 * bookmark-tree node or for the whole database of a selected bookmark node, using the Ibator
 * configuration that IbatorManager keeps for that bookmark's alias. exectue picks the
 * configuration and an optional table filter, optionally asks for an output folder, covers the
 * main frame with a progress glass pane and runs generation on the configuration's default
 * context. Before generating it swaps that context's target runtime to
 * IntrospectedTableJavaModelImpl and restores the old value in a finally block.
 * FastGenerateProgressCallback writes each stage to the glass pane and records a status and
 * message, which exectue reads after generate returns to choose the closing dialog.
 */
package com.fenlanor.plugin.webexplore.context.command;

import com.fenlanor.bookmarkBean.Bookmark;
import com.fenlanor.plugin.PluginInfo;
import com.fenlanor.plugin.PluginManage;
import com.fenlanor.plugin.webexplore.IbatorManager;
import com.fenlanor.plugin.webexplore.WebExplorePlugin;
import com.fenlanor.plugin.webexplore.gui.component.InfiniteProgressPanel;
import com.fenlanor.plugin.webexplore.ibator.WebExploreConfiguration;
import com.fenlanor.plugin.webexplore.ibator.generatormodel.IntrospectedTableJavaModelImpl;
import com.fenlanor.plugin.webexplore.ibator.generatormodel.WebExploreForJavaModelShellCallback;
import com.fenlanor.pub.display.GUIUtil;
import com.fenlanor.pub.parse.StringManager;
import com.fenlanor.pub.parse.StringManagerFactory;
import com.fenlanor.sql.model.Table;
import com.fenlanor.system.ISetting;
import com.fenlanor.view.bookmarkview.BookMarkPubInfo;
import com.fenlanor.view.bookmarkview.BookmarkTreeUtil;
import com.fenlanor.view.bookmarkview.model.DefaultTreeNode;
import com.fenlanor.view.bookmarkview.model.Identifier;
import com.fenlanor.view.log.LogProxy;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

import org.apache.ibatis.ibator.api.Ibator;
import org.apache.ibatis.ibator.api.ProgressCallback;
import org.apache.ibatis.ibator.config.IbatorContext;
import org.apache.ibatis.ibator.internal.util.StringUtility;

public class FastGenerateJavaModelCommand extends PluginActionCommand {
	private static final StringManager stringMgr = StringManagerFactory.getStringManager(FastGenerateJavaModelCommand.class);

	/**
	 * When true, exectue asks for a folder and hands its absolute path to
	 * WebExploreForJavaModelShellCallback; when false that callback gets null instead.
	 */
	private boolean isSaveAsOtherpath;

	public FastGenerateJavaModelCommand() {
		// The no-argument form never shows the folder chooser.
		this(false);
	}
	public FastGenerateJavaModelCommand(boolean isSaveAsOtherpath){
		this.isSaveAsOtherpath = isSaveAsOtherpath;
	}

	@Override
	public void exectue() throws Exception {
		//得到选中节点
		DefaultTreeNode treeNode = BookmarkTreeUtil.getInstance().getLastSelectedPathComponent();
		if(treeNode == null) return;

		//初始化数据
		Identifier id = (Identifier)treeNode.getUserObject();
		// tableSet stays null on the bookmark-node path, so generate receives no table filter
		// there.
		int type = id.getType();
		WebExploreConfiguration weConfig = null;
		Set<String> tableSet = null;
		if(type == 10){//生成某张表
			// Nodes of type 10 carry a Table as their data object; the table's own bookmark
			// supplies the configuration alias.
			Table t = (Table)id.getDataObject();
			Bookmark bookmark = t.getBookmark();
			weConfig = IbatorManager.getInstance().getConfiguration(bookmark.getAliasName());

			//检验初始化数据
			if(!validateData(weConfig))return;

			// Parts are joined with '.', and an empty catalog adds no leading part: schema APP and
			// table USERS with no catalog give APP.USERS.
			String tableName = StringUtility.composeFullyQualifiedTableName(t.getCatalog(), t.getSchema(), t.getName(), '.');
			tableSet = new HashSet<String>();
			tableSet.add(tableName);
		}else if(BookMarkPubInfo.isBookmarkNode(type)){//为整个数据库生成

			Bookmark bookmark = id.getBookmark();
			weConfig = IbatorManager.getInstance().getConfiguration(bookmark.getAliasName());
			//检验初始化数据
			if(!validateData(weConfig))return;
		}else{
			return;//不处理
		}

		String newPath = null;
		if(isSaveAsOtherpath){
			File file = selectFolder();
			// A cancelled chooser ends the command before the glass pane is shown or anything is
			// generated.
			if(file == null) return;
			newPath = file.getAbsolutePath();
		}

		//显示LoadingPanel
		InfiniteProgressPanel glassPane = new InfiniteProgressPanel("",16, 0.4F);
		GUIUtil.getMainFrame().setGlassPane(glassPane);
		GUIUtil.getMainFrame().validate();
		glassPane.start();
		boolean isSuccess = true;
		// Ibator adds its warnings to this list; if it is non-empty afterwards the warning dialog
		// is shown instead of the status-based dialogs.
		List<String> warning = new ArrayList<String>();
		FastGenerateProgressCallback callback = null;

		String oldTargetRuntime = null;
		IbatorContext defaultContext = null;
		try{
			Ibator ibator = new Ibator(weConfig.getIbatorConfig(), new WebExploreForJavaModelShellCallback(isSaveAsOtherpath ? newPath : null),
					warning);
			// Only the configuration's default context is generated, so the set holds exactly one
			// id.
			Set<String> contextIds = new HashSet<String>(1);
			String contextId = weConfig.getDefaultContextId();
			contextIds.add(contextId);
		    defaultContext = weConfig.getIbatorConfig().getIbatorContext(contextId);
		    // With no such context a RuntimeException leaves exectue; defaultContext is still
		    // null, so finally restores nothing but still removes the glass pane.
		    if (defaultContext == null) {
		        throw new RuntimeException("The ibator context: '" + contextId
		                + "' doesn't exsit!");
		    }
		    //临时切换为只生成Java模型的targetRuntime
		    oldTargetRuntime = defaultContext.getTargetRuntime();
		    defaultContext.setTargetRuntime(IntrospectedTableJavaModelImpl.class.getName());

		    callback = new FastGenerateProgressCallback(glassPane);
		    ibator.generate(callback, contextIds, tableSet);
		}catch(InterruptedException e){
			// Only InterruptedException is caught here; any other exception leaves exectue after
			// the finally block and no result dialog is shown.
			isSuccess = false;
		}finally{
			if(defaultContext != null){
				//要还原，否则有可能破坏原来的IbatorConfigunration
				defaultContext.setTargetRuntime(oldTargetRuntime);
			}
			glassPane.stop();
			GUIUtil.getMainFrame().remove(glassPane);
			GUIUtil.getMainFrame().validate();
		}
		if(isSuccess){
			//显示生成成功信息
			if(warning.size() > 0){
				String message = formatMessage(warning);
				LogProxy.getProxy().warning(message);
				JOptionPane.showMessageDialog(GUIUtil.findLikelyOwnerWindow(),
						stringMgr.getString("FastGenerateCodeCommand.okAndwarning")+ "\n"+ message,
						"warning!", JOptionPane.WARNING_MESSAGE);
			}else{
				// Warnings take precedence; only without them does the callback's status decide:
				// STATUS_FAIL shows its message as an error, STATUS_WARNING as a warning.
				if(callback != null && (callback.status != FastGenerateProgressCallback.STATUS_SUCCESS)){
					int messageType = JOptionPane.ERROR_MESSAGE;
					if(callback.status == FastGenerateProgressCallback.STATUS_WARNING){
						messageType = JOptionPane.WARNING_MESSAGE;
					}
					JOptionPane.showMessageDialog(GUIUtil.findLikelyOwnerWindow(),
							callback.message,
							"Message", messageType);
				}else{
					JOptionPane.showMessageDialog(GUIUtil.findLikelyOwnerWindow(),
							"The execution is completed successfully!",
							"OK", JOptionPane.INFORMATION_MESSAGE);
				}
			}
		}


	}
	/**
	 * 格式化警告信息
	 */
	private String formatMessage(List<String> warning){
		// Null or empty input gives an empty string.
		if(warning == null || warning.size() == 0) return "";
		StringBuilder sb = new StringBuilder();
		for(String s : warning){
			// Every entry ends with a newline, so ["a", "b"] becomes "a\nb\n".
			sb.append(s).append("\n");
		}
		return sb.toString();
	}
	/**
	 * 检验初始化数据
	 */
	private boolean validateData(WebExploreConfiguration weConfig){
		// Returns false after an error dialog when there is no configuration or it has no Ibator
		// configuration; exectue then returns without generating.
		if(weConfig == null || weConfig.getIbatorConfig() == null){
			JOptionPane.showMessageDialog(GUIUtil.findLikelyOwnerWindow(),
					stringMgr.getString("FastGenerateCodeCommand.nowebexploreconfig"),
					"Error!", JOptionPane.ERROR_MESSAGE);
			return false;
		}
		// A configuration without any Ibator context also fails, since generation needs at least
		// the default context.
		if(weConfig.getIbatorConfig() == null
				|| weConfig.getIbatorConfig().getIbatorContexts().size() == 0){
			JOptionPane.showMessageDialog(GUIUtil.findLikelyOwnerWindow(),
					stringMgr.getString("FastGenerateCodeCommand.noIbatorContext"),
					"Error!", JOptionPane.ERROR_MESSAGE);
			return false;
		}
		return true;
	}
	/**
	 * Each stage callback writes text to the shared glass pane; status and message are read
	 * directly by exectue once generate has returned.
	 */
	class FastGenerateProgressCallback implements ProgressCallback{
		private InfiniteProgressPanel glassPane;
		public static final int STATUS_SUCCESS = 0;//成功
		public static final int STATUS_WARNING = 1;//警告信息
		public static final int STATUS_FAIL = 2;//失败

		/**
		 * Starts as success; generationStarted is the only method that changes status or message.
		 */
		private int status = STATUS_SUCCESS;
		private String message;

		public FastGenerateProgressCallback(InfiniteProgressPanel glassPane) {
			super();
			this.glassPane = glassPane;
		}

		/* (non-Javadoc)
		 * @see org.apache.ibatis.ibator.api.ProgressCallback#checkCancel()
		 */
		public void checkCancel() throws InterruptedException {

		}

		/* (non-Javadoc)
		 * @see org.apache.ibatis.ibator.api.ProgressCallback#done()
		 */
		public void done() {
			glassPane.setText("Generating code is completed!");
		}

		/* (non-Javadoc)
		 * @see org.apache.ibatis.ibator.api.ProgressCallback#generationStarted(int)
		 */
		public void generationStarted(int totalTasks) {
			// Zero tasks means nothing matched, so status becomes STATUS_FAIL and exectue shows
			// message as an error dialog rather than the success text.
			if(totalTasks == 0){
				//没有一个表满足条件了
				message = stringMgr.getString("FastGenerateCodeCommand.FastGenerateProgressCallback.noconfigfortable");
				status = STATUS_FAIL;
			}
			glassPane.setText("Start generating :"+ totalTasks);
		}

		/* (non-Javadoc)
		 * @see org.apache.ibatis.ibator.api.ProgressCallback#introspectionStarted(int)
		 */
		public void introspectionStarted(int totalTasks) {
			glassPane.setText("introspect table:"+ totalTasks);
		}

		/* (non-Javadoc)
		 * @see org.apache.ibatis.ibator.api.ProgressCallback#saveStarted(int)
		 */
		public void saveStarted(int totalTasks) {
			glassPane.setText("save files:"+ totalTasks);
		}

		/* (non-Javadoc)
		 * @see org.apache.ibatis.ibator.api.ProgressCallback#startTask(java.lang.String)
		 */
		public void startTask(String taskName) {
			glassPane.setText(taskName);
		}

	}

	/**
	 * @see #isSaveAsOtherpath
	 */
	public boolean isSaveAsOtherpath() {
		return isSaveAsOtherpath;
	}
	/**
	 * Returns the chosen folder, or null on cancel, opening at the directory last stored in the
	 * WebExplore plugin setting.
	 */
	private File selectFolder(){
		PluginInfo pi = PluginManage.getInstance().getPlugin(WebExplorePlugin.pluginName);
		ISetting setting = ((WebExplorePlugin)pi.getPlugin()).getSetting();
		String lastDirectory = setting.getProperty("WebExplore.property.lastDirectory", "");
		File initFile = new File(lastDirectory);
		// A stored path that is not a directory opens the chooser at its parent; if it is a file
		// it is also preselected below.
		JFileChooser fc = new JFileChooser(initFile.isDirectory() ? initFile : initFile.getParentFile());
        fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        fc.setMultiSelectionEnabled(false);
        if(initFile.isFile()){
        	fc.setSelectedFile(initFile);
        }

        int result = fc.showSaveDialog(GUIUtil.findLikelyOwnerWindow());
        if(result != JFileChooser.APPROVE_OPTION){
        	return null;
        }
        // The new folder is remembered only when the dialog was approved, so a cancel keeps the
        // old value.
        setting.setProperty("WebExplore.property.lastDirectory", fc.getSelectedFile().getAbsolutePath());
        return fc.getSelectedFile();
	}
}
