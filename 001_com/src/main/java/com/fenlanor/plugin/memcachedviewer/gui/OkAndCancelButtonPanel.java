/*
 * Lays out a centred row with an OK button and a Cancel button, each labelled from PublicResource.
 * The listeners given to the constructor are attached to the matching buttons, and the getters
 * expose the buttons so the owner can change them further.
 */
package com.fenlanor.plugin.memcachedviewer.gui;

import com.fenlanor.pub.component.RenderButton;
import com.fenlanor.pub.parse.PublicResource;

import java.awt.FlowLayout;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;

public class OkAndCancelButtonPanel extends JPanel {

	private JButton okBtn;
	private JButton cancelBtn;
	
	public OkAndCancelButtonPanel(ActionListener okActionListener,ActionListener cancelActionListener) {
		setLayout(new FlowLayout(FlowLayout.CENTER));
		
		okBtn = new RenderButton(PublicResource.getOkButtonLabel());
		add(okBtn);
		// A null listener adds nothing, so a button can be left without a handler.
		okBtn.addActionListener(okActionListener);
		
		cancelBtn = new RenderButton(PublicResource.getCancelButtonLabel());
		add(cancelBtn);
		cancelBtn.addActionListener(cancelActionListener);
	}
	
	public JButton getOkButton() {
		return okBtn;
	}
	
	public JButton getCancelButton() {
		return cancelBtn;
	}
	
}
