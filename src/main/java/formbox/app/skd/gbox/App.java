/*
 * Sets up process-wide services once at startup. It records the internal files path, creates the
 * external folders and opens the local greenDAO database, then publishes the session through
 * Global. It then configures Firebase Remote Config and starts a fetch. Adapters read
 * Global.daoSession rather than this instance, so the session must exist before any screen touches
 * the database.
 */
package formbox.app.skd.gbox;

import android.app.Application;
import android.util.Log;

import com.google.firebase.FirebaseApp;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import formbox.app.skd.gbox.models.DaoMaster;
import formbox.app.skd.gbox.models.DaoSession;

import org.greenrobot.greendao.database.Database;

public class App extends Application {
    public static final boolean ENCRYPTED = false;
    private DaoSession daoSession;
    private FirebaseRemoteConfig mFirebaseRemoteConfig;

    @Override
    public void onCreate() {
        super.onCreate();
        Global.internalDirectory = getFilesDir().getAbsolutePath();
        Global.createDirs();
        Log.wtf("SKDINFO", "APPLICATION CLASS INITALISE");
        // With ENCRYPTED false, the plain database named formbox is opened with getWritableDb.
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(this, ENCRYPTED ? "notes-db-encrypted" : "formbox");
        Database db = ENCRYPTED ? helper.getEncryptedWritableDb("YOUR_DB_PASSWORD") : helper.getWritableDb();

        daoSession = new DaoMaster(db).newSession();
        // The adapters' delete and query calls go through this static copy.
        Global.daoSession = daoSession;
        FirebaseApp.initializeApp(this);
        mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setDeveloperModeEnabled(false)
                .setMinimumFetchIntervalInSeconds(60)
                .build();
        mFirebaseRemoteConfig.setConfigSettings(configSettings);
        mFirebaseRemoteConfig.setDefaults(R.xml.remote_config_defaults);
        // Runs asynchronously; until it finishes, reads return the XML defaults, and fetches
        // within 60 seconds of the last one are served from cache.
        mFirebaseRemoteConfig.fetchAndActivate();
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }
}
