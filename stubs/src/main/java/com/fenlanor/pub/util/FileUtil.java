// Stand-in for the host program's file helpers.
package com.fenlanor.pub.util;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class FileUtil {
    /** Deletes everything inside the directory and keeps the directory itself. */
    public static void cleanDirectory(File dir) throws IOException {
        File[] files = dir.listFiles();
        if (files == null) {
            throw new IOException("Not a directory: " + dir);
        }
        for (File f : files) {
            if (f.isDirectory() && !Files.isSymbolicLink(f.toPath())) {
                cleanDirectory(f);
            }
            if (!f.delete()) {
                throw new IOException("Cannot delete " + f);
            }
        }
    }

    /** Creates or overwrites the file with the text (UTF-8). */
    public static void writeSimpleTextToFile(String content, File file) {
        try {
            Files.write(file.toPath(), content.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
