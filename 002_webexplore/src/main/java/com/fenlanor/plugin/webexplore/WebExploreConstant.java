package com.fenlanor.plugin.webexplore;

/**
* 常量<br/>
* Project:fenlanor<br/>
*/
public interface WebExploreConstant {

	/**
	 * 实体表向导面板中的实体树中跟节点名称
	 */
	String WIZARD_GENERATECODE_PROPERTY_TREE_ROOT = "generate.selectEntity.tree.rootNode";

	/**
	 * Ibator产生代码向导的参数名称：包括实体表向导中指定的产生代码类型的定义
	 */
	String WIZARD_GENERATECODE_PROPERTY_WEBEXPLORECONFIG = "generate.selectContext.webExploreConfig";

	/**
	 * 选取上下文的向导对象中使用的参数名称
	 */
	String PROPERTY_SELECTED_CONTEXT = "SelectContextWizardPage.selectedContext";

	/**
	 * 指示是否新增、删除或修改了Context
	 */
	String WIZARD_GENERATECODE_PROPERTY_ISCONTEXTCHANGED = "SelectContextWizardPage.ContextChanged";

	/**
	 * 指定当前的Ibator配置对象
	 */
	String WIZARD_GENERATECODE_PROPERTY_CURRENT_PREFERENCE = "SelectContextWizardPage.currentPreference";

	/**
	 * 选取实体向导页的对象
	 */
	String WIZARD_GENERATECODE_PROPERTY_SELECTTABLEPANEL = "SelectEntityWizardPage.selectTablePanel";

	/**
	 * 选取实体向导页中的表数量
	 */
	String WIZARD_GENERATECODE_PROPERTY_TABLECOUNT = "SelectEntityWizardPage.tableCount";

	/**
	 * 产生实体Java类的向导中使用，标识merge的选项参数
	 */
	String WIZARD_GENERATECODE_PROPERTY_MERGEOPTION = "SummaryWizardPage.mergeOption";

	/**
	 * 产生实体向导Java类中使用：java文件存在时忽略产生
	 */
	int WIZARD_GENERATECODE_MERGE_TYPE_IGNORE = 0;

	/**
	 * 产生实体向导Java类中使用：java文件存在时合并文件
	 */
	int WIZARD_GENERATECODE_MERGE_TYPE_MERGE = 1;

	/**
	 * 产生实体向导Java类中使用：java文件存在时替换之
	 */
	int WIZARD_GENERATECODE_MERGE_TYPE_REPLACE = 2;
}
