// Stand-in for the host program's bookmark: a named JDBC connection, also the user object of its
// node in the bookmark tree.
package com.fenlanor.bookmarkBean;

import com.fenlanor.pub.loadlib.LoadJar;
import com.fenlanor.view.bookmarkview.model.Identifier;

import java.awt.KeyboardFocusManager;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.SQLException;
import java.util.Collections;
import java.util.Properties;

import javax.swing.JOptionPane;

/**
 * Fires "aliasName" (old and new alias) when renamed and "connected" (old and new state) when it
 * connects or disconnects.
 */
public class Bookmark implements Identifier {

    private String aliasName;

    private final DriverInfo driver;

    private final String connectUrl;

    private final String userName;

    private final String pwd;

    private Driver jdbcDriver;

    private Connection connection;

    private final PropertyChangeSupport support = new PropertyChangeSupport(this);

    public Bookmark(String aliasName, String driverClass, String driverFile, String connectUrl, String userName, String pwd) {
        this.aliasName = aliasName;
        this.driver = new DriverInfo(driverClass, driverFile);
        this.connectUrl = connectUrl;
        this.userName = userName;
        this.pwd = pwd;
    }

    public String getAliasName() {
        return aliasName;
    }

    public void setAliasName(String aliasName) {
        String old = this.aliasName;
        this.aliasName = aliasName;
        support.firePropertyChange("aliasName", old, aliasName);
    }

    public DriverInfo getDriver() {
        return driver;
    }

    public String getConnectUrl() {
        return connectUrl;
    }

    public String getUserName() {
        return userName;
    }

    public String getPwd() {
        return pwd;
    }

    public boolean isConnected() {
        return connection != null;
    }

    /**
     * Loads the driver class through the host's shared loader (LoadJar), with the driver jar added
     * when one is set, and connects.
     */
    public void connect() throws Exception {
        if (connection != null) {
            return;
        }
        if (jdbcDriver == null) {
            String file = driver.getFilePath();
            if (file != null && !file.equals("")) {
                LoadJar.getInstance().addExtraFiles(Collections.singletonList(file));
            }
            Class<?> driverClass = LoadJar.getInstance().getClassByName(driver.getClassName());
            jdbcDriver = (Driver) driverClass.getDeclaredConstructor().newInstance();
        }
        Properties info = new Properties();
        if (userName != null) {
            info.setProperty("user", userName);
        }
        if (pwd != null) {
            info.setProperty("password", pwd);
        }
        Connection c = jdbcDriver.connect(connectUrl, info);
        if (c == null) {
            throw new SQLException("The driver " + driver.getClassName() + " does not accept the URL " + connectUrl);
        }
        connection = c;
        support.firePropertyChange("connected", false, true);
    }

    public void disconnect() throws SQLException {
        if (connection == null) {
            return;
        }
        try {
            connection.close();
        } finally {
            connection = null;
            support.firePropertyChange("connected", true, false);
        }
    }

    /**
     * @throws SQLException when the bookmark is not connected
     */
    public Connection getConnection() throws SQLException {
        if (connection == null) {
            throw new SQLException("The bookmark " + aliasName + " is not connected");
        }
        return connection;
    }

    public DbInfoProvider getDbInfoProvider() {
        return new DbInfoProvider(this);
    }

    public void addPropertyListener(PropertyChangeListener listener) {
        support.addPropertyChangeListener(listener);
    }

    public void removePropertyListener(PropertyChangeListener listener) {
        support.removePropertyChangeListener(listener);
    }

    public int getType() {
        return 1;
    }

    public Bookmark getBookmark() {
        return this;
    }

    public Object getDataObject() {
        return this;
    }

    public void property() {
        String text = "Alias: " + aliasName + "\nDriver: " + driver.getClassName() + "\nDriver file: " + driver.getFilePath()
                + "\nURL: " + connectUrl + "\nUser: " + userName + "\nConnected: " + isConnected();
        JOptionPane.showMessageDialog(KeyboardFocusManager.getCurrentKeyboardFocusManager().getActiveWindow(),
                text, "Information", JOptionPane.INFORMATION_MESSAGE);
    }

    public String toString() {
        return aliasName;
    }
}
