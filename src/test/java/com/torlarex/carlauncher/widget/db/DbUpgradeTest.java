/*
 * Replaces the app's database with a hand-made version 1 file, reopens it through DbManage, then
 * reads MUSIC_LRC rows back through the session to see what the upgrade to version 2 kept.
 */
package com.torlarex.carlauncher.widget.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;

import com.torlarex.carlauncher.widget.TestHost;
import com.torlarex.carlauncher.widget.db.model.MusicLrc;

import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Issue 6: an "app.db" of schema version 1 is upgraded when the app opens it, with its cached
 * lyrics kept; only the columns both schemas share are copied.
 */
@RunWith(RobolectricTestRunner.class)
public class DbUpgradeTest {

    @After
    public void tearDown() throws Exception {
        TestHost.resetEventBus();
    }

    /** Puts a version 1 app.db made by the SQL in place, then opens it as DuduWidgetApp does. */
    private static void startOn(String... sql) {
        Application app = RuntimeEnvironment.getApplication();
        // The Application opened app.db at start; closing that handle first lets the file be
        // deleted and then reopened by init.
        DbManage.self().getSession().getDatabase().close();
        File file = app.getDatabasePath("app.db");
        // deleteDatabase also removes the journal and WAL side files, so nothing of the earlier
        // database carries into the new one.
        SQLiteDatabase.deleteDatabase(file);
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
        for (String s : sql) {
            old.execSQL(s);
        }
        // Version 1, below the schema's 2, makes init take the upgrade path.
        old.setVersion(1);
        old.close();
        DbManage.self().init(app);
        assertEquals(2, ((SQLiteDatabase) DbManage.self().getSession().getDatabase().getRawDatabase()).getVersion());
    }

    private static MusicLrc get(String key) {
        return DbManage.self().get(MusicLrc.class, key);
    }

    @Test
    public void oldDatabaseKeepsCachedLyrics() {
        startOn("CREATE TABLE \"MUSIC_LRC\" (\"KEY\" TEXT PRIMARY KEY NOT NULL ,\"LRC\" TEXT);",
                "INSERT INTO MUSIC_LRC VALUES ('周杰伦 - 晴天', '[00:01.00]故事的小黄花')");
        assertEquals("[00:01.00]故事的小黄花", get("周杰伦 - 晴天").getLrc());
    }

    @Test
    public void onlySharedColumnsAreCopied() {
        // SINGER exists only in the old table, so the copy must leave it out and still carry KEY
        // and LRC.
        startOn("CREATE TABLE MUSIC_LRC (KEY TEXT PRIMARY KEY NOT NULL, LRC TEXT, SINGER TEXT)",
                "INSERT INTO MUSIC_LRC VALUES ('a', 'lrc a', 'x')");
        assertEquals("lrc a", get("a").getLrc());
        // Here LRC is missing from the old table: row b survives with a null lyric.
        startOn("CREATE TABLE MUSIC_LRC (KEY TEXT PRIMARY KEY NOT NULL)", "INSERT INTO MUSIC_LRC VALUES ('b')");
        assertNull(get("b").getLrc());
    }
}
