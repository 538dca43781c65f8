/*
 * Dialog for editing the per-service list of template strings kept by ServiceManage. Selecting a
 * service name on the left fills the template list from getList, which lazily copies that
 * service's templates into tempMap. Add, Delete and Edit then change the cached copy and the
 * visible model together. Nothing reaches ServiceManage until OK calls save, which writes back
 * every list loaded during the session, and Cancel just disposes, dropping the edits.
 */
package com.fenlanor.plugin.memcachedviewer.gui;

import com.fenlanor.plugin.memcachedviewer.meta.ServiceManage;
import com.fenlanor.pub.component.BaseDialog;
import com.fenlanor.pub.component.JDragableList;
import com.jidesoft.swing.JideButton;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * 用来设置与服务关联的Template相关属性的界面
 */
public class TemplateDialog extends BaseDialog {

	private JList serviceList;
	private JDragableList templateList;
	/**
	 * Working copies of template lists, keyed by service name. Only services touched through
	 * getList in this session appear here, and save writes only those.
	 */
	private Map<String, List<String>> tempMap;
	
	private JideButton add;
	private JideButton delete;
	private JideButton modify;
	
	public TemplateDialog(JDialog dialog) {
		super(dialog,true);
		init();
	}
	
	public TemplateDialog(JFrame parent) {
		super(parent,true);
		init();
	}
	
	private void init() {
		setTitle("Template Manage Dialog");
		tempMap = new HashMap<String, List<String>>();
		DefaultListModel serviceModel = new DefaultListModel();
		serviceList = new JList(serviceModel);
		templateList = new JDragableList();
		// The template list's model is cast to DefaultListModel throughout, so JDragableList has
		// to keep that model type. This listener and the one on serviceList both call
		// validateButton to keep the three buttons in step.
		templateList.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				validateButton();
			}
		});
		
		JPanel pane = (JPanel) this.getContentPane();
		pane.setLayout(new BorderLayout());
		pane.add(new JButton("test"), BorderLayout.SOUTH);
		pane.add(new JScrollPane(serviceList), BorderLayout.WEST);
		serviceList.setFixedCellWidth(120);
		pane.add(new JScrollPane(templateList), BorderLayout.CENTER);
		
		// Only names are listed, so every later lookup, in tempMap and in ServiceManage, is keyed
		// by the service name string.
		Set<String> nameList = ServiceManage.getInstance().getServiceNames();
		for (String s : nameList) {
			serviceModel.addElement(s);
		}
		
		// Switching services rebuilds the template view from that service's cached copy, so
		// unsaved edits to the previous service survive in tempMap until save.
		serviceList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		serviceList.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				String name = (String) serviceList.getSelectedValue();
				DefaultListModel model = (DefaultListModel) templateList.getModel();
				model.removeAllElements();
				if (name != null) {
					List<String> list = getList(name);
					for (String string : list) {
						model.addElement(string);
					}
				}
				validateButton();
			}
		});
		
		
		
		
		pane.add(createButtonPanel(), BorderLayout.EAST);
		
		// OK saves without any validation step and then closes.
		ActionListener okl = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				save();
				close();
			}
		};
		ActionListener ckl = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				close();
			}
		};
		OkAndCancelButtonPanel ocp = new OkAndCancelButtonPanel(okl,ckl);
		pane.add(ocp,BorderLayout.SOUTH);
		setSize(370, 400);
		getRootPane().setDefaultButton(ocp.getOkButton());
		toCenter();
	}
	
	private void close() {
		dispose();
	}
	
	/**
	 * Pushes each cached list to ServiceManage, whether changed or not. Services never loaded in
	 * this session are not written.
	 */
	public void save() {
		for (String key : tempMap.keySet()) {
			List<String> tmpList = tempMap.get(key);
			if (tmpList == null) {
				continue;
			}
			ServiceManage.getInstance().setServiceTemplate(key, tempMap.get(key));
		}
	}
	
	/**
	 * Add needs a selected service. Delete needs at least one selected template and Edit exactly
	 * one; for example, two selected templates enable Delete but not Edit.
	 */
	private void validateButton() {
		Object v = serviceList.getSelectedValue();
		if (v == null) {
			add.setEnabled(false);
			delete.setEnabled(false);
			modify.setEnabled(false);
			return;
		}
		add.setEnabled(true);
		Object[] sv = templateList.getSelectedValues();
		
		if (sv == null || sv.length == 0) {
			delete.setEnabled(false);
		} else {
			delete.setEnabled(true);
		}
		if (sv == null || sv.length == 0 || sv.length > 1) {
			modify.setEnabled(false);
		} else {
			modify.setEnabled(true);
		}
	}
	
	/**
	 * A string already in the service's list is refused with a message and neither list changes.
	 * Otherwise it is appended to both the cache and the view.
	 */
	private void addTemplate(String server, String t) {
		List<String> list = getList(server);
		if (list.contains(t)) {
			JOptionPane.showMessageDialog(this, "The template string exists already!", "ERROR", JOptionPane.ERROR_MESSAGE);
			return;
		}
		list.add(t);
		
		DefaultListModel model = (DefaultListModel) templateList.getModel();
		model.addElement(t);
	}
	
	/**
	 * Removes the first equal entry from the cache and from the view. A string that is absent
	 * leaves both unchanged.
	 */
	private void removeTemplate(String server, String t) {
		List<String> list = getList(server);
		list.remove(t);
		DefaultListModel model = (DefaultListModel) templateList.getModel();
		model.removeElement(t);
	}
	
	/**
	 * Replaces oldT in place so order is kept: [a, b, c] with b edited to x gives [a, x, c]. If
	 * oldT is absent, newT is appended instead. The cache and the view are updated separately by
	 * the same rule.
	 */
	private void editTemplate(String server, String oldT, String newT) {
		List<String> list = getList(server);
		int index = list.indexOf(oldT);
		if (index > -1) {
			list.remove(index);
			list.add(index, newT);
		} else {
			list.add(newT);
		}
		
		DefaultListModel model = (DefaultListModel) templateList.getModel();
		index = model.indexOf(oldT);
		if (index > -1) {
			model.remove(index);
			model.add(index, newT);
		} else {
			model.addElement(newT);
		}
	}
	
	private JPanel createButtonPanel() {
		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
		add = new JideButton("Add");
		add.setButtonStyle(JideButton.HYPERLINK_STYLE);
		add.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				Object server = serviceList.getSelectedValue();
				if (server == null) {
					JOptionPane.showMessageDialog(TemplateDialog.this, "Please select a service!", "Error", JOptionPane.ERROR_MESSAGE);
					return;
				}
				// A cancelled input dialog returns null and nothing is added.
				String s = JOptionPane.showInputDialog(TemplateDialog.this, "Please input template string: ");
				if (s == null) return;
				addTemplate(server.toString(), s);
			}
		});
		panel.add(add);
		add.setEnabled(false);
		panel.add(Box.createVerticalStrut(12));
		delete = new JideButton("Delete");
		delete.setButtonStyle(JideButton.HYPERLINK_STYLE);
		delete.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				Object server = serviceList.getSelectedValue();
				if (server == null) {
					JOptionPane.showMessageDialog(TemplateDialog.this, "Please select a service!", "Error", JOptionPane.ERROR_MESSAGE);
					return;
				}
				// getSelectedValues returns a fresh array, so removing entries from the model
				// inside the loop does not disturb the iteration.
				Object[] vs = templateList.getSelectedValues();
				if (vs == null || vs.length == 0) {
					JOptionPane.showMessageDialog(TemplateDialog.this, "Please select template string!", "Error", JOptionPane.ERROR_MESSAGE);
					return;
				}
				for (Object v : vs) {
					removeTemplate(server.toString(), v.toString());
				}
			}
		});
		panel.add(delete);
		delete.setEnabled(false);
		panel.add(Box.createVerticalStrut(12));
		modify = new JideButton("Edit");
		modify.setButtonStyle(JideButton.HYPERLINK_STYLE);
		modify.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				Object server = serviceList.getSelectedValue();
				if (server == null) {
					JOptionPane.showMessageDialog(TemplateDialog.this, "Please select a service!", "Error", JOptionPane.ERROR_MESSAGE);
					return;
				}
				Object[] vs = templateList.getSelectedValues();
				if (vs == null || vs.length == 0) {
					JOptionPane.showMessageDialog(TemplateDialog.this, "Please select template string!", "Error", JOptionPane.ERROR_MESSAGE);
					return;
				}
				if (vs.length > 1) {
					JOptionPane.showMessageDialog(TemplateDialog.this, "Please select only one template string!", "Error", JOptionPane.ERROR_MESSAGE);
					return;
				}
				// The prompt starts empty rather than showing the current string. Cancelling
				// leaves the template unchanged.
				String s = JOptionPane.showInputDialog(TemplateDialog.this, "Please input template string: ");
				if (s == null) return;
				editTemplate(server.toString(), vs[0].toString(), s);
			}
		});
		panel.add(modify);
		modify.setEnabled(false);
		return panel;
	}
	
	/**
	 * Opens the dialog on its own with a new, ownerless JDialog as parent.
	 */
	public static void main(String[] args) {
		new TemplateDialog(new JDialog()).setVisible(true);
	}
	
	/**
	 * Loads on first use: ServiceManage's templates, fetched with a null default, are copied into
	 * a fresh ArrayList, so edits do not touch the stored list before save. A missing entry
	 * becomes an empty list, and the result is cached so later calls return the same list object.
	 */
	private List<String> getList(String server) {
		List<String> v = tempMap.get(server);
		if (v == null) {
			List<String> t = ServiceManage.getInstance().getServiceTemplate(server, null);
			if (t == null)
				v = new ArrayList<String>();
			else
				v = new ArrayList<String>(t);
			tempMap.put(server, v);
		}
		return v;
	}
}
