/*
 * Provides an XML file filter and a single-file open or save dialog that starts in the directory
 * remembered in the WebExplore plugin's settings. The dialog is parented to the likely owner
 * window. After the user approves a file, the chosen file's parent directory is stored back under
 * the last-directory key for the next dialog.
 */
package com.fenlanor.plugin.webexplore;

import com.fenlanor.plugin.PluginInfo;
import com.fenlanor.plugin.PluginManage;
import com.fenlanor.pub.display.GUIUtil;
import com.fenlanor.system.ISetting;

import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

/**
* WebExplore<br/>
* 工具箱<br/>
*/
public class WebExploreUtil {

	/**
	 * Directories are accepted so the user can browse into them; files match on a lowercased path,
	 * so A.XML and a.xml both pass.
	 */
	public static final FileFilter FILEFILTER_XML = new FileFilter(){
		@Override
		public boolean accept(File f){
			if(f.isDirectory()){
				return true;
			}
			String path = f.getAbsolutePath().toLowerCase();
			if(path.endsWith(".xml")){
				return true;
			}
			return false;
		}
		@Override
		public String getDescription(){
			return "XML FILE";
		}
	};

	/**
	 * 从本地选取文件
	 * @param isOpen 是否为打开对话框，否则为保存对话框
	 * @param filter 文件过滤器，可为null
	 * @return 选中的文件；取消时返回null
	 */
	public static File chooseLocalFile(boolean isOpen, FileFilter filter){
		// Needs the plugin to be loaded, since pluginName is set in WebExplorePlugin.load.
		PluginInfo pi = PluginManage.getInstance().getPlugin(WebExplorePlugin.pluginName);
		ISetting setting = ((WebExplorePlugin)pi.getPlugin()).getSetting();

		String lastDirectory = setting.getProperty(WebExplorePropertyConstant.PROPERTY_NAME_LASTDIRECTORY, "");
		File initFile = new File(lastDirectory);
		// A remembered path that is a file opens the dialog in its parent directory.
		JFileChooser fc = new JFileChooser(initFile.isDirectory()?initFile:initFile.getParentFile());

		if(filter != null){
			fc.setFileFilter(filter);
		}
		fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
		fc.setMultiSelectionEnabled(false);
		// If the remembered path is an existing file it is also preselected.
		if(initFile.isFile()){
			fc.setSelectedFile(initFile);
		}

		int result = 0;
		if(isOpen){
			result = fc.showOpenDialog(GUIUtil.findLikelyOwnerWindow());
		}else{
			result = fc.showSaveDialog(GUIUtil.findLikelyOwnerWindow());
		}

		// Cancel or error returns null and leaves the remembered directory unchanged.
		if (result != JFileChooser.APPROVE_OPTION) {
			return null;
		}
		// Stores the chosen file's parent directory, so the next dialog opens where this file was
		// picked.
		String dirFile = fc.getSelectedFile().getParent();
		setting.setProperty(WebExplorePropertyConstant.PROPERTY_NAME_LASTDIRECTORY, dirFile);
		return fc.getSelectedFile();
	}
}
