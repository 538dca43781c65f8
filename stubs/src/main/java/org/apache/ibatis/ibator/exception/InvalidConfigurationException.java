// Stand-in for the ibator library (org.apache.ibatis.ibator); delegates to MyBatis Generator 1.3.7.
package org.apache.ibatis.ibator.exception;

import java.util.List;

public class InvalidConfigurationException extends org.mybatis.generator.exception.InvalidConfigurationException {

    public InvalidConfigurationException(List<String> errors) {
        super(errors);
    }
}
