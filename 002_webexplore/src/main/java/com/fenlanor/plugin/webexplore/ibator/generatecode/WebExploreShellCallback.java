/*
 * Ibator shell callback that turns on merging. Java file merges go to JavaFileMerger, and each
 * generated sqlMap file can be registered with an optional SqlMapConfigMerger; with no merger,
 * mergeToSqlMapConfig does nothing.
 */
package com.fenlanor.plugin.webexplore.ibator.generatecode;

import com.fenlanor.view.log.LogProxy;

import java.util.StringTokenizer;

import org.apache.ibatis.ibator.exception.ShellException;
import org.apache.ibatis.ibator.internal.DefaultShellCallback;

public class WebExploreShellCallback extends DefaultShellCallback {
	private SqlMapConfigMerger sqlMapConfigMerger;

	public WebExploreShellCallback() {
		this(null,false);
	}

	public WebExploreShellCallback(SqlMapConfigMerger sqlMapConfigMerger) {
		this(sqlMapConfigMerger, false);
	}

	public WebExploreShellCallback(SqlMapConfigMerger sqlMapConfigMerger,
			boolean overwrite) {
		super(overwrite);
		this.sqlMapConfigMerger = sqlMapConfigMerger;
	}

	public boolean isMergeSupported() {
		return true;
	}

	public String mergeJavaFile(String newFileSource,
			String existingFileFullPath, String[] javadocTags)
			throws ShellException {
		JavaFileMerger merger = new JavaFileMerger(newFileSource,
				existingFileFullPath, javadocTags);

		String result = "";
		try {
			result = merger.getMergedSource();
		} catch (Exception e) {
			// The cause is logged before being wrapped, so the generator receives a ShellException
			// carrying the original message.
			LogProxy.errorLog(e.getMessage(), e);
			throw new ShellException("Merging file failed: " + e.getMessage(),e);
		}

		return result;
	}

	public void mergeToSqlMapConfig(String targetProject, String targetPackage,
			String sqlMapFileName) {
		if (sqlMapConfigMerger == null) {
			return;
		}
		// Turns the package into a slash path. For example, package "com.x.dao" with file
		// "User_SqlMap.xml" gives "com/x/dao/User_SqlMap.xml". targetProject is not used, and a
		// resource already registered is silently ignored.
		StringBuilder sb=new StringBuilder();
		StringTokenizer st=new StringTokenizer(targetPackage,".");
		while (st.hasMoreTokens()) {
			sb.append(st.nextToken());
			sb.append("/");
		}
		sb.append(sqlMapFileName);
		sqlMapConfigMerger.mergeResource(sb.toString());
	}
	
	public SqlMapConfigMerger getSqlMapConfigMerger() {
		return this.sqlMapConfigMerger;
	}
}
