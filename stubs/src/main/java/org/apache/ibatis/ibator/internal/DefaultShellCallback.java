// Stand-in for the ibator library (org.apache.ibatis.ibator); delegates to MyBatis Generator 1.3.7.
package org.apache.ibatis.ibator.internal;

import java.io.File;

import org.apache.ibatis.ibator.exception.ShellException;

/**
 * Shell callback with ibator's signatures: MyBatis Generator's merge call is passed on to the
 * three-argument mergeJavaFile, and Ibator.generate calls mergeToSqlMapConfig for each SQL map.
 */
public class DefaultShellCallback extends org.mybatis.generator.internal.DefaultShellCallback {

    public DefaultShellCallback(boolean overwrite) {
        super(overwrite);
    }

    @Override
    public File getDirectory(String targetProject, String targetPackage) throws ShellException {
        try {
            return super.getDirectory(targetProject, targetPackage);
        } catch (org.mybatis.generator.exception.ShellException e) {
            throw new ShellException(e.getMessage(), e);
        }
    }

    @Override
    public String mergeJavaFile(String newFileSource, File existingFile, String[] javadocTags,
            String fileEncoding) throws org.mybatis.generator.exception.ShellException {
        return mergeJavaFile(newFileSource, existingFile.getAbsolutePath(), javadocTags);
    }

    /**
     * Called only when isMergeSupported() is overridden to return true.
     */
    public String mergeJavaFile(String newFileSource, String existingFileFullPath, String[] javadocTags)
            throws ShellException {
        throw new UnsupportedOperationException();
    }

    /**
     * Called by Ibator.generate after generation for every SQL map file; does nothing here.
     */
    public void mergeToSqlMapConfig(String targetProject, String targetPackage, String sqlMapFileName) {
    }
}
