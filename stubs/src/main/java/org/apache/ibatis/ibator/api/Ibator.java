// Stand-in for the ibator library (org.apache.ibatis.ibator); delegates to MyBatis Generator 1.3.7.
package org.apache.ibatis.ibator.api;

import java.io.IOException;
import java.sql.SQLException;
import java.util.List;
import java.util.Set;

import org.apache.ibatis.ibator.config.IbatorConfiguration;
import org.apache.ibatis.ibator.exception.InvalidConfigurationException;
import org.apache.ibatis.ibator.internal.DefaultShellCallback;
import org.apache.ibatis.ibator.internal.IbatorObjectFactory;
import org.mybatis.generator.api.GeneratedXmlFile;
import org.mybatis.generator.api.MyBatisGenerator;
import org.mybatis.generator.api.ShellCallback;

/**
 * Runs MyBatis Generator on the configuration as it is at generate time.
 */
public class Ibator {
    private IbatorConfiguration configuration;
    private ShellCallback shellCallback;
    private List<String> warnings;

    public Ibator(IbatorConfiguration configuration, ShellCallback shellCallback, List<String> warnings)
            throws InvalidConfigurationException {
        configuration.validate();
        this.configuration = configuration;
        this.shellCallback = shellCallback;
        this.warnings = warnings;
    }

    public void generate(ProgressCallback callback)
            throws InvalidConfigurationException, SQLException, IOException, InterruptedException {
        generate(callback, null, null);
    }

    /**
     * @param contextIds the contexts to run, or null for all
     * @param fullyQualifiedTableNames the tables to run (catalog.schema.table), or null for all
     */
    public void generate(ProgressCallback callback, Set<String> contextIds, Set<String> fullyQualifiedTableNames)
            throws InvalidConfigurationException, SQLException, IOException, InterruptedException {
        ClassLoader old = IbatorObjectFactory.useExternalClassLoader();
        try {
            MyBatisGenerator generator;
            try {
                // Generation is done by MyBatis Generator on a configuration built at this call,
                // not by ibator's own generators.
                generator = new MyBatisGenerator(configuration.toMyBatisConfiguration(), shellCallback, warnings);
            } catch (org.mybatis.generator.exception.InvalidConfigurationException e) {
                throw new InvalidConfigurationException(e.getErrors());
            }
            generator.generate(callback, contextIds, fullyQualifiedTableNames);

            if (shellCallback instanceof DefaultShellCallback) {
                for (GeneratedXmlFile sqlMap : generator.getGeneratedXmlFiles()) {
                    ((DefaultShellCallback) shellCallback).mergeToSqlMapConfig(sqlMap.getTargetProject(),
                            sqlMap.getTargetPackage(), sqlMap.getFileName());
                }
            }
        } finally {
            Thread.currentThread().setContextClassLoader(old);
        }
    }
}
