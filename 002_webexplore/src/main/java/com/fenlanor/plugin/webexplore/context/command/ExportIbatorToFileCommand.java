/*
 * Writes an Ibator configuration to an XML file the user chooses. The configuration is validated
 * first, then a file is chosen, and an existing file needs confirmation. The save runs behind a
 * progress glass pane on the main frame, and a success message follows.
 */
package com.fenlanor.plugin.webexplore.context.command;

import com.fenlanor.plugin.webexplore.WebExploreUtil;
import com.fenlanor.plugin.webexplore.gui.component.InfiniteProgressPanel;
import com.fenlanor.plugin.webexplore.ibator.WorkspaceUtil;
import com.fenlanor.pub.display.GUIUtil;
import com.fenlanor.pub.parse.StringManager;
import com.fenlanor.pub.parse.StringManagerFactory;

import java.io.File;
import java.util.List;

import javax.swing.JOptionPane;

import org.apache.ibatis.ibator.config.IbatorConfiguration;
import org.apache.ibatis.ibator.exception.InvalidConfigurationException;

public class ExportIbatorToFileCommand extends PluginActionCommand {

	private static final StringManager stringMgr = StringManagerFactory.getStringManager(ExportIbatorToFileCommand.class);
	private IbatorConfiguration ibatorConfig;
	
	/**
	 * Null is rejected here and in setIbatorConfig, so exectue can rely on a configuration being
	 * present.
	 */
	public ExportIbatorToFileCommand(IbatorConfiguration ibatorConfig) {
		if(ibatorConfig == null){
			throw new IllegalArgumentException("You must specify a Ibator configuration object.");
		}
		this.ibatorConfig = ibatorConfig;
	}

	@Override
	public void exectue() throws Exception {
		try {
			this.ibatorConfig.validate();
		} catch (InvalidConfigurationException e) {
			// Validation errors are listed one per line under the invalid-configuration text, and
			// nothing is written.
			String message = formatMessage(e.getErrors());
			JOptionPane.showMessageDialog(GUIUtil.findLikelyOwnerWindow(), stringMgr.getString("ExportIbatorToFileCommand.invalidconfig")+"\n"+message,"ERROR",JOptionPane.ERROR_MESSAGE);
			return;
		}
		
		File localFile = WebExploreUtil.chooseLocalFile(false,WebExploreUtil.FILEFILTER_XML);
		if(localFile == null){
			return;
		}
		// Answering no to the overwrite question leaves the existing file as it was.
		if(localFile.exists()){
			//如果文件存在
			boolean overwrite = GUIUtil.getYesNo(stringMgr.getString("ExportIbatorToFileCommand.existingFile"));
			if(!overwrite){
				return;
			}
		}
		
		InfiniteProgressPanel glassPane = new InfiniteProgressPanel("", 16, 0.4f);
		GUIUtil.getMainFrame().setGlassPane(glassPane);
		GUIUtil.getMainFrame().validate();
		
		glassPane.start();
		// The finally block removes the glass pane even when saving throws; the exception then
		// leaves exectue, and no success message appears.
		try {
			WorkspaceUtil.saveIbatorConfiguration(localFile,this.ibatorConfig);
		} finally {
			glassPane.stop();
			GUIUtil.getMainFrame().remove(glassPane);
			GUIUtil.getMainFrame().validate();
		}
		
		JOptionPane.showMessageDialog(GUIUtil.findLikelyOwnerWindow(), stringMgr.getString("ExportIbatorToFileCommand.message.exportsuccess"),"OK",JOptionPane.INFORMATION_MESSAGE);
		
	}

	public IbatorConfiguration getIbatorConfig() {
		return ibatorConfig;
	}

	public void setIbatorConfig(IbatorConfiguration ibatorConfig) {
		if(ibatorConfig == null){
			throw new IllegalArgumentException("You must specify a Ibator configuration object.");
		}
		this.ibatorConfig = ibatorConfig;
	}
	
	/**
	 * Appends a newline after each entry, so errors a and b give a, newline, b, newline; a null or
	 * empty list gives an empty string.
	 */
	private String formatMessage(List<String> errors){
		if(errors == null || errors.size() == 0){
			return "";
		}
		StringBuilder sb = new StringBuilder();
		for(String s : errors){
			sb.append(s).append("\n");
		}
		return sb.toString();
	}


}
