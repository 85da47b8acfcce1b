package formbox.app.skd.gbox.interfaces;

/**
 * Progress of a SyncData pass, as Dashboard receives it.
 */
public interface IsyncCallbacks {
    void syncStarted();

    void syncStopped();

    void syncFailed();

    void syncSuccess();
}
