// Stand-in for the host program's bookmark manager. The bookmarks live in
// <userPath>bookmarks.properties, one group of keys per bookmark:
//   bookmark.<n>.alias, .driver (JDBC driver class), .driverFile (driver jar, may be left out),
//   .url, .user, .password
// where <n> is a number; bookmarks are listed in the order of <n>.
package com.fenlanor.bookmarkBean;

import com.fenlanor.system.SystemConstant;
import com.fenlanor.view.log.LogProxy;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BookmarkManage {

    private static final Pattern ALIAS_KEY = Pattern.compile("bookmark\\.(\\d+)\\.alias");

    private static BookmarkManage instance;

    private final List<Bookmark> bookmarks = new ArrayList<Bookmark>();

    private final List<BookmarkListener> listeners = new ArrayList<BookmarkListener>();

    private BookmarkManage() {
        load();
    }

    public static synchronized BookmarkManage getInstance() {
        if (instance == null) {
            instance = new BookmarkManage();
        }
        return instance;
    }

    private static File getFile() {
        return new File(SystemConstant.userPath + "bookmarks.properties");
    }

    private void load() {
        File file = getFile();
        if (!file.exists()) {
            return;
        }
        Properties p = new Properties();
        try (InputStream in = new FileInputStream(file)) {
            p.load(in);
        } catch (IOException e) {
            LogProxy.errorReport("Reading " + file + " failed: " + e.getMessage(), e);
            return;
        }
        TreeSet<Integer> numbers = new TreeSet<Integer>();
        for (String key : p.stringPropertyNames()) {
            Matcher m = ALIAS_KEY.matcher(key);
            if (m.matches()) {
                numbers.add(Integer.valueOf(m.group(1)));
            }
        }
        for (int n : numbers) {
            String prefix = "bookmark." + n + ".";
            bookmarks.add(new Bookmark(p.getProperty(prefix + "alias"), p.getProperty(prefix + "driver"),
                    p.getProperty(prefix + "driverFile"), p.getProperty(prefix + "url"), p.getProperty(prefix + "user"),
                    p.getProperty(prefix + "password")));
        }
    }

    /** Writes the bookmarks back, numbered from 1 in list order. */
    public void save() {
        Properties p = new Properties();
        for (int i = 0; i < bookmarks.size(); i++) {
            Bookmark b = bookmarks.get(i);
            String prefix = "bookmark." + (i + 1) + ".";
            String[][] values = {{"alias", b.getAliasName()}, {"driver", b.getDriver().getClassName()},
                    {"driverFile", b.getDriver().getFilePath()}, {"url", b.getConnectUrl()}, {"user", b.getUserName()},
                    {"password", b.getPwd()}};
            for (String[] value : values) {
                if (value[1] != null) {
                    p.setProperty(prefix + value[0], value[1]);
                }
            }
        }
        File file = getFile();
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            p.store(out, "Bookmarks");
        } catch (IOException e) {
            LogProxy.errorReport("Writing " + file + " failed: " + e.getMessage(), e);
        }
    }

    public List<Bookmark> getBookmarks() {
        return new ArrayList<Bookmark>(bookmarks);
    }

    /** The bookmark with this alias, or null. */
    public Bookmark get(String aliasName) {
        for (Bookmark b : bookmarks) {
            if (b.getAliasName().equals(aliasName)) {
                return b;
            }
        }
        return null;
    }

    public boolean isExist(String aliasName) {
        return get(aliasName) != null;
    }

    public void addBookmarkListener(BookmarkListener listener) {
        listeners.add(listener);
    }

    /** Disconnects the bookmark if needed, removes it and fires bookmarkDeleted. */
    public void delete(Bookmark bookmark) {
        try {
            bookmark.disconnect();
        } catch (SQLException e) {
            LogProxy.errorReport("Disconnecting " + bookmark.getAliasName() + " failed: " + e.getMessage(), e);
        }
        bookmarks.remove(bookmark);
        BookmarkEvent event = new BookmarkEvent(this, bookmark);
        for (BookmarkListener listener : new ArrayList<BookmarkListener>(listeners)) {
            listener.bookmarkDeleted(event);
        }
    }
}
