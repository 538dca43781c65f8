// Stand-in for the host program's settings factory: a settings file in java.util.Properties format.
package com.fenlanor.system;

import com.fenlanor.view.log.LogProxy;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

public class SettingFactory {
    /** Settings kept in the file at filePath; existing values are read now. */
    public static ISetting createSettingFactory(String filePath) {
        return new FileSetting(new File(filePath));
    }

    private static class FileSetting implements ISetting {
        private final File file;
        private final Properties properties = new Properties();

        FileSetting(File file) {
            this.file = file;
            if (file.isFile()) {
                try (InputStream in = new FileInputStream(file)) {
                    properties.load(in);
                } catch (IOException e) {
                    LogProxy.errorLog("Reading setting " + file + " failed", e);
                }
            }
        }

        public synchronized String getProperty(String key, String defaultValue) {
            return properties.getProperty(key, defaultValue);
        }

        public synchronized void setProperty(String key, String value) {
            properties.setProperty(key, value);
        }

        public synchronized void saveSetting() {
            file.getAbsoluteFile().getParentFile().mkdirs();
            try (OutputStream out = new FileOutputStream(file)) {
                properties.store(out, null);
            } catch (IOException e) {
                LogProxy.errorReport("Saving setting " + file + " failed", e);
            }
        }
    }
}
