/*
 * Ibator shell callback for Java model generation that merges through JavaFileMerger and can
 * redirect output to a fixed folder. When newTargetPath is set, getDirectory ignores project and
 * package and returns that path, so every file lands in one folder. When it is null, the default
 * package-based directory is used.
 */
package com.fenlanor.plugin.webexplore.ibator.generatormodel;

import com.fenlanor.plugin.webexplore.ibator.generatecode.JavaFileMerger;
import com.fenlanor.view.log.LogProxy;

import java.io.File;

import org.apache.ibatis.ibator.exception.ShellException;
import org.apache.ibatis.ibator.internal.DefaultShellCallback;

public class WebExploreForJavaModelShellCallback extends DefaultShellCallback {
	
	/**
	 * Can be replaced through setNewTargetPath; the value current at each getDirectory call
	 * decides the output folder.
	 */
	private String newTargetPath;
	
	public WebExploreForJavaModelShellCallback() {
		this(null,false);
	}
	
	public WebExploreForJavaModelShellCallback(String newTargetPath) {
		this(newTargetPath,false);
	}
	
	public WebExploreForJavaModelShellCallback(String newTargetPath,boolean overwrite) {
		super(overwrite);
		this.newTargetPath=newTargetPath;
	}

	@Override
	public boolean isMergeSupported() {
		return true;
	}
	
	@Override
	public File getDirectory(String targetProject, String targetPackage)
			throws ShellException {
		if (newTargetPath == null) {
			return super.getDirectory(targetProject, targetPackage);
		}
		else {
			// The path is returned as given, without being checked or created here.
			return new File(newTargetPath);
		}
	}

	@Override
	public String mergeJavaFile(String newFileSource,
			String existingFileFullPath, String[] javadocTags)
			throws ShellException {
		JavaFileMerger merger=new JavaFileMerger(newFileSource,existingFileFullPath,javadocTags);
		String result;
		try {
			result = merger.getMergedSource();
		} catch (Exception e) {
			// The error is logged, then wrapped so that merging this file fails with a
			// ShellException.
			LogProxy.errorLog(e.getMessage(), e);
			throw new ShellException("Merging file failed: "+e.getMessage(),e);
		}
		return result;
	}

	/**
	 * @return the newTargetPath
	 */
	public String getNewTargetPath() {
		return newTargetPath;
	}

	/**
	 * @param newTargetPath the newTargetPath to set
	 */
	public void setNewTargetPath(String newTargetPath) {
		this.newTargetPath = newTargetPath;
	}	

}
