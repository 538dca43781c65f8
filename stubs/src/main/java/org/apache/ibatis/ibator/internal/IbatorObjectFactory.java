// Stand-in for the ibator library (org.apache.ibatis.ibator); delegates to MyBatis Generator 1.3.7.
package org.apache.ibatis.ibator.internal;

import java.util.List;
import java.util.Properties;

import org.apache.ibatis.ibator.api.JavaTypeResolver;
import org.apache.ibatis.ibator.config.IbatorContext;
import org.mybatis.generator.api.IntrospectedColumn;
import org.mybatis.generator.api.dom.java.FullyQualifiedJavaType;
import org.mybatis.generator.config.Context;
import org.mybatis.generator.internal.ObjectFactory;

/**
 * Keeps the external class loader. MyBatis Generator forgets its own on every generate, so the
 * stand-ins make this loader the thread context class loader (which MyBatis Generator searches)
 * around each call into it.
 */
public class IbatorObjectFactory {
    private static ClassLoader externalClassLoader;

    private IbatorObjectFactory() {
    }

    public static void setExternalClassLoader(ClassLoader classLoader) {
        externalClassLoader = classLoader;
    }

    /**
     * Makes the external class loader (if any) the thread context class loader.
     * @return the previous context class loader, to be restored by the caller
     */
    public static ClassLoader useExternalClassLoader() {
        Thread thread = Thread.currentThread();
        ClassLoader old = thread.getContextClassLoader();
        if (externalClassLoader != null) {
            thread.setContextClassLoader(externalClassLoader);
        }
        return old;
    }

    public static JavaTypeResolver createJavaTypeResolver(IbatorContext context, List<String> warnings) {
        ClassLoader old = useExternalClassLoader();
        try {
            org.mybatis.generator.api.JavaTypeResolver resolver =
                    ObjectFactory.createJavaTypeResolver(context.toMyBatisContext(), warnings);
            return resolver instanceof JavaTypeResolver ? (JavaTypeResolver) resolver : new JavaTypeResolverAdapter(resolver);
        } finally {
            Thread.currentThread().setContextClassLoader(old);
        }
    }

    private static class JavaTypeResolverAdapter implements JavaTypeResolver {
        private final org.mybatis.generator.api.JavaTypeResolver delegate;

        JavaTypeResolverAdapter(org.mybatis.generator.api.JavaTypeResolver delegate) {
            this.delegate = delegate;
        }

        public void addConfigurationProperties(Properties properties) {
            delegate.addConfigurationProperties(properties);
        }

        public void setContext(Context context) {
            delegate.setContext(context);
        }

        public void setWarnings(List<String> warnings) {
            delegate.setWarnings(warnings);
        }

        public FullyQualifiedJavaType calculateJavaType(IntrospectedColumn introspectedColumn) {
            return delegate.calculateJavaType(introspectedColumn);
        }

        public String calculateJdbcTypeName(IntrospectedColumn introspectedColumn) {
            return delegate.calculateJdbcTypeName(introspectedColumn);
        }
    }
}
