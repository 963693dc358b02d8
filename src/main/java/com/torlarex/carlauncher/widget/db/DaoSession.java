/*
 * Holds the greenDAO session for the MusicLrc entity. The constructor builds MusicLrcDao from a
 * cloned config with an identity scope of the requested type. It registers that DAO under
 * MusicLrc.class, so generic session calls such as load reach it; clear empties that scope.
 */
package com.torlarex.carlauncher.widget.db;

import com.torlarex.carlauncher.widget.db.model.MusicLrc;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig musicLrcDaoConfig;

    private final MusicLrcDao musicLrcDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning keeps this session's identity cache separate from the shared config map entry.
        musicLrcDaoConfig = daoConfigMap.get(MusicLrcDao.class).clone();
        musicLrcDaoConfig.initIdentityScope(type);

        musicLrcDao = new MusicLrcDao(musicLrcDaoConfig, this);

        registerDao(MusicLrc.class, musicLrcDao);
    }
    
    public void clear() {
        musicLrcDaoConfig.clearIdentityScope();
    }

    public MusicLrcDao getMusicLrcDao() {
        return musicLrcDao;
    }

}
