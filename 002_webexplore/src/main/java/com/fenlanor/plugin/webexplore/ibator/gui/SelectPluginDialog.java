/*
 * Modal dialog for choosing ibator plugin classes. Its check-box list is filled either from
 * WebExploreIbatorPlugin.SYSTEM_PLUGINS or from classes that LoadJar returns for jars picked out
 * of the classpath list through ResourceSelectDialog; each fill clears what was there before. OK
 * collects the checked classes into result, Cancel sets it to null, and getSelectedPlugins returns
 * that value after the dialog closes. The renderer marks system plugins with their own icon.
 */
package com.fenlanor.plugin.webexplore.ibator.gui;

import com.fenlanor.plugin.memcachedviewer.gui.OkAndCancelButtonPanel;
import com.fenlanor.plugin.webexplore.ibator.plugin.WebExploreIbatorPlugin;
import com.fenlanor.pub.component.BaseDialog;
import com.fenlanor.pub.component.RenderButton;
import com.fenlanor.pub.display.GUIUtil;
import com.fenlanor.pub.exception.UnifyException;
import com.fenlanor.pub.loadlib.LoadJar;
import com.fenlanor.pub.parse.StringManager;
import com.fenlanor.pub.parse.StringManagerFactory;
import com.fenlanor.view.log.LogProxy;
import com.jidesoft.swing.CheckBoxList;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;

import org.apache.ibatis.ibator.api.IbatorPlugin;

/**
 * 插件选择窗口
 *
 */
public class SelectPluginDialog extends BaseDialog{
	private static final StringManager stringMgr=StringManagerFactory.getStringManager(SelectPluginDialog.class);
	private CheckBoxList list;
	private JButton selectJar;
	
	/**
	 * Null until OK is pressed; after OK it holds exactly the checked classes.
	 */
	private Class<?>[] result;
	
	/**
	 * @param owner
	 * @param classpathList
	 */
	public SelectPluginDialog(Dialog owner,List<String> classpathList) {
		super(owner, stringMgr.getString("SelectPluginDialog.title"), true);
		initGUI(classpathList);
	}
	
	/**
	 * classpathList is final so the select-jar listener can capture it.
	 */
	private void initGUI(final List<String> classpathList){
		JPanel mainPane=(JPanel) getContentPane();
		mainPane.setLayout(new BorderLayout());
		
		JPanel contentPane=new JPanel();
		contentPane.setLayout(new BorderLayout());
		
		list=new CheckBoxList();
		DefaultListModel model=new DefaultListModel();
		list.setCellRenderer(new PluginListCellRender());
		list.setModel(model);
		JScrollPane scroll=new JScrollPane(list);
		scroll.setBorder(BorderFactory.createTitledBorder(stringMgr.getString("SelectPluginDialog.pluginList.border.title")));
		contentPane.add(scroll,BorderLayout.CENTER);
		
		JPanel functionButtonPane=new JPanel();
		functionButtonPane.setLayout(new BoxLayout(functionButtonPane, BoxLayout.Y_AXIS));
		functionButtonPane.add(Box.createVerticalStrut(12));
		selectJar=new RenderButton(stringMgr.getString("SelectPluginDialog.selectJar.label"));
		selectJar.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				selectFileAction(classpathList);
			}
		});
		functionButtonPane.add(selectJar);
		functionButtonPane.add(Box.createVerticalStrut(12));
		JButton selectSystemPlugin=new RenderButton(stringMgr.getString("SelectPluginDialog.selectSystemPlugin.label"));
		selectSystemPlugin.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Replaces any jar-loaded entries with the system plugin classes instead of
				// appending to them.
				DefaultListModel model=(DefaultListModel) list.getModel();
				model.clear();
				for(Class<?> c:WebExploreIbatorPlugin.SYSTEM_PLUGINS){
					model.addElement(c);
				}
			}
		});
		functionButtonPane.add(selectSystemPlugin);
		contentPane.add(functionButtonPane,BorderLayout.EAST);
		contentPane.add(new JSeparator(JSeparator.HORIZONTAL),BorderLayout.SOUTH);
		
		mainPane.add(contentPane,BorderLayout.CENTER);
		
		
		ActionListener okListener=new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Reads the checked entries, not the highlighted ones; example: three checked
				// classes yield a three-element Class array.
				Object[] tmpSelectedValues = list.getCheckBoxListSelectedValues();
				result=new Class<?>[tmpSelectedValues.length];
				for(int i=0;i<result.length;i++){
					result[i]=(Class<?>) tmpSelectedValues[i];
				}
				dispose();
			}
		};
		ActionListener cancelListener=new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				result=null;
				dispose();
			}
		};
		OkAndCancelButtonPanel buttonPanel=new OkAndCancelButtonPanel(okListener, cancelListener);
		mainPane.add(buttonPanel,BorderLayout.SOUTH);
		
		setSize(430,300);
		
		GUIUtil.centerToOwnerWindow(this);
	}
	
	/**
	 * 系统插件与普通插件分别以不同的图标显示
	 *
	 */
	class PluginListCellRender extends DefaultListCellRenderer{
		
		@Override
		public Component getListCellRendererComponent(JList list, Object value,
				int index, boolean isSelected, boolean cellHasFocus) {
			JLabel element=(JLabel) super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
			Class<?> classValue=(Class<?>)value;
			if(isSystemPlugin(classValue)){
				element.setIcon(PluginPanel.PLUGIN_ICON_SYSTEM);
			}else{
				element.setIcon(PluginPanel.PLUGIN_ICON_COMMON);
			}
			element.setText(classValue.getName());
			
			return element;
		}
		/*
		 * 判断是否是系统插件
		 */
		private boolean isSystemPlugin(Class<?> c){
			if(c==null){
				return false;
			}
			for(Class<?> pluginClass:WebExploreIbatorPlugin.SYSTEM_PLUGINS){
				// Identity comparison means a class with the same name but loaded by another class
				// loader, such as one from a chosen jar, is not treated as a system plugin and
				// gets the common icon.
				if(pluginClass==c){
					return true;
				}
			}
			return false;
		}
	}
	
	/**
	 * 如果为null，则表示用户没有执行添加
	 * @return
	 */
	public Class<?>[] getSelectedPlugins(){
		return result;
	}
	
	private void selectFileAction(List<String> classpathList){
		// With no classpath entries there is nothing to pick from, so a warning is shown and the
		// list keeps its contents.
		if(classpathList==null || classpathList.size()==0){
			JOptionPane.showMessageDialog(this, stringMgr.getString("SelectPluginDialog.addAction.nolibrary"), "There is no library!", JOptionPane.WARNING_MESSAGE);
			return;
		}
		ResourceSelectDialog resourceSelectDialog=new ResourceSelectDialog(this, classpathList);
		resourceSelectDialog.setVisible(true);
		String[] files=resourceSelectDialog.getSelectedResources();
		// Null after cancel: the list is left unchanged.
		if(files==null){
			return;
		}
		try {
			// Passes the chosen files and IbatorPlugin as the type argument to LoadJar. The list
			// is cleared only after this call returns, so a failure keeps the previous entries.
			Class<?>[] pluginClasses=LoadJar.getInstance().getClasses(files, IbatorPlugin.class);
			DefaultListModel model=(DefaultListModel) list.getModel();
			model.clear();
			for(Class<?> c:pluginClasses){
				model.addElement(c);
			}
		} catch (UnifyException e) {
			// A load failure is only reported through LogProxy; the dialog stays open and the list
			// is not changed.
			LogProxy.errorReport(e.getMessage(), e);
		}
	}
}
