/*
 * Copies each database column's remark into the Javadoc of the model field generated for that
 * column. Every hook returns true, so fields are always kept and the plugin always validates.
 */
package com.fenlanor.plugin.webexplore.ibator.plugin;

import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.ibatis.ibator.api.IbatorPlugin;
import org.apache.ibatis.ibator.api.IntrospectedColumn;
import org.apache.ibatis.ibator.api.IntrospectedTable;
import org.apache.ibatis.ibator.api.dom.java.Field;
import org.apache.ibatis.ibator.api.dom.java.TopLevelClass;

public class WebExploreCommentIbatorPlugin extends WebExploreIbatorPlugin{
	public WebExploreCommentIbatorPlugin(){
		super();
	}
	@Override
	public boolean modelFieldGenerated(Field field, TopLevelClass topLevelClass,
			IntrospectedColumn introspectedColumn,
			IntrospectedTable introspectedTable, IbatorPlugin.ModelClassType modelClassType) {
		//get remarks(comment in database)
		String remark = StringUtils.trimToEmpty(introspectedColumn.getRemarks());
		// trimToEmpty turns a null or blank remark into an empty string, which leaves the field
		// unchanged.
		if(remark.equals("")){//no remarks ,do nothing
			return true;
		}
		List<String> docLines = field.getJavaDocLines();
		if(docLines.size()>0){
			//add to the second line
			docLines.add(1, " * " + remark);
		}
		return true;
	}

	@Override
	public boolean validate(List<String> warnings) {
		// The plugin needs no properties, so it reports valid without adding warnings.
		return true;
	}

	@Override
	public String getDescription() {
		return "The comment plugin for ibator which provide remark of column in database for java model field";
	}

}
