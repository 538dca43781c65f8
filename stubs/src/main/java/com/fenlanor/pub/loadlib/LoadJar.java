// Stand-in for the host program's extension class loader: one shared loader over the launcher's, plus added jars.
package com.fenlanor.pub.loadlib;

import com.fenlanor.pub.exception.UnifyException;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Modifier;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

public class LoadJar {
    private static final LoadJar instance = new LoadJar();
    private final ExtraLoader loader = new ExtraLoader(LoadJar.class.getClassLoader());

    public static LoadJar getInstance() {
        return instance;
    }

    public ClassLoader getClassLoader() {
        return loader;
    }

    public Class<?> getClassByName(String name) throws ClassNotFoundException {
        return Class.forName(name, true, loader);
    }

    /** Makes the classes in these jar or zip files loadable. */
    public void addExtraFiles(List<String> paths) {
        for (String path : paths) {
            try {
                loader.add(new File(path).toURI().toURL());
            } catch (MalformedURLException e) {
                throw new IllegalArgumentException(path, e);
            }
        }
    }

    /** Adds the files, then returns every concrete class in them that is assignable to superType. */
    public Class<?>[] getClasses(String[] paths, Class<?> superType) throws UnifyException {
        addExtraFiles(Arrays.asList(paths));
        List<Class<?>> result = new ArrayList<Class<?>>();
        for (String path : paths) {
            try (JarFile jar = new JarFile(path)) {
                Enumeration<JarEntry> entries = jar.entries();
                while (entries.hasMoreElements()) {
                    String name = entries.nextElement().getName();
                    // A '-' skips META-INF/, module-info and package-info entries.
                    if (!name.endsWith(".class") || name.contains("-")) {
                        continue;
                    }
                    Class<?> c;
                    try {
                        c = Class.forName(name.substring(0, name.length() - 6).replace('/', '.'), false, loader);
                    } catch (ClassNotFoundException | LinkageError e) {
                        continue;
                    }
                    if (c != superType && superType.isAssignableFrom(c) && !c.isInterface()
                            && !Modifier.isAbstract(c.getModifiers())) {
                        result.add(c);
                    }
                }
            } catch (IOException e) {
                throw new UnifyException("Cannot read " + path + ": " + e.getMessage(), e);
            }
        }
        return result.toArray(new Class<?>[0]);
    }

    private static class ExtraLoader extends URLClassLoader {
        ExtraLoader(ClassLoader parent) {
            super(new URL[0], parent);
        }

        void add(URL url) {
            if (!Arrays.asList(getURLs()).contains(url)) {
                addURL(url);
            }
        }
    }
}
