package com.fenlanor.plugin.webexplore.ibator.generatormodel;

import java.util.ArrayList;
import java.util.List;

import org.mybatis.generator.api.GeneratedXmlFile;
import org.mybatis.generator.api.ProgressCallback;
import org.mybatis.generator.codegen.ibatis2.IntrospectedTableIbatis2Java5Impl;

/**
 * The target runtime that generates the Java model classes only (record, primary key, record with
 * BLOBs and example classes): no SQL map and no DAO. The generator creates it from its class name,
 * which is set as the context's target runtime while generating.
 */
public class IntrospectedTableJavaModelImpl extends IntrospectedTableIbatis2Java5Impl {

	@Override
	public void calculateGenerators(List<String> warnings, ProgressCallback progressCallback) {
		calculateJavaModelGenerators(warnings, progressCallback);
	}

	/**
	 * No SQL map is generated, so there is no XML file.
	 */
	@Override
	public List<GeneratedXmlFile> getGeneratedXmlFiles() {
		return new ArrayList<GeneratedXmlFile>();
	}

	/**
	 * The context needs no SQL map generator configuration for this runtime.
	 */
	@Override
	public boolean requiresXMLGenerator() {
		return false;
	}
}
