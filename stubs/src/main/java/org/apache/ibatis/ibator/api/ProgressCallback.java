// Stand-in for the ibator library (org.apache.ibatis.ibator); delegates to MyBatis Generator 1.3.7.
package org.apache.ibatis.ibator.api;

public interface ProgressCallback extends org.mybatis.generator.api.ProgressCallback {
}
