/*
 * Gives each caller a unit of work with its own FormsModelDao and FilesDataDao, built from clones
 * of the master's configs so entity caches are not shared between sessions. The constructor needs
 * both DAO classes present in daoConfigMap, which DaoMaster's constructor ensures.
 */
package formbox.app.skd.gbox.models;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * {@inheritDoc}
 * 
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig formsModelDaoConfig;
    private final DaoConfig filesDataDaoConfig;

    private final FormsModelDao formsModelDao;
    private final FilesDataDao filesDataDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Each session clones the master's configs so it gets its own identity scope.
        formsModelDaoConfig = daoConfigMap.get(FormsModelDao.class).clone();
        // The scope type comes from the caller, and DaoMaster.newSession() without arguments
        // passes Session.
        formsModelDaoConfig.initIdentityScope(type);

        filesDataDaoConfig = daoConfigMap.get(FilesDataDao.class).clone();
        filesDataDaoConfig.initIdentityScope(type);

        formsModelDao = new FormsModelDao(formsModelDaoConfig, this);
        filesDataDao = new FilesDataDao(filesDataDaoConfig, this);

        // Registering by entity class lets the session's generic load, insert and update calls
        // find the right DAO.
        registerDao(FormsModel.class, formsModelDao);
        registerDao(FilesData.class, filesDataDao);
    }
    
    /** Empties the identity scopes (entity caches) of all DAOs in this session. */
    public void clear() {
        // Only cached objects are dropped, not rows; later loads read from the database again.
        formsModelDaoConfig.clearIdentityScope();
        filesDataDaoConfig.clearIdentityScope();
    }

    public FormsModelDao getFormsModelDao() {
        return formsModelDao;
    }

    public FilesDataDao getFilesDataDao() {
        return filesDataDao;
    }

}
