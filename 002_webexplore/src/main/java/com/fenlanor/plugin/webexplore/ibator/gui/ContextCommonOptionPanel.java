/*
 * A Swing form for the general options of an ibator context: id, default model type, target
 * runtime, introspected column class and the suppressTypeWarnings property. The constructor builds
 * the inputs, attaches validators to the id and class fields, and then calls setContext to show
 * the given context. fillContext first runs validateInput and copies the inputs into a context
 * only when both validated fields are legal; otherwise it returns the first offending component
 * and leaves the context unchanged. The id validator rejects any value equal to one of the ids
 * passed at construction. setEditable switches all five inputs together.
 */
package com.fenlanor.plugin.webexplore.ibator.gui;

import com.fenlanor.plugin.webexplore.WebExplorePlugin;
import com.fenlanor.pub.component.IValidator;
import com.fenlanor.pub.component.ValidateTextEditor;
import com.fenlanor.pub.parse.StringManager;
import com.fenlanor.pub.parse.StringManagerFactory;

import info.clearthought.layout.TableLayout;

import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.apache.commons.lang.StringUtils;
import org.apache.ibatis.ibator.api.IntrospectedColumn;
import org.apache.ibatis.ibator.config.IbatorContext;
import org.apache.ibatis.ibator.config.ModelType;

/**
 * ibator context的通用选项面板
 *
 */
public class ContextCommonOptionPanel extends JPanel {
	private static final StringManager stringMgr = StringManagerFactory.getStringManager(ContextCommonOptionPanel.class);

	private ValidateTextEditor id;
	private JComboBox defaultModelType;
	private JComboBox targetRuntime;

	private ValidateTextEditor introspectedColumnImpl;

	private JCheckBox suppressTypeWarnings;

	/**
	 * Ids that count as taken; null turns the uniqueness check off.
	 */
	private String[] existingIds;

	/**
	 * 是否可编辑
	 */
	private boolean isEditable;

	public ContextCommonOptionPanel(){
		// With no context the fields keep their initial state, and the empty id list lets any id
		// pass.
		this(null, new String[0]);
	}

	public ContextCommonOptionPanel(IbatorContext context, String[] ids){

		this.existingIds = ids;
		double b = 10;
		double p = TableLayout.PREFERRED;
		double vg = 10;
		// Columns are borders around a label column and an input column; rows 1, 3, 5, 7 and 9
		// hold the five inputs.
		double[][] size = {
			{b,p,p,b},
			{b, p,vg,p,vg,
				p,vg,p,vg,
				p,vg,b
			}
		};
		this.setLayout(new TableLayout(size));
		int rowIndex = 1;
		int columnIndex = 1;
		add(new JLabel(stringMgr.getString("ContextCommonOptionPanel.id.label")), columnIndex+","+rowIndex);
		columnIndex ++;
		id = new ValidateTextEditor(30);
		this.id.setValidator(new IValidator() {

			public boolean validate(Object source) {
				// The untrimmed text is compared exactly, so "ctx" and "ctx " count as different
				// ids.
				String v = id.getText();
				if(existingIds == null)
					return true;

				for(String existingId : existingIds){
					if(v.equals(existingId)){
						//已经存在同样名称的id
						id.setErrorInfo(stringMgr.getString("ContextCommonOptionPanel.id.existing"));
						return false;
					}
				}

				return true;
			}
		});
		this.id.toValidate();
		add(id, columnIndex+","+rowIndex+",l,c");
		rowIndex +=2;
		columnIndex = 1;

		add(new JLabel(stringMgr.getString("ContextCommonOptionPanel.defaultModelType.label")), columnIndex+","+rowIndex);
		columnIndex++;

		// The three labels come from keys option0 to option2; setContext selects by model type
		// string and fillContext maps the label back through ModelType.getModelType, so each label
		// must equal a model type string for the round trip to work.
		String[] items = new String[3];
		for(int i=0; i<items.length; i++){
			items[i] = stringMgr.getString("ContextCommonOptionPanel.defaultModelType.option"+i);
		}
		defaultModelType = new JComboBox(items);
		add(defaultModelType, columnIndex+","+rowIndex+",l,c");
		rowIndex += 2;
		columnIndex = 1;

		add(new JLabel(stringMgr.getString("ContextCommonOptionPanel.targetRuntime.label")), columnIndex+","+rowIndex);
		columnIndex++;

		// The two runtime labels come from keys option0 and option1 and are stored as the selected
		// text.
		items = new String[2];
		for(int i=0; i<items.length; i++){
			items[i] = stringMgr.getString("ContextCommonOptionPanel.targetRuntime.option"+i);
		}
		targetRuntime = new JComboBox(items);
		add(targetRuntime, columnIndex+","+rowIndex+",l,c");
		rowIndex += 2;
		columnIndex = 1;

		add(new JLabel(stringMgr.getString("ContextCommonOptionPanel.introspectedColumnImpl.label")), columnIndex+","+rowIndex);
		columnIndex ++;
		introspectedColumnImpl = new ValidateTextEditor(30);
		// An empty value is allowed; fillContext then stores the default IntrospectedColumn class
		// name.
		introspectedColumnImpl.setEmptyCheck(false);
		introspectedColumnImpl.setValidator(new IValidator() {

			public boolean validate(Object source) {
				// Only a ValidateTextEditor source is checked; any other source, and empty text,
				// pass.
				if(source instanceof ValidateTextEditor){
					ValidateTextEditor component = (ValidateTextEditor) source;
					String text = StringUtils.trimToEmpty(component.getText());
					if (!text.equals("")) {
						// A null result means the class could not be loaded, which gives the
						// not-exist message.
						Class c = WebExplorePlugin.loadClassByName(text);
						if (c == null) {
							component.setErrorInfo(stringMgr.getString("ContextGeneratorOptionPanel.validateClass.notexist", new Object[]{text}));
							return false;
						}
						// The default class name passes as well, since isAssignableFrom is true
						// for the class itself.
						if (IntrospectedColumn.class.isAssignableFrom(c)) {
							return true;
						} else {
							component.setErrorInfo(stringMgr.getString("ContextGeneratorOptionPanel.validateClass.errortype", new Object[]{"org.apache.ibatis.ibator.api.IntrospectedColumn"}));
							return false;
						}
					}
				}
				return true;
			}
		});

		introspectedColumnImpl.toValidate();
		add(introspectedColumnImpl, columnIndex+","+rowIndex+",l,c");
		rowIndex += 2;
		columnIndex = 1;

		suppressTypeWarnings = new JCheckBox(stringMgr.getString("ContextCommonOptionPanel.suppressTypeWarnings.label"));
		// The constraint "1,9,2,9" stretches the checkbox over the label and input columns.
		add(suppressTypeWarnings, columnIndex+","+rowIndex+","+(columnIndex+1)+","+rowIndex);

		// This comes last because it writes into every input created above.
		setContext(context);
	}

	/**
	 * Sets the editable state of all input components
	 */
	public void setEditable(boolean e){
		this.isEditable = e;
		this.id.setEditable(isEditable);
		// The combos and the checkbox have no editable text, so they are enabled or disabled
		// instead.
		this.defaultModelType.setEnabled(isEditable);
		this.targetRuntime.setEnabled(isEditable);
		this.introspectedColumnImpl.setEditable(isEditable);
		this.suppressTypeWarnings.setEnabled(isEditable);
	}

	/**
	 * @return return the isEditable.
	 */
	public boolean isEditable() {
		return isEditable;
	}

	/**
	 * 利用给定的context设置gui的显示
	 */
	public void setContext(IbatorContext context){
		if(context == null)
			return;

		// A null id is shown as empty text.
		this.id.setText(context.getId()==null?"":context.getId());
		if(context.getDefaultModelType() == null){
			this.defaultModelType.setSelectedIndex(0);
		}else{
			// Selection is by the model type string; a string that matches no label leaves the
			// earlier selection in place.
			this.defaultModelType.setSelectedItem(context.getDefaultModelType().getModelType());
		}

		if(context.getTargetRuntime() == null){
			this.targetRuntime.setSelectedIndex(0);
		}else{
			this.targetRuntime.setSelectedItem(context.getTargetRuntime());
		}

		// A null value shows the default IntrospectedColumn class name, so the field is never
		// blank for a loaded context.
		this.introspectedColumnImpl.setText(context.getIntrospectedColumnImpl() == null?"org.apache.ibatis.ibator.api.IntrospectedColumn":context.getIntrospectedColumnImpl());

		String value = context.getProperty("suppressTypeWarnings");
		// Only the exact string "true" ticks the box; "TRUE", "yes" or a missing value all leave
		// it clear.
		if(value == null || value.equals("false")){
			this.suppressTypeWarnings.setSelected(false);
		}else if(value.equals("true")){
			this.suppressTypeWarnings.setSelected(true);
		}else{
			//不认为该是true
			this.suppressTypeWarnings.setSelected(false);
		}
	}

	/**
	 * 利用gui中的信息填充给定的参数
	 * @param context the context to fill with the gui status
	 * @return null if the input is legal, otherwise the component with illegal input
	 */
	public Component fillContext(IbatorContext context){
		if(context == null)
			return null;

		// Validation runs before any setter, so an illegal form leaves the context untouched.
		Component illegalComp = this.validateInput();
		if(illegalComp != null)
			return illegalComp;

		context.setId(StringUtils.trimToEmpty(this.id.getText()));
		context.setDefaultModelType(ModelType.getModelType(defaultModelType.getSelectedItem().toString()));
		context.setTargetRuntime(targetRuntime.getSelectedItem().toString());
		String value = StringUtils.trimToNull(introspectedColumnImpl.getText());
		if(value == null){
			context.setIntrospectedColumnImpl("org.apache.ibatis.ibator.api.IntrospectedColumn");
		}else{
			context.setIntrospectedColumnImpl(value);
		}
		// The property is always written as "true" or "false", so any other stored value becomes
		// "false" after a round trip unless the box is ticked.
		context.addProperty("suppressTypeWarnings", Boolean.toString(suppressTypeWarnings.isSelected()));

		return null;
	}

	/**
	 * 验证配置信息，如果输入错误，则返回有错误信息的输入组件
	 * @return return the illegal component if the input are not ok.
	 */
	private Component validateInput(){
		// The id is checked first, so when both fields are illegal the id editor is returned.
		if(!id.isLegal())
			return id;

		if(!introspectedColumnImpl.isLegal())
			return introspectedColumnImpl;

		return null;
	}
}
