/*
 * Builds a Swing form for the generator settings of an iBATOR IbatorContext: the comment
 * generator, the Java type resolver, the Java model, the SQL map and the DAO generator. The
 * constructor creates each section through its create method and then calls setContext, which
 * copies the context's configurations into the widgets and falls back to defaults where a
 * configuration is missing. fillContext works the other way. It first asks validateInput for the
 * first illegal widget, and only when there is none does it write the widget values back into the
 * same context object. Three shared validators check package syntax, whether a directory exists,
 * and whether a class can be loaded. The DAO checkbox switches the DAO widgets on and off through
 * setDaoComponentsEnabled.
 */
package com.fenlanor.plugin.webexplore.ibator.gui;

import com.fenlanor.plugin.PluginInfo;
import com.fenlanor.plugin.PluginManage;
import com.fenlanor.plugin.webexplore.WebExplorePlugin;
import com.fenlanor.pub.component.IValidator;
import com.fenlanor.pub.component.RenderButton;
import com.fenlanor.pub.component.TextEditor;
import com.fenlanor.pub.component.ValidateComboBox;
import com.fenlanor.pub.component.ValidateTextEditor;
import com.fenlanor.pub.display.GUIUtil;
import com.fenlanor.pub.parse.StringManager;
import com.fenlanor.pub.parse.StringManagerFactory;
import com.fenlanor.system.ISetting;

import info.clearthought.layout.TableLayout;

import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.apache.commons.lang.StringUtils;
import org.apache.ibatis.ibator.api.CommentGenerator;
import org.apache.ibatis.ibator.api.DAOMethodNameCalculator;
import org.apache.ibatis.ibator.api.JavaTypeResolver;
import org.apache.ibatis.ibator.config.CommentGeneratorConfiguration;
import org.apache.ibatis.ibator.config.DAOGeneratorConfiguration;
import org.apache.ibatis.ibator.config.IbatorContext;
import org.apache.ibatis.ibator.config.JavaModelGeneratorConfiguration;
import org.apache.ibatis.ibator.config.JavaTypeResolverConfiguration;
import org.apache.ibatis.ibator.config.SqlMapGeneratorConfiguration;

public class ContextGeneratorOptionPanel extends JPanel {

	/**
	 * Supplies the localized labels and the validation error messages, all under
	 * "ContextGeneratorOptionPanel.*" keys.
	 */
	private static final StringManager stringMgr = StringManagerFactory
			.getStringManager(ContextGeneratorOptionPanel.class);
	
	/**
	 * Client-property key on an editor whose value is the Class that a typed class name must be
	 * assignable to; classExistenceValidator reads it, and editors that lack it only get an
	 * existence check.
	 */
	private static final String PROPERTY_SUPERCLASS = "superClass";
	
	/**
	 * Shared by all three package editors. It trims the text and rejects a leading or trailing
	 * dot: ".com.acme" and "com.acme." fail, "com.acme" passes. A blank value passes here, so
	 * whether blank is allowed depends on each editor's empty-check setting.
	 */
	private static final IValidator packageValidator = new IValidator() {
		
		@Override
		public boolean validate(Object source) {
			if(!(source instanceof ValidateTextEditor)) {
				return true;
			}
			ValidateTextEditor editor = (ValidateTextEditor)source;
			// trimToEmpty turns null text into "", so the startsWith and endsWith calls cannot
			// throw.
			String value = StringUtils.trimToEmpty(editor.getText());
			if(value.startsWith(".") || value.endsWith(".")) {
				editor.setErrorInfo(stringMgr.getString("ContextGeneratorOptionPanel.targetPackage.illegalPackage.startorendwithdot"));
				return false;
			}else {
				return true;
			}
		}
	};
	
	/**
	 * Shared by the three target-project editors. The text is used untrimmed as a path. An
	 * existing file that is not a directory fails with mustBeDir, and a missing path fails with
	 * pathnotexist; each failure writes its message into the editor before returning false.
	 */
	private static final IValidator directoryValidator = new IValidator() {
		
		@Override
		public boolean validate(Object source) {
			if(!(source instanceof ValidateTextEditor)) {
				return true;
			}
			ValidateTextEditor editor = (ValidateTextEditor)source;
			String value = editor.getText();
			File file = new File(value);
			if(file.exists()) {
				if(file.isDirectory()) {
					return true;
				}else {
					editor.setErrorInfo(stringMgr.getString("ContextGeneratorOptionPanel.targetProject.mustBeDir",new Object[]{value}));
					return false;
				}
			}else {
				editor.setErrorInfo(stringMgr.getString("ContextGeneratorOptionPanel.targetProject.pathnotexist",new Object[]{value}));
				return false;
			}
		}
	};

	/**
	 * Blank text and the literal "DEFAULT" pass without loading anything, because setContext shows
	 * "DEFAULT" for a built-in implementation and fillContext maps it back. Any other name is
	 * loaded through WebExplorePlugin.loadClassByName, where null means not found, and is then
	 * checked against the editor's superclass property if that property is set. For example,
	 * "java.lang.String" in the comment generator field loads but is not assignable to
	 * CommentGenerator, so it fails with errortype.
	 */
	private IValidator classExistenceValidator = new IValidator() {
		@Override
		public boolean validate(Object source) {
			if(!(source instanceof ValidateTextEditor)) {return true;}
			ValidateTextEditor component = (ValidateTextEditor)source;
			String text = StringUtils.trimToEmpty(component.getText());
			if(text.equals("")) {return true;}
			if(text.equals("DEFAULT")) {return true;}
			Class<?> c = WebExplorePlugin.loadClassByName(text);
			if(c == null) {
				component.setErrorInfo(stringMgr.getString("ContextGeneratorOptionPanel.validateClass.notexist",new Object[]{text}));
				return false;
			}
			
			// Null for editors that never received the property, such as rootClass and
			// rootInterface; for those, any loadable class passes.
			Class<?> superClass = (Class<?>)component.getClientProperty(PROPERTY_SUPERCLASS);
			if(superClass != null) {
				if(superClass.isAssignableFrom(c)) {
					return true;
				}else {
					component.setErrorInfo(stringMgr.getString("ContextGeneratorOptionPanel.validateClass.errortype",new Object[]{superClass.getName()}));
					return false;
				}
			}
			
			return true;
		}
		
	};
	
	private ValidateTextEditor commentGenerator;
	
	private ValidateTextEditor javaTypeResolver;
	/**
	 * Holds Boolean items, so setContext selects it with Boolean values, and fillContext reads its
	 * toString as "true" or "false".
	 */
	private JComboBox forceBigDecimals;
	
	private ValidateTextEditor targetProjectForJavaModel;
	private ValidateTextEditor targetPackageForJavaModel;
	private JComboBox enableSubPackagesForJavaModel;
	private ValidateTextEditor rootClass;
	private JComboBox trimStrings;
	
	
	private ValidateTextEditor targetProjectForSqlMap;
	private ValidateTextEditor targetPackageForSqlMap;
	private JComboBox enableSubPackagesForSqlMap;
	
	/**
	 * Decides whether fillContext writes a DAO configuration or removes it from the context. Its
	 * item listener also turns the DAO widgets on and off.
	 */
	private JCheckBox isGenerateDao;
	private JComboBox type;
	private ValidateTextEditor targetProjectForDAO;
	private ValidateTextEditor targetPackageForDaoGenerator;
	/**
	 * A plain TextEditor with no validator; validateInput never checks it, and fillContext stores
	 * a blank value as null.
	 */
	private TextEditor implementationPackage;
	private JComboBox enableSubPackagesForDaoGenerator;
	private JComboBox exampleMethodVisibility;
	/**
	 * Editable, so it accepts either one of its listed names or a typed class name; its own
	 * validator, set in createDaoGeneratorPanel, decides which values are legal.
	 */
	private ValidateComboBox methodNameCalculator;
	private ValidateTextEditor rootInterface;
	
	/**
	 * Remembered by setEditable and returned by isEditable; the DAO combos use it together with
	 * the checkbox state.
	 */
	private boolean isEditable;
	
	/**
	 * setContext(null) returns at once, so this builds the form with only its built-in defaults.
	 */
	public ContextGeneratorOptionPanel(){
		this(null);
	}
	
	/**
	 * The grid has five columns (10 px border, two preferred-width columns, a fill column, border)
	 * and rows that alternate between content and 10 px gaps. Content goes in rows 1, 3, 5, 7 and
	 * 9.
	 */
	public ContextGeneratorOptionPanel(IbatorContext context) {
		double b = 10;
		double p = TableLayout.PREFERRED;
		double vg = 10;
		double[][] size = new double[][]{
				{b,p,p,TableLayout.FILL,b},
				{b,p,vg,p,vg,p,vg,p,vg,p,vg,TableLayout.FILL,b}};
		setLayout(new TableLayout(size));
		
		// With five columns, hCount - 2 is 3, so each section spans "1,row,3,row" and leaves
		// border columns 0 and 4 empty.
		int hCount = size[0].length;
		int columnIndex = 1;
		int rowIndex = 1;
		
		add(new JLabel(stringMgr.getString("ContextGeneratorOptionPanel.commentGenerator.label")), columnIndex+","+rowIndex);
		++columnIndex;
		commentGenerator = new ValidateTextEditor(30);
		// Set before toValidate, so any check that runs then already sees the CommentGenerator
		// constraint.
		commentGenerator.putClientProperty(PROPERTY_SUPERCLASS, CommentGenerator.class);
		commentGenerator.setValidator(classExistenceValidator);
		// "DEFAULT" passes classExistenceValidator without any class lookup, so the initial state
		// is legal.
		commentGenerator.setText("DEFAULT");
		commentGenerator.toValidate();
		add(commentGenerator, columnIndex+","+rowIndex+",l,c");
		
		columnIndex = 1;
		// Stepping by two skips the gap row between sections.
		rowIndex += 2;
		JPanel javaTypeResolverPanel = createJavaTypeResolverPanel();
		add(javaTypeResolverPanel, columnIndex+","+rowIndex+","+(hCount-2)+","+rowIndex);

		columnIndex = 1;
		rowIndex += 2;
		JPanel javaModelGeneratorPanel = createJavaModelGeneratorPanel();
		add(javaModelGeneratorPanel, columnIndex+","+rowIndex+","+(hCount-2)+","+rowIndex);
		
		columnIndex = 1;
		rowIndex += 2;
		JPanel SqlMapGeneratorPanel = createSqlMapGeneratorPanel();
		add(SqlMapGeneratorPanel, columnIndex+","+rowIndex+","+(hCount-2)+","+rowIndex);
		
		columnIndex = 1;
		rowIndex += 2;
		JPanel daoGeneratorPanel = createDaoGeneratorPanel();
		add(daoGeneratorPanel, columnIndex+","+rowIndex+","+(hCount-2)+","+rowIndex);
		
		// Must come after the create methods, because setContext writes into the fields those
		// methods create.
		setContext(context);
	}
	
	/**
	 * Text editors are switched with setEditable and the combos and checkbox with setEnabled. The
	 * DAO combos are enabled only when the form is editable and the checkbox is ticked, so
	 * setEditable(true) with the box unticked leaves type, enableSubPackages, visibility and
	 * method-name calculator disabled.
	 */
	public void setEditable(boolean e) {
		this.isEditable = e;
		commentGenerator.setEditable(isEditable);
		javaTypeResolver.setEditable(isEditable);
		forceBigDecimals.setEnabled(isEditable);
		targetProjectForJavaModel.setEditable(isEditable);
		targetPackageForJavaModel.setEditable(isEditable);
		enableSubPackagesForJavaModel.setEnabled(isEditable);
		rootClass.setEditable(isEditable);
		trimStrings.setEnabled(isEditable);
		
		targetProjectForSqlMap.setEditable(isEditable);
		targetPackageForSqlMap.setEditable(isEditable);
		enableSubPackagesForSqlMap.setEnabled(isEditable);
		
		isGenerateDao.setEnabled(isEditable);
		// Reads the checkbox at this moment; if the checkbox changes later,
		// setDaoComponentsEnabled sets these combos from the checkbox alone.
		type.setEnabled(isEditable && isGenerateDao.isSelected());
		targetProjectForDAO.setEditable(isEditable);
		targetPackageForDaoGenerator.setEditable(isEditable);
		implementationPackage.setEditable(isEditable);
		enableSubPackagesForDaoGenerator.setEnabled(isEditable && isGenerateDao.isSelected());
		exampleMethodVisibility.setEnabled(isEditable && isGenerateDao.isSelected());
		methodNameCalculator.setEnabled(isEditable && isGenerateDao.isSelected());
		rootInterface.setEditable(isEditable);
	}
	
	public boolean isEditable() {
		return isEditable;
	}
	
	/**
	 * A null context changes nothing. For each section, a missing configuration resets its widgets
	 * to the same defaults the create methods use; for example, a context with no DAO
	 * configuration unticks the checkbox and selects GENERIC-SI.
	 */
	public void setContext(IbatorContext context) {
		if(context == null) {return;}
		CommentGeneratorConfiguration commentGeneratorConfig = context.getCommentGeneratorConfiguration();
		if(commentGeneratorConfig != null) {
			// Only an empty configuration type is shown as "DEFAULT"; any other value, including a
			// class name, is shown as stored.
			if("".equals(commentGeneratorConfig.getConfigurationType())) {
				commentGenerator.setText("DEFAULT");
			}else {
				commentGenerator.setText(commentGeneratorConfig.getConfigurationType());
			}
		}else {
			commentGenerator.setText("DEFAULT");
		}
		
		JavaTypeResolverConfiguration jtrc = context.getJavaTypeResolverConfiguration();
		if(jtrc != null) {
			if("".equals(jtrc.getConfigurationType())) {
				javaTypeResolver.setText("DEFAULT");
			}else {
				javaTypeResolver.setText(jtrc.getConfigurationType());
			}
			// The property is parsed with Boolean.valueOf, so only a case-insensitive "true"
			// selects true. "yes" selects false, and a missing property also selects false.
			Object ob = jtrc.getProperty("forceBigDecimals");
			if(ob == null) {
				forceBigDecimals.setSelectedItem(false);
			}else {
				forceBigDecimals.setSelectedItem(Boolean.valueOf(ob.toString()));
			}
		}else {
			javaTypeResolver.setText("DEFAULT");
			forceBigDecimals.setSelectedItem(false);
		}

		JavaModelGeneratorConfiguration jmgc = context.getJavaModelGeneratorConfiguration();
		if(jmgc != null) {
			if(jmgc.getTargetPackage() == null) {
				targetPackageForJavaModel.setText("");
			}else {
				targetPackageForJavaModel.setText(jmgc.getTargetPackage());
			}
			String value = StringUtils.trimToEmpty(jmgc.getTargetProject());
			targetProjectForJavaModel.setText(value);
			
			value = jmgc.getProperty("enableSubPackages");
			// Only a case-insensitive "true" selects true; null or any other text selects false.
			if("true".equalsIgnoreCase(value)) {
				enableSubPackagesForJavaModel.setSelectedItem(true);
			}else {
				enableSubPackagesForJavaModel.setSelectedItem(false);
			}
			
			value = jmgc.getProperty("rootClass");
			if(value == null) {
				rootClass.setText("");
			}else {
				rootClass.setText(value);
			}
			
			value = jmgc.getProperty("trimStrings");
			if("true".equalsIgnoreCase(value)) {
				trimStrings.setSelectedItem(true);
			}else {
				trimStrings.setSelectedItem(false);
			}
		}else {
			targetProjectForJavaModel.setText("");
			targetPackageForJavaModel.setText("");
			enableSubPackagesForJavaModel.setSelectedItem(false);
			rootClass.setText("");
			trimStrings.setSelectedItem(false);
		}
		
		SqlMapGeneratorConfiguration smgc = context.getSqlMapGeneratorConfiguration();
		if(smgc != null) {
			String value = smgc.getTargetPackage();
			if(value == null) {
				targetPackageForSqlMap.setText("");
			}else {
				targetPackageForSqlMap.setText(value);
			}
			
			value = StringUtils.trimToEmpty(smgc.getTargetProject());
			targetProjectForSqlMap.setText(value);
			
			value = smgc.getProperty("enableSubPackages");
			if("true".equalsIgnoreCase(value)) {
				enableSubPackagesForSqlMap.setSelectedItem(true);
			}else {
				enableSubPackagesForSqlMap.setSelectedItem(false);
			}
		}else {
			targetProjectForSqlMap.setText("");
			targetPackageForSqlMap.setText("");
			enableSubPackagesForSqlMap.setSelectedItem(false);
		}

		
		DAOGeneratorConfiguration dgc = context.getDaoGeneratorConfiguration();
		if(dgc != null) {
			isGenerateDao.setSelected(true);
			// A null type shows GENERIC-SI. A stored type outside the item list cannot be selected
			// in a non-editable JComboBox, so the previous selection stays.
			String typeValue = dgc.getConfigurationType();
			if(typeValue == null) {
				type.setSelectedItem("GENERIC-SI");
			}else {
				type.setSelectedItem(typeValue);
			}
			String value = StringUtils.trimToEmpty(dgc.getTargetProject());
			targetProjectForDAO.setText(value);

			value = StringUtils.trimToEmpty(dgc.getTargetPackage());
			targetPackageForDaoGenerator.setText(value);

			
			value = StringUtils.trimToEmpty(dgc.getImplementationPackage());
			implementationPackage.setText(value);
			
			
			value = dgc.getProperty("enableSubPackages");
			if("true".equalsIgnoreCase(value)) {
				enableSubPackagesForDaoGenerator.setSelectedItem(true);
			}else {
				enableSubPackagesForDaoGenerator.setSelectedItem(false);
			}
			
			value = dgc.getProperty("exampleMethodVisibility");
			if(value == null) {
				exampleMethodVisibility.setSelectedItem("public");
			}else {
				exampleMethodVisibility.setSelectedItem(value);
			}
			
			// A null property shows "default". Because the combo is editable, a stored class name
			// is shown as entered.
			value = dgc.getProperty("methodNameCalculator");
			if(value == null) {
				methodNameCalculator.setSelectedItem("default");
			}else {
				methodNameCalculator.setSelectedItem(value);
			}
			
			value = StringUtils.trimToEmpty(dgc.getProperty("rootInterface"));
			rootInterface.setText(value);
		}else {
			isGenerateDao.setSelected(false);
			type.setSelectedItem("GENERIC-SI");
			targetProjectForDAO.setText("");
			targetPackageForDaoGenerator.setText("");
			implementationPackage.setText("");
			enableSubPackagesForDaoGenerator.setSelectedItem(false);
			exampleMethodVisibility.setSelectedItem("public");
			methodNameCalculator.setSelectedItem("default");
			rootInterface.setText("");
		}
		
		// Needed because JCheckBox.setSelected fires an ItemEvent only when the state actually
		// changes. Without this call, loading a context with the same DAO state would leave the
		// DAO widgets out of step with the checkbox.
		setDaoComponentsEnabled(isGenerateDao.isSelected());
	}
	
	/**
	 * Returns the first illegal component in this fixed order, or null when all are legal. The
	 * order decides which field the caller sees first.
	 */
	private Component validateInput() {
		if(!commentGenerator.isLegal()) {
			return commentGenerator;
		}
		if(!javaTypeResolver.isLegal()) {
			return javaTypeResolver;
		}
		if(!targetProjectForJavaModel.isLegal()) {
			return targetProjectForJavaModel;
		}
		if(!targetPackageForJavaModel.isLegal()) {
			return targetPackageForJavaModel;
		}
		if(!targetProjectForSqlMap.isLegal()) {
			return targetProjectForSqlMap;
		}
		if(!targetPackageForSqlMap.isLegal()) {
			return targetPackageForSqlMap;
		}
		// While DAO generation is off, setDaoComponentsEnabled forces these two editors legal, so
		// they cannot block fillContext.
		if(!targetProjectForDAO.isLegal()) {
			return targetProjectForDAO;
		}
		if(!targetPackageForDaoGenerator.isLegal()) {
			return targetPackageForDaoGenerator;
		}
		if(!rootClass.isLegal()) {
			return rootClass;
		}
		if(!rootInterface.isLegal()) {
			return rootInterface;
		}
		// Its validator returns true whenever the DAO checkbox is unticked, so it only blocks
		// while DAO generation is on.
		if(!methodNameCalculator.isLegal()) {
			return methodNameCalculator;
		}
		return null;
	}
	
	/**
	 * Returns null for a null context or on success. Otherwise it returns the first illegal
	 * component so the caller can point the user to it. Validation runs before any write, so a
	 * failed call leaves the context untouched. Missing sub-configurations are created and
	 * attached as needed.
	 */
	public Component fillContext(IbatorContext context) {
		if(context == null) {return null;}
		Component comp = validateInput();
		if(comp != null) {
			return comp;
		}
		
		String value = StringUtils.trimToEmpty(commentGenerator.getText());
		CommentGeneratorConfiguration cgc = context.getCommentGeneratorConfiguration();
		// Blank or "DEFAULT" only resets an existing configuration to "DEFAULT" and never creates
		// one for the default. Any other value creates the configuration if needed and stores the
		// class name as its type.
		if("".equals(value) || "DEFAULT".equals(value)) {
			if(cgc != null) {
				cgc.setConfigurationType("DEFAULT");
			}
		}else {
			if(cgc == null) {
				cgc = new CommentGeneratorConfiguration();
				context.setCommentGeneratorConfiguration(cgc);
			}
			cgc.setConfigurationType(value);
		}

		value = StringUtils.trimToEmpty(javaTypeResolver.getText());
		JavaTypeResolverConfiguration jtrc = context.getJavaTypeResolverConfiguration();
		if("".equals(value) || "DEFAULT".equals(value)) {
			if(jtrc != null) {
				jtrc.setConfigurationType("DEFAULT");
			}
		}else {
			if(jtrc == null) {
				jtrc = new JavaTypeResolverConfiguration();
				context.setJavaTypeResolverConfiguration(jtrc);
			}
			jtrc.setConfigurationType(value);
		}
		// When no resolver configuration exists, only "true" creates one. For example, a DEFAULT
		// resolver with false leaves the context without a resolver configuration, while a DEFAULT
		// resolver with true creates one holding just forceBigDecimals=true.
		String si = forceBigDecimals.getSelectedItem().toString();
		if(jtrc == null) {
			if(si.equals("true")) {
				if(jtrc == null) {
					jtrc = new JavaTypeResolverConfiguration();
					context.setJavaTypeResolverConfiguration(jtrc);
				}
				jtrc.addProperty("forceBigDecimals", si);
			}
		}else {
			jtrc.addProperty("forceBigDecimals", si);
		}

		// The Java model and SQL map configurations are always created if absent and then
		// overwritten from the widgets.
		JavaModelGeneratorConfiguration jmgc = context.getJavaModelGeneratorConfiguration();
		if(jmgc == null) {
			jmgc = new JavaModelGeneratorConfiguration();
			context.setJavaModelGeneratorConfiguration(jmgc);
		}
		jmgc.setTargetProject(StringUtils.trimToEmpty(targetProjectForJavaModel.getText()));//jmc工程路径
		
		value = StringUtils.trimToEmpty(targetPackageForJavaModel.getText());
		jmgc.setTargetPackage(value);//base包
		
		value = StringUtils.trimToEmpty(enableSubPackagesForJavaModel.getSelectedItem().toString());
		jmgc.addProperty("enableSubPackages", value);
		
		value = StringUtils.trimToEmpty(rootClass.getText());
		// A blank root class is stored as a null property value rather than as "".
		if(value.equals("")) {
			jmgc.addProperty("rootClass", null);
		}else {
			jmgc.addProperty("rootClass", value);
		}
		
		value = StringUtils.trimToEmpty(trimStrings.getSelectedItem().toString());
		jmgc.addProperty("trimStrings", value);
		
		SqlMapGeneratorConfiguration smgc = context.getSqlMapGeneratorConfiguration();
		if(smgc == null) {
			smgc = new SqlMapGeneratorConfiguration();
			context.setSqlMapGeneratorConfiguration(smgc);
		}
		smgc.setTargetProject(StringUtils.trimToEmpty(targetProjectForSqlMap.getText()));
		
		value = StringUtils.trimToEmpty(targetPackageForSqlMap.getText());
		smgc.setTargetPackage(value);
		
		value = StringUtils.trimToEmpty(enableSubPackagesForSqlMap.getSelectedItem().toString());
		smgc.addProperty("enableSubPackages", value);
		
		// An unticked checkbox removes the DAO configuration from the context entirely, so any DAO
		// settings it held before are dropped.
		if(this.isGenerateDao.isSelected()) {
			DAOGeneratorConfiguration dgc = context.getDaoGeneratorConfiguration();
			if(dgc == null) {
				dgc = new DAOGeneratorConfiguration();
				context.setDaoGeneratorConfiguration(dgc);
			}
			
			dgc.setTargetProject(StringUtils.trimToEmpty(targetProjectForDAO.getText()));
			
			
			value = StringUtils.trimToEmpty(type.getSelectedItem().toString());
			dgc.setConfigurationType(value);
			
			value = StringUtils.trimToEmpty(targetProjectForDAO.getText());
			dgc.setTargetProject(value);
			
			value = StringUtils.trimToEmpty(targetPackageForDaoGenerator.getText());
			dgc.setTargetPackage(value);
			
			// trimToNull stores a blank implementation package as null, while the other DAO text
			// fields store "".
			value = StringUtils.trimToNull(implementationPackage.getText());
			dgc.setImplementationPackage(value);
			
			value = StringUtils.trimToEmpty(enableSubPackagesForDaoGenerator.getSelectedItem().toString());
			dgc.addProperty("enableSubPackages", value);
			
			value = StringUtils.trimToEmpty(exampleMethodVisibility.getSelectedItem().toString());
			dgc.addProperty("exampleMethodVisibility", value);
			
			value = StringUtils.trimToEmpty(methodNameCalculator.getSelectedItem().toString());
			dgc.addProperty("methodNameCalculator", value);
			
			// A blank root interface is likewise stored as null.
			value = StringUtils.trimToNull(rootInterface.getText());
			dgc.addProperty("rootInterface", value);
		}else {
			context.setDaoGeneratorConfiguration(null);
		}
		
		// Null signals that every value was written.
		return null;
	}
	
	/**
	 * Creates the javaTypeResolver and forceBigDecimals fields, which setContext and setEditable
	 * use later. The section uses two content rows, 1 and 3, and its border title is a fixed,
	 * non-localized string.
	 */
	private JPanel createJavaTypeResolverPanel() {
		JPanel pane = new JPanel();
		
		double b = 10;
		double p = TableLayout.PREFERRED;
		double vg = 10;
		double[][] size = new double[][]{
				{b,p,p,TableLayout.FILL,b},
				{b,p,vg,p,vg,TableLayout.FILL,b}};
		pane.setLayout(new TableLayout(size));
		
		int columnIndex = 1;
		int rowIndex = 1;

		pane.add(new JLabel(stringMgr.getString("ContextGeneratorOptionPanel.javaTypeResolver.label")), columnIndex+","+rowIndex);
		++columnIndex;
		javaTypeResolver = new ValidateTextEditor(30);
		javaTypeResolver.setValidator(classExistenceValidator);
		javaTypeResolver.setText("DEFAULT");
		javaTypeResolver.toValidate();
		// Gives the resolver field the JavaTypeResolver constraint, so a typed class must
		// implement or extend it to pass classExistenceValidator.
		javaTypeResolver.putClientProperty(PROPERTY_SUPERCLASS, JavaTypeResolver.class);
		pane.add(javaTypeResolver, columnIndex+","+rowIndex+",l,c");

		columnIndex = 1;
		rowIndex += 2;
		pane.add(new JLabel(stringMgr.getString("ContextGeneratorOptionPanel.forceBigDecimals.label")), columnIndex+","+rowIndex);
		++columnIndex;
		// Boolean items rather than strings, so Boolean.valueOf in setContext selects the matching
		// entry.
		Boolean[] items = new Boolean[]{true,false};
		forceBigDecimals = new JComboBox<>(items);
		forceBigDecimals.setSelectedItem(false);
		pane.add(forceBigDecimals, columnIndex+","+rowIndex+",l,c");
		
		pane.setBorder(BorderFactory.createTitledBorder("JavaType Resolver"));
		return pane;
	}
	
	/**
	 * Uses a four-column grid (border, label, fill, border) with content rows 1 to 9. The target
	 * project editor is wrapped with a browse button by createFileSelectedPanel.
	 */
	private JPanel createJavaModelGeneratorPanel() {
		JPanel pane = new JPanel();
		
		double b = 10;
		double p = TableLayout.PREFERRED;
		double vg = 10;
		double[][] size = new double[][]{
				{b,p,TableLayout.FILL,b},
				{b,p,vg,p,vg,p,vg,p,vg,p,vg,TableLayout.FILL,b}};
		pane.setLayout(new TableLayout(size));
		
		int columnIndex = 1;
		int rowIndex = 1;

		pane.add(new JLabel(stringMgr.getString("ContextGeneratorOptionPanel.targetProject.label")), columnIndex+","+rowIndex);
		++columnIndex;
		targetProjectForJavaModel = new ValidateTextEditor(30);
		// The project path is required and must be an existing directory; the package editor below
		// gets no empty-check call here.
		targetProjectForJavaModel.setEmptyCheck(true);
		targetProjectForJavaModel.setValidator(directoryValidator);
		JPanel targetProjectPanel = createFileSelectedPanel(targetProjectForJavaModel,JFileChooser.DIRECTORIES_ONLY);
		targetProjectForJavaModel.toValidate();
		pane.add(targetProjectPanel, columnIndex+","+rowIndex+",l,c");

		columnIndex = 1;
		rowIndex += 2;
		pane.add(new JLabel(stringMgr.getString("ContextGeneratorOptionPanel.targetPackageForJavaModel.label")), columnIndex+","+rowIndex);
		++columnIndex;
		targetPackageForJavaModel = new ValidateTextEditor(30);
		targetPackageForJavaModel.setValidator(packageValidator);
		targetPackageForJavaModel.toValidate();
		pane.add(targetPackageForJavaModel, columnIndex+","+rowIndex+",l,c");

		columnIndex = 1;
		rowIndex += 2;
		pane.add(new JLabel(stringMgr.getString("ContextGeneratorOptionPanel.enableSubPackagesForJavaModel.label")), columnIndex+","+rowIndex);
		++columnIndex;
		Boolean[] items = new Boolean[]{true,false};
		enableSubPackagesForJavaModel = new JComboBox<>(items);
		enableSubPackagesForJavaModel.setSelectedItem(false);
		pane.add(enableSubPackagesForJavaModel, columnIndex+","+rowIndex+",l,c");

		columnIndex = 1;
		rowIndex += 2;
		pane.add(new JLabel(stringMgr.getString("ContextGeneratorOptionPanel.rootClass.label")), columnIndex+","+rowIndex);
		++columnIndex;
		rootClass = new ValidateTextEditor(30);
		// Root class is optional: the empty check is off, blank passes the validator, and with no
		// superclass property any loadable class is accepted.
		rootClass.setEmptyCheck(false);
		rootClass.setValidator(classExistenceValidator);
		rootClass.toValidate();
		pane.add(rootClass, columnIndex+","+rowIndex+",l,c");

		columnIndex = 1;
		rowIndex += 2;
		pane.add(new JLabel(stringMgr.getString("ContextGeneratorOptionPanel.trimStrings.label")), columnIndex+","+rowIndex);
		++columnIndex;
		Boolean[] booleanItems = new Boolean[]{true,false};
		trimStrings = new JComboBox<>(booleanItems);
		trimStrings.setSelectedItem(false);
		pane.add(trimStrings, columnIndex+","+rowIndex+",l,c");
		
		pane.setBorder(BorderFactory.createTitledBorder("JavaModel Generator"));
		return pane;
	}
	
	/**
	 * Same layout and validators as the Java model section, with three content rows: project,
	 * package and enableSubPackages.
	 */
	private JPanel createSqlMapGeneratorPanel() {
		JPanel pane = new JPanel();
		
		double b = 10;
		double p = TableLayout.PREFERRED;
		double vg = 10;
		double[][] size = new double[][]{
				{b,p,TableLayout.FILL,b},
				{b,p,vg,p,vg,p,vg,TableLayout.FILL,b}};
		pane.setLayout(new TableLayout(size));
		
		int columnIndex = 1;
		int rowIndex = 1;

		pane.add(new JLabel(stringMgr.getString("ContextGeneratorOptionPanel.targetProject.label")), columnIndex+","+rowIndex);
		++columnIndex;
		targetProjectForSqlMap = new ValidateTextEditor(30);
		targetProjectForSqlMap.setEmptyCheck(true);
		targetProjectForSqlMap.setValidator(directoryValidator);
		JPanel targetProjectPanel = createFileSelectedPanel(targetProjectForSqlMap,JFileChooser.DIRECTORIES_ONLY);
		targetProjectForSqlMap.toValidate();
		pane.add(targetProjectPanel, columnIndex+","+rowIndex+",l,c");

		columnIndex = 1;
		rowIndex += 2;
		pane.add(new JLabel(stringMgr.getString("ContextGeneratorOptionPanel.targetPackageForSqlMap.label")), columnIndex+","+rowIndex);
		++columnIndex;
		targetPackageForSqlMap = new ValidateTextEditor(30);
		targetPackageForSqlMap.setValidator(packageValidator);
		targetPackageForSqlMap.toValidate();
		pane.add(targetPackageForSqlMap, columnIndex+","+rowIndex+",l,c");

		columnIndex = 1;
		rowIndex += 2;
		pane.add(new JLabel(stringMgr.getString("ContextGeneratorOptionPanel.enableSubPackagesForSqlMap.label")), columnIndex+","+rowIndex);
		++columnIndex;
		Boolean[] items = new Boolean[]{true,false};
		enableSubPackagesForSqlMap = new JComboBox<>(items);
		enableSubPackagesForSqlMap.setSelectedItem(false);
		pane.add(enableSubPackagesForSqlMap, columnIndex+","+rowIndex+",l,c");
		
		pane.setBorder(BorderFactory.createTitledBorder("SqlMap Generator"));
		return pane;
	}
	
	/**
	 * Builds every DAO widget disabled to match the unticked checkbox. Later changes go through
	 * setDaoComponentsEnabled, both from the checkbox listener and from setContext.
	 */
	private JPanel createDaoGeneratorPanel() {
		JPanel pane = new JPanel();
		
		double b = 10;
		double p = TableLayout.PREFERRED;
		double vg = 10;
		double[][] size = new double[][]{
				{b,p,TableLayout.FILL,b},
				{b,p,vg,p,vg,p,vg,p,vg,p,vg,p,vg,p,vg,p,vg,TableLayout.FILL,b}};
		pane.setLayout(new TableLayout(size));
		
		int columnIndex = 1;
		int rowIndex = 1;

		isGenerateDao = new JCheckBox(stringMgr.getString("ContextGeneratorOptionPanel.isGenerateDao.label"));
		isGenerateDao.setSelected(false);
		// Fires on each change of the checkbox state, whether from a click or from setSelected in
		// setContext.
		isGenerateDao.addItemListener(new ItemListener() {
			
			@Override
			public void itemStateChanged(ItemEvent e) {
				setDaoComponentsEnabled(isGenerateDao.isSelected());
			}
		});
		pane.add(isGenerateDao, columnIndex+","+rowIndex);
		
		columnIndex = 1;
		rowIndex += 2;
		pane.add(new JLabel(stringMgr.getString("ContextGeneratorOptionPanel.type.label")), columnIndex+","+rowIndex);
		++columnIndex;
		// GENERIC-SI is the initial choice and also the fallback that setContext uses when the
		// context has no DAO configuration or a null type.
		String[] items = new String[]{"GENERIC-CI","GENERIC-SI","SPRING","IBATIS"};
		type = new JComboBox<>(items);
		type.setSelectedItem("GENERIC-SI");
		type.setEnabled(false);
		pane.add(type, columnIndex+","+rowIndex+",l,c");
		
		columnIndex = 1;
		rowIndex += 2;
		pane.add(new JLabel(stringMgr.getString("ContextGeneratorOptionPanel.targetProject.label")), columnIndex+","+rowIndex);
		++columnIndex;
		targetProjectForDAO = new ValidateTextEditor(30);
		targetProjectForDAO.setEmptyCheck(true);
		targetProjectForDAO.setValidator(directoryValidator);
		JPanel targetProjectPanel = createFileSelectedPanel(targetProjectForDAO,JFileChooser.DIRECTORIES_ONLY);
		targetProjectForDAO.toValidate();
		pane.add(targetProjectPanel, columnIndex+","+rowIndex+",l,c");

		columnIndex = 1;
		rowIndex += 2;
		pane.add(new JLabel(stringMgr.getString("ContextGeneratorOptionPanel.targetPackageForDaoGenerator.label")), columnIndex+","+rowIndex);
		++columnIndex;
		targetPackageForDaoGenerator = new ValidateTextEditor(30);
		// Starts with the empty check off; setDaoComponentsEnabled later ties the empty check to
		// the checkbox, so a package is required only while DAO generation is on.
		targetPackageForDaoGenerator.setEnabled(false);
		targetPackageForDaoGenerator.setEmptyCheck(false);
		targetPackageForDaoGenerator.setValidator(packageValidator);
		targetPackageForDaoGenerator.toValidate();
		pane.add(targetPackageForDaoGenerator, columnIndex+","+rowIndex+",l,c");

		columnIndex = 1;
		rowIndex += 2;
		pane.add(new JLabel(stringMgr.getString("ContextGeneratorOptionPanel.implementationPackage.label")), columnIndex+","+rowIndex);
		++columnIndex;
		implementationPackage = new TextEditor(30);
		implementationPackage.setEnabled(false);
		pane.add(implementationPackage, columnIndex+","+rowIndex+",l,c");
		
		columnIndex = 1;
		rowIndex += 2;
		pane.add(new JLabel(stringMgr.getString("ContextGeneratorOptionPanel.enableSubPackagesForDaoGenerator.label")), columnIndex+","+rowIndex);
		++columnIndex;
		Boolean[] booleanItems = new Boolean[]{true,false};
		enableSubPackagesForDaoGenerator = new JComboBox<>(booleanItems);
		enableSubPackagesForDaoGenerator.setSelectedItem(false);
		enableSubPackagesForDaoGenerator.setEditable(false);
		enableSubPackagesForDaoGenerator.setEnabled(false);
		pane.add(enableSubPackagesForDaoGenerator, columnIndex+","+rowIndex+",l,c");
		
		columnIndex = 1;
		rowIndex += 2;
		pane.add(new JLabel(stringMgr.getString("ContextGeneratorOptionPanel.exampleMethodVisibility.label")), columnIndex+","+rowIndex);
		++columnIndex;
		items = new String[]{"public","private","protected","default"};
		exampleMethodVisibility = new JComboBox<>(items);
		exampleMethodVisibility.setEditable(false);
		exampleMethodVisibility.setSelectedItem("public");
		exampleMethodVisibility.setEnabled(false);
		pane.add(exampleMethodVisibility, columnIndex+","+rowIndex+",l,c");
		
		columnIndex = 1;
		rowIndex += 2;
		pane.add(new JLabel(stringMgr.getString("ContextGeneratorOptionPanel.methodNameCalculator.label")), columnIndex+","+rowIndex);
		++columnIndex;
		// Final so the anonymous validator below can read the same list the combo shows.
		final String[] methodNameCalculatorList = new String[]{"default","extended"};
		methodNameCalculator = new ValidateComboBox(methodNameCalculatorList);
		methodNameCalculator.setSelectedItem("default");
		// Made editable so a class name can be typed in place of a listed entry.
		methodNameCalculator.setEditable(true);
		methodNameCalculator.setEnabled(false);
		pane.add(methodNameCalculator, columnIndex+","+rowIndex+",l,c");
		methodNameCalculator.setValidator(new IValidator() {
			
			@Override
			public boolean validate(Object source) {
				// nothing to check while no DAO is generated
				if(!isGenerateDao.isSelected()) {return true;}
				// For example, "extended" passes by matching the list, a blank value fails with
				// forbidempty, and any other text must load as a class assignable to
				// DAOMethodNameCalculator, or it fails with errortype.
				String v = StringUtils.trimToEmpty(methodNameCalculator.getTextValue());
				if(v.trim().equals("")) {
					methodNameCalculator.setErrorInfo(stringMgr.getString("ContextGeneratorOptionPanel.methodNameCalculator.forbidempty"));
					return false;
				}
				for(String mnc : methodNameCalculatorList) {
					if(mnc.equals(v)) {
						return true;
					}
				}
				Class<?> c = WebExplorePlugin.loadClassByName(v);
	            if(c == null || !DAOMethodNameCalculator.class.isAssignableFrom(c)){
	            	methodNameCalculator.setErrorInfo(stringMgr.getString("ContextGeneratorOptionPanel.methodNameCalculator.errortype",new Object[]{DAOMethodNameCalculator.class.getName()}));
	            	return false;
	            }
	            return true;
			}
		});
		
		columnIndex = 1;
		rowIndex += 2;
		pane.add(new JLabel(stringMgr.getString("ContextGeneratorOptionPanel.rootInterface.label")), columnIndex+","+rowIndex);
		++columnIndex;
		// No superclass property is set, so any loadable class name or a blank value passes.
		rootInterface = new ValidateTextEditor(30);
		rootInterface.setEnabled(false);
		rootInterface.setEmptyCheck(false);
		rootInterface.setValidator(classExistenceValidator);
		rootInterface.toValidate();
		pane.add(rootInterface, columnIndex+","+rowIndex+",l,c");
		
		pane.setBorder(BorderFactory.createTitledBorder("DAO Generator"));
		return pane;
	}
	
	/**
	 * Called from the checkbox listener and from setContext. On enable, it re-runs validation of
	 * the DAO project and package editors so their errors show; on disable, it marks them legal so
	 * validateInput ignores fields that fillContext will not write. The method-name calculator is
	 * revalidated in both cases, and its validator passes whenever the checkbox is unticked.
	 */
	private void setDaoComponentsEnabled(boolean isSelected) {
		type.setEnabled(isSelected);
		targetProjectForDAO.setEnabled(isSelected);
		if(isSelected) {
			targetProjectForDAO.toValidate();
		}else {
			targetProjectForDAO.setLegal(true);
		}
		targetPackageForDaoGenerator.setEnabled(isSelected);
		// The DAO package is required only while the DAO section is enabled.
		targetPackageForDaoGenerator.setEmptyCheck(isSelected);
		if(isSelected) {
			targetPackageForDaoGenerator.toValidate();
		}else {
			targetPackageForDaoGenerator.setLegal(true);
		}
		implementationPackage.setEnabled(isSelected);
		enableSubPackagesForDaoGenerator.setEnabled(isSelected);
		exampleMethodVisibility.setEnabled(isSelected);
		methodNameCalculator.setEnabled(isSelected);
		methodNameCalculator.toValidate();
		
		rootInterface.setEnabled(isSelected);
	}

	
	/**
	 * Puts the editor and a "..." browse button side by side with no horizontal gap. The button
	 * opens a chooser in the given selection mode, and its enabled state follows the editor
	 * through a property listener.
	 */
	private JPanel createFileSelectedPanel(final ValidateTextEditor editor,final int fileSelectionMode) {
		JPanel panel = new JPanel();
		FlowLayout flowLayout = new FlowLayout(FlowLayout.LEFT);
		flowLayout.setHgap(0);
		panel.setLayout(flowLayout);
		
		panel.add(editor);
		
		final JButton selectTargetProjectBtn= new RenderButton("...");
		selectTargetProjectBtn.addActionListener(new ActionListener() {
	        @Override
			public void actionPerformed(ActionEvent e) {
	        	
				// Looks up the plugin's settings on each click; the last chosen directory is
				// stored there and shared by all three browse buttons.
				PluginInfo pi = PluginManage.getInstance().getPlugin(WebExplorePlugin.pluginName);
				ISetting setting = ((WebExplorePlugin)(pi.getPlugin())).getSetting();
				
				// The chooser starts from the editor's text, or from the last chosen directory
				// when the text is blank.
				String initPath = StringUtils.trimToEmpty(editor.getText());
				if(initPath.equals("")) {
					initPath = setting.getProperty("WebExplore.property.lastDirectory", "");
				}
		        File initFile = new File(initPath);
		        // A directory path opens the chooser in that directory; any other path opens it in
		        // its parent, and an existing file is also preselected.
		        JFileChooser fc = new JFileChooser(initFile.isDirectory()? initFile: initFile.getParentFile());
		        fc.setFileSelectionMode(fileSelectionMode);
		        fc.setMultiSelectionEnabled(false);
		        if(initFile.isFile()) {
		        	fc.setSelectedFile(initFile);
		        }
		        // Cancel or error returns without touching the editor or the stored last
		        // directory.
		        int result = fc.showSaveDialog(GUIUtil.findLikelyOwnerWindow());
		        if (result != JFileChooser.APPROVE_OPTION) {
		            return;
		        }
		        editor.setText(fc.getSelectedFile().getAbsolutePath());
				// The chosen path is remembered, so the next browse with a blank editor starts
				// there.
				setting.setProperty("WebExplore.property.lastDirectory", fc.getSelectedFile().getAbsolutePath());
			}
		});
		panel.add(selectTargetProjectBtn);
		
		editor.addEditorPropertyListener(new PropertyChangeListener() {
			
			@Override
			public void propertyChange(PropertyChangeEvent evt) {
				// The event source is treated as the editor's JTextField. The button is enabled
				// only when that field is both enabled and editable, so disabling the DAO section,
				// or calling setEditable(false), also disables the matching browse button.
				if(evt.getPropertyName().equals("editable") || evt.getPropertyName().equals("enabled")) {
					JTextField tf = (JTextField)evt.getSource();
					if(tf.isEnabled()) {
						if(tf.isEditable()) {
							selectTargetProjectBtn.setEnabled(true);
						}else {
							selectTargetProjectBtn.setEnabled(false);
						}
					}else {
						selectTargetProjectBtn.setEnabled(false);
					}
				}
			}
		});
		
		return panel;
	}
	
	
}
