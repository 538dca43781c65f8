/*
 * Lets the user edit and write back the value shown in the selected result tab. It reads the
 * GetResultPanel's result and finds its service by name through ServiceManage. It then checks the
 * connection, prefills SetValueInputDialog with the key and current value, and stores what the
 * user confirms, reporting success in a dialog. Any other kind of selected tab makes exectue
 * return without doing anything.
 */
package com.fenlanor.plugin.memcachedviewer.command;

import com.fenlanor.plugin.memcachedviewer.component.SetValueInputDialog;
import com.fenlanor.plugin.memcachedviewer.gui.GetResultPanel;
import com.fenlanor.plugin.memcachedviewer.meta.MemcachedItem;
import com.fenlanor.plugin.memcachedviewer.meta.MemcachedResultData;
import com.fenlanor.plugin.memcachedviewer.meta.ServiceManage;
import com.fenlanor.plugin.memcachedviewer.meta.ServiceMeta;
import com.fenlanor.pub.display.GUIUtil;
import com.jidesoft.swing.JideTabbedPane;

import java.awt.Component;
import java.util.Date;

import javax.swing.JOptionPane;

public class SetBackActionCommand extends PluginActionCommand {
	private JideTabbedPane tabbedPane;
	/**
	 * Constructor
	 * @param tabbedPane
	 */
	public SetBackActionCommand(JideTabbedPane tabbedPane) {
		this.tabbedPane = tabbedPane;
	}
	
	/* (non-Javadoc)
	 * @see com.fenlanor.plugin.memcachedviewer.command.PluginActionCommand#exectue()
	 */
	@Override
	public void exectue() throws Exception {
		Component comp = tabbedPane.getSelectedComponent();
		// This also covers the case of no selected tab, since instanceof is false for null.
		if(!(comp instanceof GetResultPanel)) {return ;}
		GetResultPanel grp = (GetResultPanel)comp;
		if(grp.getResult() == null) {
			JOptionPane.showMessageDialog(GUIUtil.findLikelyOwnerWindow(), "No result is found!", "ERROR", JOptionPane.ERROR_MESSAGE);
			return;
		}
		// The service is looked up by the name saved with the result, so a name that is no longer
		// registered leads to the error below.
		ServiceMeta sm = ServiceManage.getInstance().getServiceMeta(grp.getResult().getServiceName());
		if(sm == null) {
			//error
			JOptionPane.showMessageDialog(GUIUtil.findLikelyOwnerWindow(), "The service: " + grp.getResult().getServiceName() + " doesn't exist!", "error", JOptionPane.ERROR_MESSAGE);
			return;
		}
		if(!sm.isConnected()) {
			//error
			JOptionPane.showMessageDialog(GUIUtil.findLikelyOwnerWindow(), "The service: " + sm.getName() + " doesn't connect to server(s)!", "error", JOptionPane.ERROR_MESSAGE);
			return;
		}
		String key = grp.getResult().getKey();
		
		MemcachedItem mi = new MemcachedItem();
		mi.setKey(key);
		MemcachedResultData data = grp.getResult();
		if(data != null) {
			// A null cached value is shown as an empty string so the dialog has text to load.
			mi.setValue(data.getValue() == null ? "" : data.getValue().toString());
		}else{
			mi.setValue("");
		}
		mi = SetValueInputDialog.showInput(mi);
		if(mi == null) {return;}
		// An empty value needs an explicit OK before it is stored.
		if(mi.getValue().equals("")) {
			int retValue = JOptionPane.showOptionDialog(GUIUtil.findLikelyOwnerWindow(), "The value is empty, are you sure to save it?", "Confirm", JOptionPane.OK_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE, null, null, null);
			if(retValue != JOptionPane.OK_OPTION) {return;}
		}
		//default expiry
		if(mi.getTime() <= 0) {
			sm.getMemcachedClient().set(key, mi.getValue());
		}else{//expiry date
			sm.getMemcachedClient().set(key, mi.getValue(), new Date(mi.getTime()));
		}
		JOptionPane.showMessageDialog(GUIUtil.findLikelyOwnerWindow(), "Set successfully!");
		
	}

}
