/*
 * Maps MusicLrc objects to the MUSIC_LRC table through greenDAO, keyed by a text KEY column rather
 * than an integer row id. createTable and dropTable manage the schema, the two bindValues methods
 * write an entity's fields into an insert or update statement, and readKey and the readEntity
 * methods read a row back starting at a cursor offset. Column positions must line up across these
 * steps: KEY is cursor column 0 and statement parameter 1, and LRC is column 1 and parameter 2.
 */
package com.torlarex.carlauncher.widget.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.torlarex.carlauncher.widget.db.model.MusicLrc;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class MusicLrcDao extends AbstractDao<MusicLrc, String> {

    public static final String TABLENAME = "MUSIC_LRC";

    public static class Properties {
        /**
         * The fourth argument marks key as the primary key; the ordinals 0 and 1 must match the
         * column order in createTable and in the cursor reads.
         */
        public final static Property Key = new Property(0, String.class, "key", true, "KEY");
        public final static Property Lrc = new Property(1, String.class, "lrc", false, "LRC");
    }

    public MusicLrcDao(DaoConfig config) {
        super(config);
    }

    public MusicLrcDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so calling it
        // when the table already exists does not fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"MUSIC_LRC\" (" +
                "\"KEY\" TEXT PRIMARY KEY NOT NULL ," + // 0: key
                "\"LRC\" TEXT);"); // 1: lrc
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MUSIC_LRC\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MusicLrc entity) {
        // Bindings are cleared first because the statement is reused; a null key or lyric then
        // stays unbound, which SQLite stores as NULL.
        stmt.clearBindings();
 
        String key = entity.getKey();
        if (key != null) {
            stmt.bindString(1, key);
        }
 
        String lrc = entity.getLrc();
        if (lrc != null) {
            stmt.bindString(2, lrc);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, MusicLrc entity) {
        stmt.clearBindings();
 
        String key = entity.getKey();
        if (key != null) {
            stmt.bindString(1, key);
        }
 
        String lrc = entity.getLrc();
        if (lrc != null) {
            stmt.bindString(2, lrc);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public MusicLrc readEntity(Cursor cursor, int offset) {
        MusicLrc entity = new MusicLrc(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // key
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // lrc
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, MusicLrc entity, int offset) {
        entity.setKey(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setLrc(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(MusicLrc entity, long rowId) {
        // The row id SQLite returns is ignored because the primary key is the string the entity
        // already holds.
        return entity.getKey();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(MusicLrc entity) {
        // Returns null for a null entity instead of throwing.
        if(entity != null) {
            return entity.getKey();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(MusicLrc entity) {
        return entity.getKey() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
