/*
 * Runs full Ibator code generation from an Ibator XML configuration file given at construction.
 * exectue parses the file, adds the parser's warnings to the shared warning list, builds an Ibator
 * with WebExploreShellCallback and generates with no context or table filter, while a glass pane
 * shows progress text from the inner callback. A parse failure is rethrown as a RuntimeException
 * whose message joins the parser errors. Otherwise a warning or success dialog follows.
 */
package com.fenlanor.plugin.webexplore.context.command;

import com.fenlanor.plugin.webexplore.gui.component.InfiniteProgressPanel;
import com.fenlanor.plugin.webexplore.ibator.generatecode.WebExploreShellCallback;
import com.fenlanor.pub.display.GUIUtil;
import com.fenlanor.pub.parse.StringManager;
import com.fenlanor.pub.parse.StringManagerFactory;
import com.fenlanor.view.log.LogProxy;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;

import org.apache.ibatis.ibator.api.Ibator;
import org.apache.ibatis.ibator.api.ProgressCallback;
import org.apache.ibatis.ibator.config.IbatorConfiguration;
import org.apache.ibatis.ibator.config.xml.IbatorConfigurationParser;
import org.apache.ibatis.ibator.exception.XMLParserException;

public class IbatorGeneratecodeCommand extends PluginActionCommand {
	private static final StringManager stringMgr = StringManagerFactory.getStringManager(IbatorGeneratecodeCommand.class);

	/**
	 * Parsed again on every exectue, so edits to the file show up on the next run.
	 */
	private File ibatorFile;
	public IbatorGeneratecodeCommand(File ibatorFile) {
		super();
		this.ibatorFile = ibatorFile;
	}

	public void exectue() throws Exception {

		//显示LoadingPanel
		InfiniteProgressPanel glassPane = new InfiniteProgressPanel("",16, 0.4F);
		GUIUtil.getMainFrame().setGlassPane(glassPane);
		GUIUtil.getMainFrame().validate();
		glassPane.start();
		boolean isSuccess = true;
		List<String> warning = new ArrayList<String>();
		try{
			List<String> parseWarning = new ArrayList<String>();
			IbatorConfigurationParser ibatorConfigurationParser = new IbatorConfigurationParser(parseWarning);
			IbatorConfiguration config = ibatorConfigurationParser.parseIbatorConfiguration(ibatorFile);
			// Parser warnings are copied only after a successful parse, so on XMLParserException
			// they are never shown.
			warning.addAll(parseWarning);

			Ibator ibator = new Ibator(config, new WebExploreShellCallback(null),
					warning);

		    // Only the callback is passed, unlike the Java-model command, which restricts
		    // generation to one context and an optional table set.
		    ibator.generate(new FastGenerateProgressCallback(glassPane));
		}catch(InterruptedException e){
			// An InterruptedException ends the command quietly: no dialog is shown.
			isSuccess = false;
		} catch (XMLParserException e) {
			isSuccess = false;
			// The parser's errors are joined one per line and thrown after the finally block has
			// removed the glass pane, so the caller receives them.
			String message = formatMessage(e.getErrors());
			throw new RuntimeException(message, e);
		}finally{
			glassPane.stop();
			GUIUtil.getMainFrame().remove(glassPane);
			GUIUtil.getMainFrame().validate();
		}
		// The warning list holds the parser's warnings and those handed to the Ibator constructor.
		if(isSuccess){
			//显示生成成功信息
			if(warning.size() > 0){
				String message = formatMessage(warning);
				LogProxy.getProxy().warning(message);
				JOptionPane.showMessageDialog(GUIUtil.findLikelyOwnerWindow(),
						stringMgr.getString("FastGenerateCodeCommand.okAndwarning")+ "\n"+ message,
						"warning!", JOptionPane.WARNING_MESSAGE);
			}else{
				JOptionPane.showMessageDialog(GUIUtil.findLikelyOwnerWindow(),
						"The execution is completed successfully!",
						"OK", JOptionPane.INFORMATION_MESSAGE);
			}
		}
	}
	/**
	 * 格式化警告信息
	 */
	private String formatMessage(List<String> warning){
		// Null or empty input gives an empty string; otherwise each entry ends with a newline.
		if(warning == null || warning.size() == 0) return "";
		StringBuilder sb = new StringBuilder();
		for(String s : warning){
			sb.append(s).append("\n");
		}
		return sb.toString();
	}
	/**
	 * Unlike the callback of the same name in the Java-model command, this one keeps no status, so
	 * a run with zero tasks still ends with the success dialog when there are no warnings.
	 */
	class FastGenerateProgressCallback implements ProgressCallback{
		private InfiniteProgressPanel glassPane;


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
			glassPane.setText("Start generating :"+ totalTasks);
		}

		/* (non-Javadoc)
		 * @see org.apache.ibatis.ibator.api.ProgressCallback#introspectionStarted(int)
		 */
		public void introspectionStarted(int totalTasks) {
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
}
