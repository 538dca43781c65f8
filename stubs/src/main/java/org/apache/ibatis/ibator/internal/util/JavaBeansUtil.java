// Stand-in for the ibator library (org.apache.ibatis.ibator); delegates to MyBatis Generator 1.3.7.
package org.apache.ibatis.ibator.internal.util;

public class JavaBeansUtil {

    private JavaBeansUtil() {
    }

    public static String getCamelCaseString(String inputString, boolean firstCharacterUppercase) {
        return org.mybatis.generator.internal.util.JavaBeansUtil.getCamelCaseString(inputString, firstCharacterUppercase);
    }
}
