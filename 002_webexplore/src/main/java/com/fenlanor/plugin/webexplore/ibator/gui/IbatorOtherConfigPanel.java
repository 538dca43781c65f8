package com.fenlanor.plugin.webexplore.ibator.gui;

import com.fenlanor.plugin.webexplore.gui.component.FileChoosePanel;
import com.fenlanor.plugin.webexplore.ibator.WebExploreConfiguration;
import com.fenlanor.pub.parse.StringManager;
import com.fenlanor.pub.parse.StringManagerFactory;

import info.clearthought.layout.TableLayout;

import javax.swing.JComponent;
import javax.swing.JPanel;

import org.apache.commons.lang.StringUtils;

/**
 * Panel holds the <em>SQL Map Configuration</em> file section.
 *
 */
public class IbatorOtherConfigPanel extends JPanel {
	private static final StringManager stringMgr = StringManagerFactory.getStringManager(IbatorOtherConfigPanel.class);
	private FileChoosePanel sqlMapConfigFile;
	
	public IbatorOtherConfigPanel(WebExploreConfiguration weConfig) {
		
		double b = 10;
		double p = TableLayout.PREFERRED;
		double vg = 10;
		// A single content row at index 1, between border rows.
		double[][] size = {
				{b,p,p,b},
				{b,p,vg,b}
		};
		
		this.setLayout(new TableLayout(size));
		int hCount = size[0].length;
		int columnIndex = 1;
		int rowIndex = 1;
		
		sqlMapConfigFile = new FileChoosePanel(stringMgr.getString("IbatorOtherConfigPanel.sqlMapConfigFile.label"), "",false, false);
		// The file panel spans columns 1 to hCount - 2, giving the constraint "1,1,2,1".
		this.add(sqlMapConfigFile, columnIndex + "," + rowIndex + "," + (hCount - 2) + "," + rowIndex);
		
		this.setConfiguration(weConfig);
	}
	
	/**
	 * Validate whether any component on this panel is invalidate
	 * @return the invalid component, or null if all input is valid
	 */
	public JComponent validateConfig(){
		// A non-null result from validateInput means the input is invalid. The component is
		// returned so the caller can point at it.
		if (sqlMapConfigFile.validateInput() != null) {
			return sqlMapConfigFile;
		}
		return null;
	}
	
	/**
	 * Re-assign the configuration for its details
	 * @param weConfig
	 */
	public void setConfiguration(WebExploreConfiguration weConfig){
		// trimToEmpty shows a null path as empty and drops surrounding whitespace.
		sqlMapConfigFile.setFile(StringUtils.trimToEmpty(weConfig.getSqlMapConfigFile()));
		
	}
	
	/**
	 * Get configured sqlmapping path
	 * @return the selected SQL map configuration file
	 */
	public String getSqlMapConfigFile(){
		return this.sqlMapConfigFile.getSelectedFile();
	}
}
