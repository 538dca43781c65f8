/*
 * A Swing list of ServiceMeta entries, each drawn with a connected or disconnected icon, plus a
 * right-click menu of new, delete, edit, connect and disconnect actions. The actions receive this
 * list and are created once by createPopupMenu during construction, so they exist before either
 * validate method runs. validateForSelection and validateForConnect enable or disable those
 * actions from the connection state of the selected services.
 */
package com.fenlanor.plugin.memcachedviewer.gui;

import com.fenlanor.action.framework.CsAction;
import com.fenlanor.plugin.memcachedviewer.MemcachedViewerPlugin;
import com.fenlanor.plugin.memcachedviewer.action.ConnectAction;
import com.fenlanor.plugin.memcachedviewer.action.DeleteServiceAction;
import com.fenlanor.plugin.memcachedviewer.action.DisconnectAction;
import com.fenlanor.plugin.memcachedviewer.action.EditServiceAction;
import com.fenlanor.plugin.memcachedviewer.action.NewServiceAction;
import com.fenlanor.plugin.memcachedviewer.meta.ServiceMeta;
import com.fenlanor.pub.display.PopMenuMouseListener;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPopupMenu;

/**
 * 包含了所有的服务，并显示其连接状态
 */
public class ServiceList extends JList {

	private static final Icon ICON_CONNECTED = MemcachedViewerPlugin.getIcon("servicelist.icon.connected");
	private static final Icon ICON_DISCONNECTED = MemcachedViewerPlugin.getIcon("servicelist.icon.disconnected");
	
	private CsAction connectAction;
	private CsAction disconnectAction;
	private CsAction newServiceAction;
	private CsAction deleteServiceAction;
	private CsAction editServiceAction;
	
	/**
	 * The model is always a DefaultListModel holding ServiceMeta, which the casts here and the
	 * renderer rely on. A null or empty list simply starts the view empty.
	 */
	public ServiceList(List<ServiceMeta> list) {
		super(new DefaultListModel());
		setCellRenderer(new ServiceListRender());
		if (list != null && list.size() > 0) {
			DefaultListModel model = (DefaultListModel) this.getModel();
			for (ServiceMeta sm : list) {
				model.addElement(sm);
			}
		}
		JPopupMenu popupMenu = this.createPopupMenu();
		// On mouse release the menu opens at the pointer, but only when isPopupTrigger reports the
		// event as a popup trigger.
		addMouseListener(new PopMenuMouseListener() {
			public void mouseReleased(MouseEvent e) {
				if (isPopupTrigger(e)) {
					popupMenu.show(ServiceList.this, e.getX(), e.getY());
				}
			}
			
		});
	}
	
	public void addService(ServiceMeta sm) {
		if (sm == null) return;
		DefaultListModel model = (DefaultListModel) this.getModel();
		model.addElement(sm);
	}
	
	/**
	 * Removes the first entry equal to sm and reports whether one was found. A null argument
	 * yields false.
	 */
	public boolean removeService(ServiceMeta sm) {
		if (sm == null) return false;
		DefaultListModel model = (DefaultListModel) this.getModel();
		return model.removeElement(sm);
	}
	
	/**
	 * JList.getSelectedIndex gives the lowest selected index, so with several rows selected this
	 * returns the top-most one. It returns null when nothing is selected.
	 */
	public ServiceMeta getSelectedService() {
		DefaultListModel model = (DefaultListModel) this.getModel();
		int index = this.getSelectedIndex();
		if (index < 0) return null;
		return (ServiceMeta) model.getElementAt(index);
	}
	
	/**
	 * 根据当前选择的Item来验证Connect/disConnect/Delete/Edit的Action的状态
	 */
	public void validateForSelection() {
		// Delete needs at least one selection and Edit exactly one. Connect turns on if any
		// selected service is disconnected, and Disconnect if any is connected. For example,
		// selecting one connected and one idle service enables both and stops the scan early. The
		// checks after the loop turn off whichever state never appeared.
		int[] indices = this.getSelectedIndices();
		if (indices == null || indices.length == 0) {
			connectAction.setEnabled(false);
			disconnectAction.setEnabled(false);
			deleteServiceAction.setEnabled(false);
			editServiceAction.setEnabled(false);
			return;
		}
		
		deleteServiceAction.setEnabled(true);
		editServiceAction.setEnabled(indices.length == 1);
		
		boolean hasConnect = false;
		boolean hasDisconnect = false;
		DefaultListModel model = (DefaultListModel) this.getModel();
		for (int index : indices) {
			ServiceMeta sm = (ServiceMeta) model.getElementAt(index);
			if (sm.isConnected()) {
				disconnectAction.setEnabled(true);
				hasConnect = true;
			} else {
				hasDisconnect = true;
				connectAction.setEnabled(true);
			}
			if (hasConnect && hasDisconnect)
				break;
		}
		if (!hasConnect)
			disconnectAction.setEnabled(false);
		if (!hasDisconnect)
			connectAction.setEnabled(false);
	}
	
	/**
	 * 只根据当前选择的服务选项的状态来验证Connect和Disconnect的状态
	 */
	public void validateForConnect() {
		// Unlike validateForSelection, an empty selection changes nothing here, and Delete and
		// Edit keep their current state.
		int[] indices = this.getSelectedIndices();
		if (indices == null || indices.length <= 0) {
			return;
		}
		
		
		boolean hasConnect = false;
		boolean hasDisconnect = false;
		DefaultListModel model = (DefaultListModel) this.getModel();
		for (int index : indices) {
			ServiceMeta sm = (ServiceMeta) model.getElementAt(index);
			if (sm.isConnected()) {
				disconnectAction.setEnabled(true);
				hasConnect = true;
			} else {
				hasDisconnect = true;
				connectAction.setEnabled(true);
			}
			if (hasConnect && hasDisconnect)
				break;
		}
		if (!hasConnect)
			disconnectAction.setEnabled(false);
		if (!hasDisconnect)
			connectAction.setEnabled(false);
	}
	
	/**
	 * Only New starts enabled, and the other four wait for validateForSelection. Adding order sets
	 * menu order: service actions, a separator, then connection actions.
	 */
	private JPopupMenu createPopupMenu() {
		JPopupMenu popupMenu = new JPopupMenu();
		
		connectAction = new ConnectAction(this);
		connectAction.setEnabled(false);
		newServiceAction = new NewServiceAction();
		deleteServiceAction = new DeleteServiceAction(this);
		disconnectAction = new DisconnectAction(this);
		editServiceAction = new EditServiceAction(this);
		editServiceAction.setEnabled(false);
		
		disconnectAction.setEnabled(false);
		deleteServiceAction.setEnabled(false);
		
		popupMenu.add(newServiceAction.getMenuItem());
		popupMenu.add(deleteServiceAction.getMenuItem());
		popupMenu.add(editServiceAction.getMenuItem());
		
		popupMenu.addSeparator();
		popupMenu.add(connectAction.getMenuItem());
		popupMenu.add(disconnectAction.getMenuItem());
		return popupMenu;
	}

	/**
	 * Every value must be a ServiceMeta. The icon is chosen from isConnected on each render, so a
	 * repaint after a connection change shows the new state.
	 */
	class ServiceListRender extends DefaultListCellRenderer {
		@Override
		public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
			JLabel label = (JLabel) super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
			ServiceMeta sm = (ServiceMeta) value;
			if (sm.isConnected()) {
				label.setIcon(ICON_CONNECTED);
			} else {
				label.setIcon(ICON_DISCONNECTED);
			}
			return label;
		}
	}
	
}
