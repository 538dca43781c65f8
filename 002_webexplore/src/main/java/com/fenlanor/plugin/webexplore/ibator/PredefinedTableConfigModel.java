/*
 * Serializable bean holding one named preset of table generation options. It records which
 * generated statements are enabled (all eight default to true), whether actual column names are
 * used (default false), optional root class and root interface names, and a renaming rule made of
 * a search and a replace string with its own on/off flag. PredefinedTableConfiguration keeps a
 * list of these and picks its default by name.
 */
package com.fenlanor.plugin.webexplore.ibator;

import java.io.Serializable;

public class PredefinedTableConfigModel implements Serializable {

	private static final long serialVersionUID = 1L;
	
	/**
	 * Identifies the preset; PredefinedTableConfiguration stores the default preset as this name,
	 * so changing it can detach that default.
	 */
	private String name;
	
	/**
	 * False by default, so presets start without actual column names unless set.
	 */
	private boolean useActualColumnNames = false;
	private String rootClass;
	private String rootInterface;
	
	private boolean enableInsert = true;
	private boolean enableSelectByPrimaryKey = true;
	private boolean enableSelectByExample = true;
	private boolean enableUpdateByPrimaryKey = true;
	private boolean enableDeleteByPrimaryKey = true;
	private boolean enableCountByExample = true;
	private boolean enableDeleteByExample = true;
	private boolean enableUpdateByExample = true;
	
	/**
	 * Stored separately from the search and replace strings; turning it off does not clear them.
	 */
	private boolean isEnableRenamingRule = false;
	
	
	//searchString
	private String searchString; 
	//replaceString
	private String replaceString;


	public String getSearchString() {
		return searchString;
	}

	public String getReplaceString() {
		return replaceString;
	}

	/**
	 * Getter and setter names for the statement flags differ from the field names
	 * (enableCountByExample and so on), so a serializer that maps by property name uses these
	 * method names.
	 */
	public boolean isCountByExampleStatementEnabled() {
		return enableCountByExample;
	}

	public boolean isDeleteByExampleStatementEnabled() {
		return enableDeleteByExample;
	}

	public boolean isDeleteByPrimaryKeyStatementEnabled() {
		return enableDeleteByPrimaryKey;
	}

	public boolean isInsertStatementEnabled() {
		return enableInsert;
	}

	public boolean isSelectByExampleStatementEnabled() {
		return enableSelectByExample;
	}

	public boolean isSelectByPrimaryKeyStatementEnabled() {
		return enableSelectByPrimaryKey;
	}

	public boolean isUpdateByExampleStatementEnabled() {
		return enableUpdateByExample;
	}

	public boolean isUpdateByPrimaryKeyStatementEnabled() {
		return enableUpdateByPrimaryKey;
	}

	public void setSearchString(String ss) {
		this.searchString = ss;
	}

	public void setReplaceString(String rs) {
		this.replaceString = rs;
	}

	public void setCountByExampleStatementEnabled(
			boolean countByExampleStatementEnabled) {
		this.enableCountByExample = countByExampleStatementEnabled;
	}

	public void setDeleteByExampleStatementEnabled(
			boolean deleteByExampleStatementEnabled) {
		this.enableDeleteByExample = deleteByExampleStatementEnabled;
	}

	public void setDeleteByPrimaryKeyStatementEnabled(
			boolean deleteByPrimaryKeyStatementEnabled) {
		this.enableDeleteByPrimaryKey = deleteByPrimaryKeyStatementEnabled;
	}

	public void setInsertStatementEnabled(
			boolean insertStatementEnabled) {
		this.enableInsert = insertStatementEnabled;
	}

	public void setSelectByExampleStatementEnabled(
			boolean selectByExampleStatementEnabled) {
		this.enableSelectByExample = selectByExampleStatementEnabled;
	}

	public void setSelectByPrimaryKeyStatementEnabled(
			boolean selectByPrimaryKeyStatementEnabled) {
		this.enableSelectByPrimaryKey = selectByPrimaryKeyStatementEnabled;
	}

	public void setUpdateByExampleStatementEnabled(
			boolean updateByExampleStatementEnabled) {
		this.enableUpdateByExample = updateByExampleStatementEnabled;
	}

	public void setUpdateByPrimaryKeyStatementEnabled(
			boolean updateByPrimaryKeyStatementEnabled) {
		this.enableUpdateByPrimaryKey = updateByPrimaryKeyStatementEnabled;
	}
	
	public boolean isUseActualColumnNames() {
		return useActualColumnNames;
	}

	public void setUseActualColumnNames(boolean useActualColumnNames) {
		this.useActualColumnNames = useActualColumnNames;
	}
	
	public String getRootClass() {
		return rootClass;
	}

	public void setRootClass(String rootClass) {
		this.rootClass = rootClass;
	}
	
	public String getRootInterface() {
		return rootInterface;
	}

	public void setRootInterface(String rootInterface) {
		this.rootInterface = rootInterface;
	}
	
	public boolean isEnableRenamingRule() {
		return isEnableRenamingRule;
	}

	public void setEnableRenamingRule(boolean isEnableRenamingRule) {
		this.isEnableRenamingRule = isEnableRenamingRule;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
