/*
 * Editor for a single service that builds its form, fills it from an existing ServiceMeta or from
 * SockIoPoolConfig defaults, and shows itself, all inside the constructor. load reads the server
 * list and timeouts back from the SockIOPool named by the service's pool name. save turns the
 * validated form into a SockIoPoolConfig, adds a new ServiceMeta or renames the existing one, then
 * applies the config. OK closes the dialog only when save succeeds, while Cancel and the title-bar
 * close button both discard the edits.
 */
package com.fenlanor.plugin.memcachedviewer.gui;

import com.fenlanor.plugin.memcachedviewer.meta.ServiceManage;
import com.fenlanor.plugin.memcachedviewer.meta.ServiceMeta;
import com.fenlanor.plugin.memcachedviewer.meta.SockIoPoolConfig;
import com.fenlanor.pub.component.BaseDialog;
import com.fenlanor.pub.component.IValidator;
import com.fenlanor.pub.component.ValidateTextEditor;
import com.danga.MemCached.SockIOPool;
import com.jidesoft.swing.JideComboBox;

import info.clearthought.layout.TableLayout;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Arrays;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class ServiceEditorDialog extends BaseDialog {

	private ValidateTextEditor nameEditor;
	private ValidateTextEditor serversEditor;
	private ValidateTextEditor readTimeoutEditor;
	private ValidateTextEditor socketConnectToEditor;
	private JideComboBox serviceTypeSelector;
	
	/**
	 * Null means the dialog creates a new service. After a successful save it points to the
	 * created service, so a second save would rename it rather than add it again.
	 */
	private ServiceMeta oldServiceMeta = null;
	
	public ServiceEditorDialog(JFrame parent, ServiceMeta serviceMeta) {
		super(parent, true);
		init(serviceMeta);
	}
	
	public ServiceEditorDialog(JDialog parent, ServiceMeta serviceMeta) {
		super(parent, true);
		init(serviceMeta);
	}

	/**
	 * Order matters here: createGUI must build the editors before load writes into them, and
	 * setVisible comes last so the dialog opens already filled and centred.
	 */
	private void init(ServiceMeta serviceMeta) {
		setTitle("Service Manage Dialog");
		oldServiceMeta = serviceMeta;
		createGUI();
		load();
		toCenter();
		setVisible(true);
	}
	
	/**
	 * For a new service only the two timeout fields get defaults, so the name and server fields
	 * stay empty and their empty checks flag them. If the pool lookup yields null, only the name
	 * is filled, the timeouts stay blank and the type selector keeps its first entry (Memcached).
	 */
	private void load() {
		if (oldServiceMeta == null) {
			readTimeoutEditor.setText(SockIoPoolConfig.DEFAULT_READTIMEOUT + "");
			socketConnectToEditor.setText(SockIoPoolConfig.DEFAULT_SOCKETCONNECTTO + "");
			return;
		}
		
		nameEditor.setText(oldServiceMeta.getName());
		
		SockIOPool sp = SockIOPool.getInstance(oldServiceMeta.getPoolName());
		if (sp == null) return;
		// Servers are joined with commas, the same form save splits. For example, pool servers
		// a:11211 and b:11211 give "a:11211,b:11211".
		StringBuilder sb = new StringBuilder();
		for (String s : sp.getServers()) {
			sb.append(s).append(",");
		}
		// Drops the trailing comma, and is skipped when the pool lists no servers so an empty
		// builder is never shortened.
		if (sb.length() > 0)
			sb.deleteCharAt(sb.length() - 1);
		serversEditor.setText(sb.toString());
		
		readTimeoutEditor.setText(sp.getSocketTO() + "");
		socketConnectToEditor.setText(sp.getSocketConnectTO() + "");
		
		// Selects the entry whose int value equals the stored type. If none matches, the first
		// entry stays selected.
		if (oldServiceMeta != null) {
			DefaultComboBoxModel model = (DefaultComboBoxModel) serviceTypeSelector.getModel();
			for (int i = 0 ; i < model.getSize() ; i++) {
				ServiceTypeMeta stm = (ServiceTypeMeta) model.getElementAt(i);
				if (stm.getValue() == oldServiceMeta.getType()) {
					serviceTypeSelector.setSelectedIndex(i);
				}
			}
		}
	}
	
	/**
	 * Returns false and leaves the dialog open when any editor reports an error. The timeout
	 * validators use the same trim-and-parseInt test as the parsing below.
	 */
	private boolean save() {
		if (!nameEditor.isLegal() || !serversEditor.isLegal() || !readTimeoutEditor.isLegal() ||
				!socketConnectToEditor.isLegal()) {
			JOptionPane.showMessageDialog(this, "Error exists!", "Error", JOptionPane.ERROR_MESSAGE);
			return false;
		}
		// A new service is added to ServiceManage under the trimmed name. An existing one goes
		// through renameService with the trimmed name even when the name has not changed.
		if (oldServiceMeta == null) {
			oldServiceMeta = new ServiceMeta(nameEditor.getText().trim());
			ServiceManage.getInstance().addService(oldServiceMeta);
		} else
			ServiceManage.getInstance().renameService(oldServiceMeta, nameEditor.getText().trim());
		ServiceTypeMeta stm = (ServiceTypeMeta) serviceTypeSelector.getSelectedItem();
		oldServiceMeta.setType(stm.getValue());
		SockIoPoolConfig config = new SockIoPoolConfig();
		config.setReadTimeout(Integer.parseInt(readTimeoutEditor.getText().trim()));
		config.setSocketConnectTo(Integer.parseInt(socketConnectToEditor.getText().trim()));
		// Splits on commas without trimming, so "a:1, b:2" yields "a:1" and " b:2". The service is
		// registered or renamed before setup receives the finished config.
		String[] servers = serversEditor.getText().split(",");
		config.setServerList(Arrays.asList(servers));
		oldServiceMeta.setup(config);
		return true;
	}
	
	private void createGUI() {
		JPanel contentPane = (JPanel) getContentPane();
		contentPane.setLayout(new BorderLayout());
		JPanel mainPane = new JPanel();
		// The grid has four columns (10px margin, label, editor, 10px margin). Its rows alternate
		// preferred-height content rows at odd indices with 10px gap rows.
		double b = 10.0;
		double p = TableLayout.PREFERRED;
		double vg = 10.0;
		double[][] size = {{b, p, p, b}, {b, p, vg, p, vg, p, vg, p, vg, p, vg, p, vg, b}};
		mainPane.setLayout(new TableLayout(size));
		TableLayoutAttribute tla = new TableLayoutAttribute(1, 1);
		nameEditor = new ValidateTextEditor(30);
		nameEditor.setEmptyCheck(true);
		nameEditor.setValidator(new IValidator() {
			public boolean validate(Object input) {
				String name = nameEditor.getText().trim();
				// Keeping the current name of an edited service is allowed. Any other name already
				// known to ServiceManage is rejected with a message.
				if (oldServiceMeta != null && name.equals(oldServiceMeta.getName())) {
					return true;
				}
				if (ServiceManage.getInstance().isServiceExisted(name)) {
					nameEditor.setErrorInfo("The name existed already!");
					return false;
				}
				return true;
			}
		});
		nameEditor.toValidate();
		addComponent(mainPane, tla, nameEditor, "Service Name: ");
		serversEditor = new ValidateTextEditor(30);
		serversEditor.setToolTipText("Input server(s) like this: 192.168.1.10:11211,192.168.1.12:11211");
		serversEditor.setEmptyCheck(true);
		serversEditor.toValidate();
		addComponent(mainPane, tla, serversEditor, "Server(s): ");
		readTimeoutEditor = new ValidateTextEditor(30);
		readTimeoutEditor.setEmptyCheck(true);
		readTimeoutEditor.setValidator(new IValidator() {
			public boolean validate(Object input) {
				String value = readTimeoutEditor.getText().trim();
				try {
					Integer.parseInt(value);
					return true;
				} catch(Exception e) {
					readTimeoutEditor.setErrorInfo("The value must be a number!");
					return false;
				}
			}
		});
		readTimeoutEditor.toValidate();
		addComponent(mainPane, tla, readTimeoutEditor, "TimeOut For Read: ");
		
		socketConnectToEditor = new ValidateTextEditor(30);
		socketConnectToEditor.setEmptyCheck(true);
		socketConnectToEditor.setValidator(new IValidator() {
			public boolean validate(Object input) {
				String value = socketConnectToEditor.getText().trim();
				try {
					Integer.parseInt(value);
					return true;
				} catch(Exception e) {
					socketConnectToEditor.setErrorInfo("The value must be a number!");
					return false;
				}
			}
		});
		socketConnectToEditor.toValidate();
		addComponent(mainPane, tla, socketConnectToEditor, "TimeOut For Connection: ");
		
		
		DefaultComboBoxModel model = new DefaultComboBoxModel();
		serviceTypeSelector = new JideComboBox(model);
		serviceTypeSelector.setEditable(false);
		// Each entry carries a ServiceMeta type constant, and load matches and save stores that
		// int value.
		model.addElement(new ServiceTypeMeta("Memcached", ServiceMeta.TYPE_MEMCACHED));
		model.addElement(new ServiceTypeMeta("Tokyo Tyrant", ServiceMeta.TYPE_TT));
		addComponent(mainPane, tla, serviceTypeSelector, "Service Type: ");
		
		
		contentPane.add(mainPane, BorderLayout.CENTER);
		// Disposes only after save succeeds, so a failed validation leaves the form open for
		// correction.
		ActionListener okal = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (save())
					dispose();
			}
		};
		ActionListener cal = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		};
		OkAndCancelButtonPanel oc = new OkAndCancelButtonPanel(okal, cal);
		contentPane.add(oc, BorderLayout.SOUTH);
		// Closing the window from its title bar discards edits, the same as Cancel.
		addWindowListener( new WindowAdapter()
		{
			@Override
			public void windowClosing(WindowEvent e)
			{
				dispose();
			}
		});
		pack();
		// Pressing Enter in the form activates OK through the root pane's default button.
		getRootPane().setDefaultButton(oc.getOkButton());
	}
	
	/**
	 * Puts the label in the current column and the editor one column to the right, left-aligned
	 * and vertically centred. It then moves down two rows, skipping the gap row, and back to
	 * column 1. For example, starting at (1,1) the first field uses cells 1,1 and 2,1, and the
	 * next call starts at 1,3.
	 */
	private void addComponent(JPanel panel, TableLayoutAttribute attribute, JComponent editor, String label)
    {
		panel.add(new JLabel(label), attribute.getColumnIndex() + "," + attribute.getRowIndex());
		attribute.increaseColumnIndex();
		panel.add(editor, attribute.getColumnIndex() + "," + attribute.getRowIndex() + ",l,c");
		attribute.increaseRowIndex(2);
		attribute.setColumnIndex(1);
    }
	
	/**
	 * Combo box item that pairs a display name with a ServiceMeta type constant. toString supplies
	 * the text the combo box shows.
	 */
	public static class ServiceTypeMeta{
		private String name;
		private int value;
		public ServiceTypeMeta(String name, int value) {
			this.name = name;
			this.value = value;
		}
		public String getName() {
			return name;
		}
		public void setName(String name) {
			this.name = name;
		}
		public int getValue() {
			return value;
		}
		public void setValue(int value) {
			this.value = value;
		}
		@Override
		public String toString() {
			return this.name;
		}
	}
}
