/*
 * Modal dialog that lets the user maintain a list of predefined table configuration models and
 * mark one of them as the default. The constructor copies the configuration's models into a JList
 * and keeps the default name in defaultModelName. Add, edit, delete and set-as-default change only
 * that list model and that field. Nothing is written back to the PredefinedTableConfiguration
 * until OK is pressed; Cancel just disposes, so every change is dropped. The nested renderer reads
 * defaultModelName, so the default row is drawn bold and green.
 */
package com.fenlanor.plugin.webexplore.ibator.gui;

import com.fenlanor.plugin.memcachedviewer.gui.OkAndCancelButtonPanel;
import com.fenlanor.plugin.webexplore.ibator.PredefinedTableConfigModel;
import com.fenlanor.plugin.webexplore.ibator.PredefinedTableConfiguration;
import com.fenlanor.pub.component.BaseDialog;
import com.fenlanor.pub.component.RenderButton;
import com.fenlanor.pub.display.GUIUtil;
import com.fenlanor.pub.parse.StringManager;
import com.fenlanor.pub.parse.StringManagerFactory;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.Border;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class PredefinedTableConfigManageDialog extends BaseDialog {
	private static final StringManager stringMgr=StringManagerFactory.getStringManager(PredefinedTableConfigManageDialog.class);
	
	private JList list;
	private JButton addBtn;
	private JButton editBtn;
	private JButton deleteBtn;
	private JButton setAsDefault;
	
	
	/*
	 * 此值是configModel的name值
	 */
	private String defaultModelName;
	/**
	 * Write-back target for the OK action; kept so the edited list and default name can replace
	 * its values on confirmation.
	 */
	private PredefinedTableConfiguration predefinedTableConfig;
	
	/**
	 * 
	 * @param owner
	 * @param predefinedTableConfig
	 * @exception IllegalArgumentException 如果predefinedTableConfig为null
	 */
	public PredefinedTableConfigManageDialog(Frame owner,PredefinedTableConfiguration predefinedTableConfig) {
		// The dialog is modal; the null check has to come after super because the superclass call
		// must be the first statement.
		super(owner,stringMgr.getString("PredefinedTableConfigManageDialog.dialog.title"), true);
		if(predefinedTableConfig==null){
			throw new IllegalArgumentException("The predefined tableConfiguration must not be null!");
		}
		this.predefinedTableConfig=predefinedTableConfig;
		// Working copy of the default name; set-as-default and delete change it, but it only
		// reaches the configuration when OK is pressed.
		defaultModelName=predefinedTableConfig.getDefaultTableConfigModel();
		initPanel(predefinedTableConfig);
	}
	/**
	 * 
	 * @param owner
	 * @param predefinedTableConfig
	 * @exception IllegalArgumentException 如果predefinedTableConfig为null
	 */
	public PredefinedTableConfigManageDialog(Dialog owner,PredefinedTableConfiguration predefinedTableConfig){
		super(owner,stringMgr.getString("PredefinedTableConfigManageDialog.dialog.title"), true);
		if(predefinedTableConfig==null){
			throw new IllegalArgumentException("The predefined tableConfiguration must not be null!");
		}
		this.predefinedTableConfig=predefinedTableConfig;
		defaultModelName=predefinedTableConfig.getDefaultTableConfigModel();
		initPanel(predefinedTableConfig);
	}

	/**
	 * 此方法将会返回默认配置实例的名称<br>
	 * 
	 * @return
	 */
	public String getDefaultModelName(){
		return defaultModelName;
	}

	/**
	 * Builds the list in the center, the button column on the east and the OK/Cancel bar on the
	 * south. A null or empty model list simply leaves the JList empty.
	 */
	private void initPanel(PredefinedTableConfiguration predefinedTableConfig) {
		setLayout(new BorderLayout());
		DefaultListModel model=new DefaultListModel();
		if(predefinedTableConfig!=null){
			List<PredefinedTableConfigModel> data=predefinedTableConfig.getTableConfigModelList();
			if(data!=null && data.size()>0){
				for(PredefinedTableConfigModel modelObj:data){
					model.addElement(modelObj);
				}
			}
		}
		list=new JList(model);
		list.setCellRenderer(new PredefinedModelListCellRender());
		// Every selection change re-runs checkButtonEnabled, which keeps the edit, delete and
		// default buttons in step with the selection.
		list.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			@Override
			public void valueChanged(ListSelectionEvent e) {
				checkButtonEnabled();
			}
		});
		JScrollPane listPane=new JScrollPane(list);
		// Wraps the scroll pane's existing border in a titled border so its original look is kept;
		// when it has no border, the title is drawn on its own.
		Border listBorder=listPane.getBorder();
		Border newBorder=null;
		if(listBorder==null){
			newBorder=BorderFactory.createTitledBorder(stringMgr.getString("PredefinedTableConfigManageDialog.listborder.title"));
		}else{
			newBorder=BorderFactory.createTitledBorder(listBorder,stringMgr.getString("PredefinedTableConfigManageDialog.listborder.title"));
		}
		listPane.setBorder(newBorder);
		add(listPane,BorderLayout.CENTER);
		
		JPanel buttonPane=new JPanel();
		buttonPane.setLayout(new BoxLayout(buttonPane, BoxLayout.Y_AXIS));
		addBtn=new RenderButton(stringMgr.getString("PredefinedTableConfigManageDialog.addbutton.label"));
		addBtn.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				addAction();
			}
		});
		buttonPane.add(addBtn);
		buttonPane.add(Box.createVerticalStrut(12));
		editBtn=new RenderButton(stringMgr.getString("PredefinedTableConfigManageDialog.editbutton.label"));
		buttonPane.add(editBtn);
		editBtn.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				editAction();
			}
		});
		// Edit, delete and set-as-default start disabled because nothing is selected when the
		// dialog opens.
		editBtn.setEnabled(false);
		buttonPane.add(Box.createVerticalStrut(12));
		deleteBtn=new RenderButton(stringMgr.getString("PredefinedTableConfigManageDialog.deletebutton.label"));
		deleteBtn.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				deleteAction();
			}
		});
		deleteBtn.setEnabled(false);
		buttonPane.add(deleteBtn);
		buttonPane.add(Box.createVerticalStrut(12));
		setAsDefault=new RenderButton(stringMgr.getString("PredefinedTableConfigManageDialog.setAsDefault.label"));
		setAsDefault.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Only the name is recorded as the default; repaint makes the renderer move the
				// highlight to the new row.
				PredefinedTableConfigModel configModel=(PredefinedTableConfigModel) list.getSelectedValue();
				if(configModel!=null){
					defaultModelName=configModel.getName();
					list.repaint();
				}
			}
		});
		setAsDefault.setEnabled(false);
		buttonPane.add(setAsDefault);
		add(buttonPane,BorderLayout.EAST);
		
		ActionListener okActionListener=new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				//将最新的配置model设置回去
				PredefinedTableConfigManageDialog.this.predefinedTableConfig.setTableConfigModelList(getAllConfigModel());
				PredefinedTableConfigManageDialog.this.predefinedTableConfig.setDefaultTableConfigModel(defaultModelName);
				dispose();
			}
		};
		ActionListener cancelActionListener=new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		};
		OkAndCancelButtonPanel ocbp=new OkAndCancelButtonPanel(okActionListener, cancelActionListener);
		add(ocbp,BorderLayout.SOUTH);
		setSize(350,300);
		
		GUIUtil.centerToOwnerWindow(this);
	}
	
	/**
	 * 此方法将会返回最新的所有配置model
	 * @return
	 */
	public List<PredefinedTableConfigModel> getAllConfigModel(){
		// Copies the list model into a new ArrayList in display order, so later changes to the
		// JList don't change a list already returned; the model objects themselves are shared.
		List<PredefinedTableConfigModel> configModelList=new ArrayList<PredefinedTableConfigModel>();
		DefaultListModel model=(DefaultListModel) list.getModel();
		int count=model.getSize();
		for(int i=0;i<count;i++){
			PredefinedTableConfigModel configModel=(PredefinedTableConfigModel) model.getElementAt(i);
			configModelList.add(configModel);
		}
		
		return configModelList;
	}
	
	/*
	 * 根据JList状态，情况进行按钮可用检测
	 */
	private void checkButtonEnabled(){
		// Example: selecting rows 0 and 2 gives a length of 2, so edit and set-as-default turn off
		// while delete stays on, because deleteAction handles several rows.
		int[] selectedIndices=list.getSelectedIndices();
		if(selectedIndices==null || selectedIndices.length==0){
			editBtn.setEnabled(false);
			deleteBtn.setEnabled(false);
			setAsDefault.setEnabled(false);
			deleteBtn.setEnabled(false);
		}else{
			if(selectedIndices.length==1){
				editBtn.setEnabled(true);
				setAsDefault.setEnabled(true);
			}else{
				editBtn.setEnabled(false);
				setAsDefault.setEnabled(false);
			}
			deleteBtn.setEnabled(true);
		}
	}
	
	private void addAction(){
		PredefinedTableConfigModel configModel=new PredefinedTableConfigModel();

		// Every current name is passed (a null exclude skips none) together with a fresh model;
		// the result is read after setVisible returns, and a null result leaves the list
		// unchanged.
		TableConfigurationPredefineDialog dialog=new TableConfigurationPredefineDialog(this,configModel,getModelNames(null));
		dialog.setVisible(true);
		PredefinedTableConfigModel result=dialog.getResult();
		if(result!=null){
			//添加到list中去
			DefaultListModel model=(DefaultListModel) list.getModel();
			model.addElement(result);
		}
	}
	
	private void editAction(){
		PredefinedTableConfigModel configModel=(PredefinedTableConfigModel) list.getSelectedValue();
		// The index is captured before the dialog opens so the edited result replaces the same
		// row. The model's own name is left out of the names handed to the dialog.
		int index=list.getSelectedIndex();
		TableConfigurationPredefineDialog dialog=new TableConfigurationPredefineDialog(this,configModel,getModelNames(configModel.getName()));
		dialog.setVisible(true);
		PredefinedTableConfigModel result=dialog.getResult();
		if(result!=null){
			//添加到list中去
			DefaultListModel model=(DefaultListModel) list.getModel();
			model.set(index, result);
		}
	}
	
	private void deleteAction(){
		// Each selected value is removed from the model by equality. If a removed model's name
		// equals defaultModelName, the default becomes null and the renderer highlights no row.
		Object[] selectedValues=list.getSelectedValues();
		if(selectedValues==null || selectedValues.length==0){
			return;
		}
		DefaultListModel model=(DefaultListModel) list.getModel();
		for(Object item:selectedValues){
			model.removeElement(item);
			// Deleting the default clears it, so the first remaining model becomes the default.
			if(((PredefinedTableConfigModel) item).getName().equals(defaultModelName)){
				defaultModelName=null;
			}
		}
	}
	
	/**
	 * 获取当前已经添加过的预配置的名称
	 * @param excludeName
	 * @return 如果没有则返回空数组，不会返回null值
	 */
	private String[] getModelNames(String excludeName){
		// Never returns null. Each model's name must be non-null because equals is called on it,
		// and a null excludeName matches nothing, so every name is kept. Example: names A, B, C
		// with excludeName B give [A, C].
		DefaultListModel model=(DefaultListModel) list.getModel();
		int count=model.getSize();
		List<String> result=new ArrayList<String>(count);
		for(int i=0;i<count;i++){
			PredefinedTableConfigModel configModel=(PredefinedTableConfigModel) model.getElementAt(i);
			if(!configModel.getName().equals(excludeName)){
				result.add(configModel.getName());
			}
		}
		return result.toArray(new String[result.size()]);
	}
	
	/**
	 * The foreground and font of a plain JLabel are captured once and reapplied to non-default
	 * rows; this is needed because DefaultListCellRenderer reuses one label for every row, so
	 * default styling would otherwise carry over.
	 */
	class PredefinedModelListCellRender extends DefaultListCellRenderer{
		private Color defaultColor;
		private Color normalColor;
		
		private Font defaultFont;
		private Font normalFont;
		public PredefinedModelListCellRender(){
			JLabel label=new JLabel();
			normalColor=label.getForeground();
			normalFont=label.getFont();
			defaultFont=new Font(normalFont.getFamily(), Font.BOLD, normalFont.getSize());
			defaultColor=new Color(66, 205, 87);
		}
		@Override
		public Component getListCellRendererComponent(JList list,
				Object value, int index, boolean isSelected,
				boolean cellHasFocus) {
			JLabel label=(JLabel)super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
			PredefinedTableConfigModel model=(PredefinedTableConfigModel)value;
			label.setText(model.getName());
			// Compares against the outer dialog's defaultModelName, so a null default matches no
			// row; on the default row the green foreground replaces the selection foreground set
			// by super.
			if(model.getName().equals(defaultModelName)){
				label.setForeground(defaultColor);
				label.setFont(defaultFont);
			}else{
				label.setForeground(normalColor);
				label.setFont(normalFont);
			}
			return label;
		}
		
	}
}
