package com.torlarex.carlauncher.widget.db;

import android.database.Cursor;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Schema upgrade that keeps the rows: each listed DAO's table is copied to a temporary table, all
 * tables are dropped and recreated through the listener, the columns the old and new tables share
 * are copied back, and the temporary tables are dropped.
 */
public final class MigrationHelper {

    public interface ReCreateAllTableListener {
        void onCreateAllTables(Database db, boolean ifNotExists);

        void onDropAllTables(Database db, boolean ifExists);
    }

    private MigrationHelper() {
    }

    @SafeVarargs
    public static void migrate(Database db, ReCreateAllTableListener listener,
                               Class<? extends AbstractDao<?, ?>>... daoClasses) {
        db.beginTransaction();
        try {
            for (Class<? extends AbstractDao<?, ?>> daoClass : daoClasses) {
                String table = new DaoConfig(db, daoClass).tablename;
                if (!columns(db, table).isEmpty()) {
                    db.execSQL("CREATE TABLE " + quote(table + "_TEMP") + " AS SELECT * FROM " + quote(table));
                }
            }
            listener.onDropAllTables(db, true);
            listener.onCreateAllTables(db, false);
            for (Class<? extends AbstractDao<?, ?>> daoClass : daoClasses) {
                DaoConfig config = new DaoConfig(db, daoClass);
                String temp = config.tablename + "_TEMP";
                List<String> oldColumns = columns(db, temp);
                if (oldColumns.isEmpty()) {
                    continue;
                }
                List<String> shared = new ArrayList<>();
                for (String column : config.allColumns) {
                    if (oldColumns.contains(column)) {
                        shared.add(quote(column));
                    }
                }
                if (!shared.isEmpty()) {
                    String list = TextUtils.join(",", shared);
                    db.execSQL("INSERT INTO " + quote(config.tablename) + " (" + list + ") SELECT " + list
                            + " FROM " + quote(temp));
                }
                db.execSQL("DROP TABLE " + quote(temp));
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /** Column names of the table, empty if it does not exist. */
    private static List<String> columns(Database db, String table) {
        List<String> names = new ArrayList<>();
        try (Cursor cursor = db.rawQuery("PRAGMA table_info(" + quote(table) + ")", null)) {
            int name = cursor.getColumnIndex("name");
            while (cursor.moveToNext()) {
                names.add(cursor.getString(name));
            }
        }
        return names;
    }

    /** Identifiers cannot be bound as parameters, so they are quoted instead. */
    private static String quote(String identifier) {
        return "\"" + identifier + "\"";
    }
}
