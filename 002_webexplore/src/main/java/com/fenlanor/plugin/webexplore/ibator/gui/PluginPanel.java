/*
 * Shows a list of iBATIS generator plugin class names and, unless built view-only, lets the user
 * add plugins by picking them from a dialog or typing a name, and delete selected ones. The list
 * model holds PluginCell objects: updatePluginList fills it by loading each name through LoadJar,
 * and the add actions append classes that are already loaded. A cell whose class did not load is
 * drawn in red and makes validateList fail. getPluginList reads the class names back in list
 * order. Duplicates are detected by Class identity, not by name.
 */
package com.fenlanor.plugin.webexplore.ibator.gui;

import com.fenlanor.plugin.webexplore.WebExplorePlugin;
import com.fenlanor.plugin.webexplore.ibator.plugin.WebExploreIbatorPlugin;
import com.fenlanor.pub.component.RenderButton;
import com.fenlanor.pub.display.GUIUtil;
import com.fenlanor.pub.loadlib.LoadJar;
import com.fenlanor.pub.parse.StringManager;
import com.fenlanor.pub.parse.StringManagerFactory;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * 显示插件列表，可以选择增加或删除插件
 */
public class PluginPanel extends JPanel {
	public static final Icon PLUGIN_ICON_SYSTEM = WebExplorePlugin.getIcon("WebExploreIbatorPlugin.icon.system");
	public static final Icon PLUGIN_ICON_COMMON = WebExplorePlugin.getIcon("WebExploreIbatorPlugin.icon.common");
	private static final StringManager stringMgr = StringManagerFactory.getStringManager(PluginPanel.class);

	/**
	 * Cell holding plugin information for the list
	 */
	class PluginCell {
		private String className;
		//插件的类
		private Class<?> pluginClass;
		//插件类是否存在（即存在于classpath）
		private boolean isExist;
		//是否是系统插件
		private boolean isSystemPlugin;
		
		public Class<?> getPluginClass() {
			return pluginClass;
		}
		public void setPluginClass(Class<?> pluginClass) {
			this.pluginClass = pluginClass;
		}
		public boolean isExist() {
			return isExist;
		}
		public void setExist(boolean isExist) {
			this.isExist = isExist;
		}
		public boolean isSystemPlugin() {
			return isSystemPlugin;
		}
		public void setSystemPlugin(boolean isSystemPlugin) {
			this.isSystemPlugin = isSystemPlugin;
		}
		public String getClassName() {
			return className;
		}
		public void setClassName(String className) {
			this.className = className;
		}
	}

	class PluginListCellRender extends DefaultListCellRenderer {
		Color defaultColor;
		/**
		 * The renderer component is reused across cells, so the label's default foreground is
		 * captured once here. A cell that exists is reset to this colour after a red missing cell
		 * was drawn.
		 */
		public PluginListCellRender() {
			JLabel label = new JLabel();
			defaultColor = label.getForeground();
		}
		/**
		 * Renders the list.
		 */
		@Override
		public Component getListCellRendererComponent(JList list,
				Object value, int index, boolean isSelected,
				boolean cellHasFocus) {
			// The superclass sets the selection colours and font; then the icon is chosen by the
			// system flag, the colour by existence, and the text shows the raw class name.
			JLabel element = (JLabel)super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
			PluginCell cell =  (PluginCell)value;
			if (cell.isSystemPlugin()) {
				element.setIcon(PLUGIN_ICON_SYSTEM);
			} else {
				element.setIcon(PLUGIN_ICON_COMMON);
			}
			
			if (cell.isExist()) {
				element.setForeground(defaultColor);
			} else {
				element.setForeground(Color.RED);
			}
			
			element.setText(cell.getClassName());

			return element;
		}
	}
	private JList list;
	private JButton addBySelectBtn;
	private JButton addByInputBtn;
	private JButton deleteBtn;
	/**
	 * This holds the classpath files passed to SelectPluginDialog when adding by selection;
	 * setClasspathList replaces the reference.
	 */
	private List<String> classpathList;
	//是否只用来浏览，不能进行修改列表中的插件
	private boolean viewOnly;
	public PluginPanel(List<String> initialList, List<String> classpathList) {
		this(initialList, classpathList, false);
	}	
	/**
	 * Construtor.
	 * @param initialList class names of the initial plugins
	 * @param classpathList classpath files used to load the plugin classes
	 * @param viewOnly whether the list can only be viewed, not modified
	 */
	public PluginPanel(List<String> initialList, List<String> classpathList, boolean viewOnly) {
		this.viewOnly = viewOnly;

		setLayout(new BorderLayout());
		
		this.classpathList = classpathList;
		
		
		DefaultListModel model = new DefaultListModel();
		list = new JList(model);
		
		list.setCellRenderer(new PluginListCellRender());
		
		this.add(list, BorderLayout.CENTER);
		
		//除非要浏览列表的插件，否则可以选择增加和删除插件
		if (!this.viewOnly) {
			
			JPanel buttonPane = new JPanel();
			buttonPane.setLayout(new BoxLayout(buttonPane, BoxLayout.Y_AXIS));
			addBySelectBtn = new RenderButton(stringMgr.getString("PluginPanel.addbutton.label"));
			addBySelectBtn.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					addAction();
				}				
			});
			
			buttonPane.add(addBySelectBtn);
			buttonPane.add(Box.createVerticalStrut(12));
			addByInputBtn = new RenderButton(stringMgr.getString("PluginPanel.addByInputBtn.label"));
			addByInputBtn.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// The nearest enclosing Dialog becomes the owner of the input dialog, and the
					// cast expects the panel to sit inside one.
					Dialog owner = (Dialog)GUIUtil.getUpParent(PluginPanel.this, Dialog.class);
					String name = ManualAddPluginDialog.showPluginInputDialog(owner);
					if (name != null) {
						// The dialog's validator already loaded this name; it is loaded again here
						// to get the Class, and nothing happens if that now fails.
						Class<?> pluginClass = WebExplorePlugin.loadClassByName(name);
						if (pluginClass == null) {
							return;
						}
						//检查列表是否已经存在
						boolean isExist = false;
						// The new class is compared by identity with every existing cell, so the
						// same class is never listed twice.
						DefaultListModel model = (DefaultListModel)list.getModel();
						for (int i=0;i<model.getSize();i++) {
							PluginCell cell = (PluginCell)model.get(i);
							if (pluginClass == cell.getPluginClass()) {
								isExist = true;
								break;
							}
						}
						if (!isExist) {
							PluginCell cell = new PluginCell();
							cell.className = pluginClass.getName();
							cell.pluginClass = pluginClass;
							cell.isExist = true;
							cell.isSystemPlugin = isSystemPlugin(pluginClass);
							model.addElement(cell);
						}
					}
				}				
			});
			
			buttonPane.add(addByInputBtn);
			buttonPane.add(Box.createVerticalStrut(12));
			
			deleteBtn = new RenderButton(stringMgr.getString("PluginPanel.deletebutton.label"));
			deleteBtn.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					deleteAction();
				}
			});
			// Delete starts disabled and is switched only by checkButtonEnabled from selection
			// changes. In view-only mode none of these buttons exist.
			deleteBtn.setEnabled(false);
			
			buttonPane.add(deleteBtn);
			this.add(buttonPane, BorderLayout.EAST);
			
			list.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
				public void valueChanged(ListSelectionEvent e) {
					checkButtonEnabled();
				}
			});
		}
		
		// The initial names are loaded after the UI is built, because updatePluginList writes into
		// the list's model.
		updatePluginList(initialList, classpathList);
	}
	/**
	 * 获取插件列表
	 * @return
	 */
	public List<String> getPluginList() {
		DefaultListModel model = (DefaultListModel)list.getModel();
		List<String> result = new ArrayList<String>(model.getSize());
		// An empty model returns the empty list at once; otherwise names are copied in display
		// order.
		if (model.getSize() == 0) {
			return result;
		}
		for (int i=0;i<model.getSize();i++) {
			PluginCell cell = (PluginCell)model.get(i);
			result.add(cell.getClassName());
		}
		return result;
	}
	/**
	 * 验证列表中的插件是否都存在
	 * @return
	 */
	public boolean validateList() {
		DefaultListModel model = (DefaultListModel)list.getModel();
		for (int i=0;i<model.getSize();i++) {
			PluginCell cell = (PluginCell)model.get(i);
			// The first cell whose class failed to load makes the whole list invalid; an empty
			// list is valid.
			if (!cell.isExist()) {
				return false;
			}
		}
		return true;
	}
	/**
	 * 重新设置classpath中的文件列表
	 * <br>属性{@link #classpathList}是浅拷贝
	 * @param classpathList
	 */
	public void setClasspathList(List<String> classpathList) {
		this.classpathList = classpathList;
	}
	/**
	 * 更新插件列表
	 * @param pluginList
	 * @param classpathList 更新插件列表之前，需要重新设定classpath
	 */
	protected void updatePluginList(List<String> pluginList, List<String> classpathList) {

		// A null or empty list returns before model.clear(), so any cells already shown stay
		// unchanged.
		if (pluginList == null || pluginList.size() == 0) {
			return;
		}

		// The classpath files are registered with LoadJar before any lookup, so classes in those
		// files can be found by the loop below.
		LoadJar.getInstance().addExtraFiles(classpathList);
		
		DefaultListModel model = (DefaultListModel)list.getModel();
		model.clear();
		for(String plugin : pluginList) {
			Class<?> pluginClass = null;
			try {
				// A class that cannot be found leaves pluginClass null, so the cell is kept but
				// marked missing and not a system plugin.
				pluginClass = LoadJar.getInstance().getClassByName(plugin);
			} catch (ClassNotFoundException e) {
				//类不存在时，插件被标记为不存在
			}
			PluginCell cell = new PluginCell();
			cell.className = plugin;
			cell.pluginClass = pluginClass;
			cell.isExist = pluginClass != null;
			cell.isSystemPlugin = isSystemPlugin(pluginClass);
			model.addElement(cell);
		}
	}
	
	private void checkButtonEnabled() {
		int[] selectedIndices = list.getSelectedIndices();
		// Delete is enabled exactly when at least one row is selected.
		if (selectedIndices == null || selectedIndices.length == 0) {
			deleteBtn.setEnabled(false);
		} else {
			deleteBtn.setEnabled(true);
		}
	}

	//添加操作
	private void addAction() {
		//显示选择插件的列表
		Dialog owner = (Dialog)GUIUtil.getUpParent(this, Dialog.class);
		SelectPluginDialog dialog = new SelectPluginDialog(owner, classpathList);
		dialog.setVisible(true);
		Class<?>[] result = dialog.getSelectedPlugins();
		if (result != null) {
			DefaultListModel model = (DefaultListModel)list.getModel();
			// The size is taken before the loop, so each selected class is checked only against
			// the cells that existed before this call.
			int count = model.getSize();
			for(Class<?> pluginClass : result) {
				
				//检查列表是否已经存在
				boolean isExist = false;
				for (int i=0;i<count;i++) {
					PluginCell cell = (PluginCell)model.get(i);
					if (pluginClass == cell.getPluginClass()) {
						isExist = true;
						break;
					}
				}
				if (!isExist) {
					PluginCell cell = new PluginCell();
					cell.className = pluginClass.getName();
					cell.pluginClass = pluginClass;
					cell.isExist = true;
					cell.isSystemPlugin = isSystemPlugin(pluginClass);
					model.addElement(cell);
				}
			}
		}
	}

	private void deleteAction() {
		Object[] selectedValues = list.getSelectedValues();
		if (selectedValues == null || selectedValues.length == 0) {
			return;
		}
		
		DefaultListModel model = (DefaultListModel)list.getModel();
		for (Object obj : selectedValues) {
			// Cells are removed by the object taken from the selection. Because PluginCell does
			// not override equals, each call removes that exact cell.
			model.removeElement(obj);
		}
	}
	
	//是否是系统插件
	private boolean isSystemPlugin(Class<?> cls) {
		// A null class, which is a plugin that failed to load, is never a system plugin; otherwise
		// the class must be one of WebExploreIbatorPlugin.SYSTEM_PLUGINS by identity.
		if (cls == null) {
			return false;
		} else {
			for (Class<?> pluginClass : WebExploreIbatorPlugin.SYSTEM_PLUGINS) {
				if (pluginClass == cls) {
					return true;
				}
			}
			
			return false;
		}
	}

}
