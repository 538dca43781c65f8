// Stand-in for the ibator library (org.apache.ibatis.ibator); delegates to MyBatis Generator 1.3.7.
package org.apache.ibatis.ibator.config;

import java.util.List;

import org.mybatis.generator.internal.util.StringUtility;
import org.mybatis.generator.internal.util.messages.Messages;

public class GeneratedKey extends org.mybatis.generator.config.GeneratedKey {
    private final String configuredSqlStatement;

    /**
     * @param sqlStatement a dialect name (e.g. "MySql") or the statement itself
     * @param type "pre", "post" or null
     */
    public GeneratedKey(String column, String sqlStatement, boolean identity, String type) {
        super(column, sqlStatement, identity, type);
        configuredSqlStatement = sqlStatement;
    }

    /** The dialect name or statement as given; getRuntimeSqlStatement gives a dialect's SQL. */
    public String getConfiguredSqlStatement() {
        return configuredSqlStatement;
    }

    /**
     * Checks the statement and the type value only: the GUI sets type and identity independently,
     * so MyBatis Generator's pre/identity and post/non-identity checks are left out.
     */
    @Override
    public void validate(List<String> errors, String tableName) {
        if (!StringUtility.stringHasValue(getRuntimeSqlStatement())) {
            errors.add(Messages.getString("ValidationError.7", tableName));
        }
        if (StringUtility.stringHasValue(getType()) && !"pre".equals(getType()) && !"post".equals(getType())) {
            errors.add(Messages.getString("ValidationError.15", tableName));
        }
    }
}
