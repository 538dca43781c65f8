// Stand-in for the ibator library (org.apache.ibatis.ibator); delegates to MyBatis Generator 1.3.7.
package org.apache.ibatis.ibator.exception;

import java.util.List;

public class XMLParserException extends org.mybatis.generator.exception.XMLParserException {

    public XMLParserException(List<String> errors) {
        super(errors);
    }
}
