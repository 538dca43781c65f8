// Stand-in for the ibator library (org.apache.ibatis.ibator); delegates to MyBatis Generator 1.3.7.
package org.apache.ibatis.ibator.config;

/**
 * Same constants and names as MyBatis Generator's (final) ModelType.
 */
public enum ModelType {
    HIERARCHICAL, FLAT, CONDITIONAL;

    public String getModelType() {
        return toMyBatis().getModelType();
    }

    /**
     * @param type "conditional", "flat" or "hierarchical"; anything else throws a RuntimeException
     */
    public static ModelType getModelType(String type) {
        return valueOf(org.mybatis.generator.config.ModelType.getModelType(type).name());
    }

    public org.mybatis.generator.config.ModelType toMyBatis() {
        return org.mybatis.generator.config.ModelType.valueOf(name());
    }
}
