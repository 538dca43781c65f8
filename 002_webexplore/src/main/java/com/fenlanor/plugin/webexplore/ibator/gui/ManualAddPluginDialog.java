/*
 * Asks the user to type one plugin class name and returns it only when OK was pressed. The
 * editor's validator loads the trimmed name and accepts it only if the class exists and implements
 * IbatorPlugin. Each change of the editor's isLegal property enables or disables the OK button.
 * showPluginInputDialog builds the dialog, shows it, then reads the isOk flag that the button
 * listeners set before disposing.
 */
package com.fenlanor.plugin.webexplore.ibator.gui;

import com.fenlanor.plugin.webexplore.WebExplorePlugin;
import com.fenlanor.plugin.memcachedviewer.gui.OkAndCancelButtonPanel;
import com.fenlanor.pub.component.BaseDialog;
import com.fenlanor.pub.component.IValidator;
import com.fenlanor.pub.component.ValidateTextEditor;
import com.fenlanor.pub.parse.StringManager;
import com.fenlanor.pub.parse.StringManagerFactory;

import info.clearthought.layout.TableLayout;

import java.awt.Dialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JPanel;

import org.apache.commons.lang.StringUtils;
import org.apache.ibatis.ibator.api.IbatorPlugin;

/**
 * 手工添加插件的对话框
 */
public class ManualAddPluginDialog extends BaseDialog {
	private static final StringManager stringMgr = StringManagerFactory.getStringManager(ContextGeneratorOptionPanel.class);
	
	private ValidateTextEditor pluginClassName;
	/**
	 * 显示用户手工输入的插件名称的对话框
	 * @param owner
	 * @return 用户输入的插件名称，如果用户取消对话框，则返回<code>null</code>
	 */
	public static String showPluginInputDialog(Dialog owner) {
		ManualAddPluginDialog dialog = new ManualAddPluginDialog(owner);
		dialog.setVisible(true);
		// isOk is read only after setVisible returns, so the result depends on the dialog having
		// closed; closing the window without either button leaves isOk false and yields null.
		if (dialog.isOk) {
			// The text is trimmed again here, so spaces the user typed around the name never reach
			// the caller.
			return StringUtils.trimToEmpty(dialog.pluginClassName.getText());
		} else {
			return null;
		}
	}
	private boolean isOk = false;
	/**
	 * Constructor
	 * @param owner
	 */
	public ManualAddPluginDialog(Dialog owner) {
		super(owner, stringMgr.getString("ManualAddPluginDialog.title"), true);
		initDialog();
	}
	
	private void initDialog() {
		JPanel pane = (JPanel)getContentPane();
		
		double border = 10.0;
		double pref = TableLayout.PREFERRED;
		double fill = TableLayout.FILL;
		double vgap = 10.0;
		// The rows are a top border, the editor filling the spare height, a 10-pixel gap, the
		// button row at preferred height and a bottom border; the editor sits in cell (1,1) and
		// the buttons in (1,3).
		double[][] size = {
			{border, fill, border},//Columns
			{border, fill, vgap,pref, border},//Rows
		};
		pane.setLayout(new TableLayout(size));
		
		pluginClassName = new ValidateTextEditor(50);
		pluginClassName.setEmptyCheck(true);
		
		pluginClassName.setValidator(new IValidator() {
			public boolean validate(Object source) {
				String className = StringUtils.trimToEmpty(pluginClassName.getText());

				Class<?> pluginClass = WebExplorePlugin.loadClassByName(className);
				
				// A null class means the name could not be loaded; the message is put on the
				// editor and false marks the input illegal.
				if (pluginClass == null) {
					pluginClassName.setErrorInfo(stringMgr.getString("ManualAddPluginDialog.validateClass.notexist"));
					return false;
				} else {

					if (IbatorPlugin.class.isAssignableFrom(pluginClass)) {
						return true;
					} else {
						pluginClassName.setErrorInfo(stringMgr.getString("ManualAddPluginDialog.validateClass.errortype", IbatorPlugin.class.getName()));
						return false;
					}
				}
			}
		});
		pane.add(pluginClassName, "1,1, c, c");
		
		ActionListener okListener = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				isOk = true;
				dispose();
			}
		};
        ActionListener cancelListener = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
            	isOk=false;
            	dispose();
            }
        };
        
        final OkAndCancelButtonPanel buttonPanel = new OkAndCancelButtonPanel(okListener, cancelListener);
        
        
        // The OK button follows the editor's legality, so only a name that passes the validator
        // above can be confirmed.
        pluginClassName.addPropertyChangeListener("isLegal", new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent evt) {
				buttonPanel.getOkButton().setEnabled(pluginClassName.isLegal());
			}
		});
        
        // Validation runs once, after the listener is registered, so the OK button starts in the
        // state that matches the initial empty text.
        pluginClassName.toValidate();
		pane.add(buttonPanel, "1,3");
		
		setSize(350, 120);
		toCenter();
	}
}
