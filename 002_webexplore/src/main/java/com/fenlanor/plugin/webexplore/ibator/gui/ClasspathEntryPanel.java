/*
 * Swing panel for editing an ordered list of jar or zip paths, with add, edit and delete buttons
 * beside the list. All actions work on one shared DefaultListModel. getClasspathEntryList copies
 * its contents out as strings, and outside listeners can watch its change events. Selection drives
 * button state: edit needs exactly one selected entry, and delete needs at least one. Add and edit
 * open a file chooser that starts in the last folder used and records the new one. Both warn about
 * and skip a path already in the list.
 */
package com.fenlanor.plugin.webexplore.ibator.gui;

import com.fenlanor.pub.component.FileSelectDialog;
import com.fenlanor.pub.component.RenderButton;
import com.fenlanor.pub.display.FileSelectFilter;
import com.fenlanor.pub.display.GUIUtil;
import com.fenlanor.pub.parse.StringManager;
import com.fenlanor.pub.parse.StringManagerFactory;
import com.fenlanor.system.PropertyManage;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.event.ListDataListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * 这个面板用来维护JavaClient或其它有jar/zip需求的情况下配置
 */
public class ClasspathEntryPanel extends JPanel {
	private static final StringManager stringMgr = 
			StringManagerFactory.getStringManager(ClasspathEntryPanel.class);
	/**
	 * Its model is created as a DefaultListModel, and the casts in the actions rely on that.
	 */
	private JList list;
	private JButton addBtn;
	private JButton editBtn;
	private JButton deleteBtn;
	
	/**
	 * 以空列表发起
	 */
	public ClasspathEntryPanel() {
		this(null);
	}
	
	public ClasspathEntryPanel(List<String> initialList) {
		super();
		setLayout(new BorderLayout());
		DefaultListModel model=new DefaultListModel();
		// A null or empty list gives an empty panel.
		if (initialList != null && initialList.size() > 0) {
			for (String item : initialList) {
				model.addElement(item);
			}
		}
		
		list=new JList(model);
		add(list,BorderLayout.CENTER);
		
		//构造按钮
		JPanel buttonPane = new JPanel();
		buttonPane.setLayout(new BoxLayout(buttonPane,BoxLayout.Y_AXIS));
		addBtn = new RenderButton(stringMgr.getString("ClasspathEntryPanel.addbutton.label"));
		addBtn.addActionListener(new ActionListener(){

			public void actionPerformed(ActionEvent e) {
				addAction();
			}
			
		});
		buttonPane.add(addBtn);
		buttonPane.add(Box.createVerticalStrut(12));
		
		editBtn = new RenderButton(stringMgr.getString("ClasspathEntryPanel.editbutton.label"));
		buttonPane.add(editBtn);
		editBtn.addActionListener(new ActionListener(){

			public void actionPerformed(ActionEvent e) {
				editAction();
			}
			
		});
		// Stays disabled until checkButtonEnabled sees a selection; delete below starts the same
		// way.
		editBtn.setEnabled(false);
		buttonPane.add(Box.createVerticalStrut(12));
		
		deleteBtn = new RenderButton(stringMgr.getString("ClasspathEntryPanel.deletebutton.label"));
		deleteBtn.addActionListener(new ActionListener(){

			public void actionPerformed(ActionEvent e) {
				deleteAction();
			}
			
		});
		deleteBtn.setEnabled(false);
		buttonPane.add(deleteBtn);
		
		add(buttonPane, BorderLayout.EAST);
		
		//设置当列表有选择时，按钮的可用性
		list.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				checkButtonEnabled();
			}
		});
	}

	/**
	 * Returns a fresh list in display order, so changing it does not change the panel.
	 */
	public List<String> getClasspathEntryList() {
		DefaultListModel model = (DefaultListModel) list.getModel();
		List<String> result = new ArrayList<String>(model.getSize());
		if (model.getSize() == 0) {
			return result;
		}
		for (int i = 0; i < model.getSize(); i++) {
			result.add(model.get(i).toString());
		}
		return result;
	}
	
	/**
	 * The listener is attached to the model, so it hears adds, edits and deletes but not selection
	 * changes.
	 */
	public void addClasspathChangeListener(ListDataListener l) {
		list.getModel().addListDataListener(l);
	}
	
	public void removeClasspathChangeListener(ListDataListener l) {
		list.getModel().removeListDataListener(l);
	}
	
	private void checkButtonEnabled() {
		int[] selectedIndices=list.getSelectedIndices();
		if (selectedIndices == null || selectedIndices.length == 0) {
			editBtn.setEnabled(false);
			deleteBtn.setEnabled(false);

		}
		else {
			// Example: with two entries selected only delete is enabled; with one selected, both
			// edit and delete are.
			if (selectedIndices.length==1) {
				editBtn.setEnabled(true);
			}
			else {
				editBtn.setEnabled(false);
			}
			deleteBtn.setEnabled(true);
		}
	}
	
	private void addAction() {
		FileSelectDialog chooser = createFileChooseDialog();
		int select = chooser.showOpenDialog(GUIUtil.findLikelyOwnerWindow());
		if (select == FileSelectDialog.APPROVE_OPTION) {
			File[] selectedFiles = chooser.getSelectedFiles();
			if (selectedFiles==null||selectedFiles.length==0) return;
			// The parent folder of the first chosen file is stored so that the next chooser opens
			// there.
			PropertyManage.getSystemProperty().setSelectFile_addDriver(selectedFiles[0].getParent());
			DefaultListModel model=(DefaultListModel) list.getModel();
			for (File f : selectedFiles) {
				String path = f.getAbsolutePath();
				// Each duplicate gets its own warning and is skipped, while the rest of the
				// selection is still added.
				if (model.indexOf(path) > -1) {
					JOptionPane.showMessageDialog(GUIUtil.findLikelyOwnerWindow(),
							stringMgr.getString("ClasspathEntryPanel.addaction.pathexist.warning", new Object[] { path }), "File Exists!", JOptionPane.WARNING_MESSAGE);
					continue;
				} 
				model.addElement(path);
			}
		}
	}

	private void editAction() {
		Object[] ob = list.getSelectedValues();
		// Only a single selection can be edited, which matches the edit button's enabled state.
		if (ob==null || ob.length > 1 || ob.length == 0) return;
		
		String file = ob[0].toString();
		FileSelectDialog chooser = createFileChooseDialog();
		chooser.setMultiSelectionEnabled(false);
		// Preselects the current entry so the chooser opens on it.
		chooser.setSelectedFile(new File(file));
		int select = chooser.showOpenDialog(GUIUtil.findLikelyOwnerWindow());
		if (select == FileSelectDialog.APPROVE_OPTION) {
			// In single-selection mode the chooser holds its file in getSelectedFile alone.
			File[] selectedFiles = chooser.getSelectedFile() == null ? null : new File[] { chooser.getSelectedFile() };
			if (selectedFiles==null||selectedFiles.length==0) return;
			PropertyManage.getSystemProperty().setSelectFile_addDriver(selectedFiles[0].getParent());
			DefaultListModel model=(DefaultListModel) list.getModel();
			for (File f : selectedFiles) {
				String path = f.getAbsolutePath();
				// Choosing the same path again is allowed. Choosing a path held by another entry
				// shows a warning and keeps the old entry.
				if (model.indexOf(path) > -1 && !file.equals(path)) {
					JOptionPane.showMessageDialog(GUIUtil.findLikelyOwnerWindow(),
							stringMgr.getString("ClasspathEntryPanel.addaction.pathexist.warning", new Object[] { path }), "File Exists!", JOptionPane.WARNING_MESSAGE);
					continue;
				} 
				// replace the edited entry instead of appending a new one
				int index = model.indexOf(file);
				// If the old entry is no longer in the model, the new path is appended instead.
				if (index > -1) {
					model.set(index, path);
				} else {
					model.addElement(path);
				}
			}
		}
	}

	private void deleteAction() {
		Object[] ob = list.getSelectedValues();
		if (ob==null|| ob.length == 0) return;
		DefaultListModel model=(DefaultListModel) list.getModel();
		// removeElement drops the first entry equal to each selected value.
		for (Object item : ob) {
			model.removeElement(item);
		}
	}

	private FileSelectDialog createFileChooseDialog() {
		FileSelectDialog chooser = new FileSelectDialog();
		FileSelectFilter jarFilter = new FileSelectFilter(".jar",
				"jarFile(*.jar)");
		chooser.addChoosableFileFilter(jarFilter);
		chooser.addChoosableFileFilter(new FileSelectFilter(".zip",
				"zipFile(*.zip)"));

		// The combined jar and zip filter is made the active one, so both extensions show by
		// default.
		jarFilter = new FileSelectFilter(new String[] { ".jar", ".zip" },
				"resourceFile(*.jar,*.zip)");
		chooser.setFileFilter(jarFilter);

		chooser.setCurrentDirectory(new File(PropertyManage.getSystemProperty()
				.getSelectFile_addDriver()));
		chooser.setDialogType(FileSelectDialog.OPEN_DIALOG);
		// Multi-selection is the default here; editAction switches it off afterwards.
		chooser.setMultiSelectionEnabled(true);
		return chooser;
	}

}
