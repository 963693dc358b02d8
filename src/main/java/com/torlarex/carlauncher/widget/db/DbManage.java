/*
 * Singleton that opens app.db once in init and routes typed reads, writes and deletes through the
 * resulting DaoSession. init must be called with a Context first, because session stays null until
 * then. Most methods pass straight to the session or its query builder; the property-based update
 * writes raw SQL instead.
 */
package com.torlarex.carlauncher.widget.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.torlarex.carlauncher.widget.LogEx;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.query.WhereCondition;

public class DbManage {
    public static DbManage self() {
        return SingletonHolder.instance;
    }

    private Context context;
    private DaoSession session;

    private static class SingletonHolder {
        private static DbManage instance = new DbManage();
    }

    private DbManage() {
    }

    public DaoSession getSession() {
        return session;
    }

    public void init(Context context) {
        this.context = context;
        long time = System.currentTimeMillis();
        // onUpgrade runs when the stored schema version is older. MigrationHelper then migrates
        // MusicLrcDao's table using these drop-all and create-all callbacks.
        DaoMaster.OpenHelper helper = new DaoMaster.OpenHelper(context, "app.db") {
            @Override
            public void onUpgrade(Database db, int oldVersion, int newVersion) {
                MigrationHelper.migrate(db, new MigrationHelper.ReCreateAllTableListener() {
                    @Override
                    public void onCreateAllTables(Database db, boolean ifNotExists) {
                        DaoMaster.createAllTables(db, ifNotExists);
                    }

                    @Override
                    public void onDropAllTables(Database db, boolean ifExists) {
                        DaoMaster.dropAllTables(db, ifExists);
                    }
                }, MusicLrcDao.class);
            }
        };
        SQLiteDatabase db = helper.getWritableDatabase();
        DaoMaster daoMaster = new DaoMaster(db);
        session = daoMaster.newSession();
        LogEx.d(this, "init time:" + (System.currentTimeMillis() - time));
    }

    public <T, K> T get(Class<T> tClass, K key) {
        return session.load(tClass, key);
    }

    public <T> long insert(T model) {
        return session.insert(model);
    }

    public <T> long insertOrReplace(T model) {
        return session.insertOrReplace(model);
    }

    public <T> void update(T model) {
        session.update(model);
    }

    /**
     * Builds one UPDATE for the row with this primary key. Each property becomes "column =?",
     * commas join them, and values are bound in order with key last. Properties A and B, values x
     * and y, and key k give "update T set A =? ,B =?  where PK =?" bound to x, y, k. If either
     * array is empty, it returns false without touching the database.
     */
    public <T> boolean update(Class<T> cls, Property[] properties, Object[] values, Object key) {
        if (properties.length == 0 || values.length == 0) {
            return false;
        }

        AbstractDao dao = getSession().getDao(cls);
        StringBuilder sql = new StringBuilder("update " + dao.getTablename() + " set ");
        for (int i = 0; i < properties.length; i++) {
            if (i == properties.length - 1) {
                sql.append(properties[i].columnName);
                sql.append(" =? ");
            } else {
                sql.append(properties[i].columnName);
                sql.append(" =? ,");
            }
        }
        sql.append(" where ").append(dao.getPkProperty().columnName).append(" =?");
        Object[] args = new Object[values.length + 1];
        System.arraycopy(values, 0, args, 0, values.length);
        args[values.length] = key;
        // execSQL returns no row count, so true only means the statement ran. Entities already
        // cached in the session are not refreshed.
        getSession().getDatabase().execSQL(sql.toString(), args);
        return true;
    }

    public <T> void delete(T model) {
        session.delete(model);
    }

    public <T> void deleteAll(Class<T> cls) {
        session.deleteAll(cls);
    }

    public <T> List<T> getAll(Class<T> cls) {
        return session.loadAll(cls);
    }

    /**
     * unique expects at most one match. No match, or any exception such as several matches, yields
     * null.
     */
    public <T> T getByWhere(Class<T> cls, WhereCondition cond, WhereCondition... condMore) {
        try {
            return session.queryBuilder(cls).where(cond, condMore).unique();
        } catch (Exception e) {
            return null;
        }
    }

    public <T> boolean exist(Class<T> cls, WhereCondition cond, WhereCondition... condMore) {
        return session.queryBuilder(cls).where(cond, condMore).count() > 0;
    }

    /**
     * Deletes with a single statement, leaving already loaded entities in the identity cache.
     */
    public <T> void delete(Class<T> cls, WhereCondition cond, WhereCondition... condMore) {
        session.queryBuilder(cls).where(cond, condMore)
                .buildDelete().executeDeleteWithoutDetachingEntities();
    }

    public <T> List<T> getAll(Class<T> cls, WhereCondition cond, WhereCondition... condMore) {
        return session.queryBuilder(cls).where(cond, condMore).build().list();
    }

    /**
     * Loads every row sorted descending by property.
     */
    public <T> List<T> getAll(Class<T> cls, Property property) {
        return session.queryBuilder(cls).orderDesc(property).build().list();
    }
}
