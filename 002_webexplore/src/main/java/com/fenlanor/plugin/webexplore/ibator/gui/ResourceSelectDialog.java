/*
 * Modal dialog that wraps a ResourceSelectPanel filled with the given resource strings and lets
 * the user check some of them. OK turns the checked entries into strings in selectedFiles. Cancel
 * sets selectedFiles to null, and closing the window leaves it unchanged, null unless OK ran
 * first. Callers show the dialog, then read getSelectedResources once it closes; null means the
 * choice was abandoned.
 */
package com.fenlanor.plugin.webexplore.ibator.gui;

import com.fenlanor.plugin.webexplore.gui.component.ResourceSelectPanel;
import com.fenlanor.pub.component.BaseDialog;
import com.fenlanor.pub.component.RenderButton;
import com.fenlanor.pub.parse.PublicResource;
import com.fenlanor.pub.parse.StringManager;
import com.fenlanor.pub.parse.StringManagerFactory;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * 资源选择窗口
 */
public class ResourceSelectDialog extends BaseDialog{
	private static final StringManager stringMgr=StringManagerFactory.getStringManager(ResourceSelectDialog.class);
	private ResourceSelectPanel selectionPanel;
	/**
	 * Null until OK is pressed; callers read null as a cancelled selection.
	 */
	private String[] selectedFiles;
	/**
	 * 
	 * @param owner
	 * @param initialList 初始数据
	 */
	public ResourceSelectDialog(Frame owner,List<String> initialList){
		super(owner, true);
		initGUI(initialList);
	}
	/**
	 * 
	 * @param owner
	 * @param initialList 初始数据
	 */
	public ResourceSelectDialog(Dialog owner,List<String> initialList){
		super(owner, true);
		initGUI(initialList);
	}

	/**
	 * 此方法将返回选择的资源对象<br>
	 * 注意，如果为空，则代表撤销了本次选择
	 * @return
	 */
	public String[] getSelectedResources(){
		return selectedFiles;
	}
	
	private void initGUI(List<String> initialList){
		setTitle(stringMgr.getString("ResourceSelectDialog.dialog.title"));
		JPanel panel=(JPanel)getContentPane();
		panel.setLayout(new BorderLayout());
		
		selectionPanel=new ResourceSelectPanel(initialList);
		panel.add(selectionPanel,BorderLayout.CENTER);
		
		JPanel buttonPanel=new JPanel();
		buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER));
		
		final JButton okBtn=new RenderButton(PublicResource.getOkButtonLabel());
		okBtn.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				// Each selected entry is converted with toString; example: two checked entries
				// produce a two-element String array.
				Object[] tmpSelectedValues = selectionPanel.getSelectedResourceArray();
				selectedFiles = new String[tmpSelectedValues.length];
				for(int i=0;i<selectedFiles.length;i++){
					selectedFiles[i] = tmpSelectedValues[i].toString();
				}
				closeFrame();
			}
		});
		final JButton cancelBtn=new RenderButton(PublicResource.getCancelButtonLabel());
		cancelBtn.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				selectedFiles=null;
				closeFrame();
			}
		});
		// OK starts disabled and is enabled only after a checkbox change leaves at least one entry
		// selected.
		okBtn.setEnabled(false);
		buttonPanel.add(okBtn);
		buttonPanel.add(cancelBtn);
		panel.add(buttonPanel,BorderLayout.SOUTH);
		
		selectionPanel.addCheckboxSelectionListener(new ListSelectionListener() {
			@Override
			public void valueChanged(ListSelectionEvent e) {
				Object[] selectedValues = selectionPanel.getSelectedResourceArray();
				if(selectedValues==null || selectedValues.length==0){
					okBtn.setEnabled(false);
				}else{
					okBtn.setEnabled(true);
				}
			}
		});
		
		// Closing through the window frame goes through closeFrame without touching selectedFiles,
		// so the caller sees the same outcome as a cancel unless OK ran first.
		this.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				closeFrame();
			}
		});
		
		setSize(300,340);
		toCenter();
	}
	private void closeFrame(){
		this.removeAll();
		this.dispose();
	}
}
