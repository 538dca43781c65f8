// Stand-in for the host program's bean <-> XML files, written with java.beans.XMLEncoder/XMLDecoder.
package com.fenlanor.pub.parse.xml;

import java.beans.ExceptionListener;
import java.beans.XMLDecoder;
import java.beans.XMLEncoder;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class XMLBeanUtil {
    private final ClassLoader loader;

    public XMLBeanUtil() {
        this(null);
    }

    /** The loader resolves the bean classes when importing. */
    public XMLBeanUtil(ClassLoader loader) {
        this.loader = loader;
    }

    /** Writes the list to the file. The root name is not stored: XMLEncoder's root is always "java". */
    public void exportBeanToXML(File file, List<?> beans, String rootName) throws XMLException {
        FirstError error = new FirstError();
        try (XMLEncoder encoder = new XMLEncoder(new BufferedOutputStream(new FileOutputStream(file)))) {
            encoder.setExceptionListener(error);
            encoder.writeObject(new ArrayList<Object>(beans));
        } catch (IOException e) {
            throw new XMLException(e.getMessage(), e);
        }
        if (error.exception != null) {
            throw new XMLException(error.exception.getMessage(), error.exception);
        }
    }

    /** Reads back what exportBeanToXML wrote. */
    public Object importBeanFromXML(File file) throws XMLException {
        FirstError error = new FirstError();
        Object result;
        try (XMLDecoder decoder = new XMLDecoder(new BufferedInputStream(new FileInputStream(file)), null, error,
                loader)) {
            result = decoder.readObject();
        } catch (IOException | RuntimeException e) {
            throw new XMLException(e.getMessage(), e);
        }
        if (error.exception != null) {
            throw new XMLException(error.exception.getMessage(), error.exception);
        }
        return result;
    }

    private static class FirstError implements ExceptionListener {
        Exception exception;

        public void exceptionThrown(Exception e) {
            if (exception == null) {
                exception = e;
            }
        }
    }
}
