package formbox.app.skd.gbox.utils;

import android.util.Log;

/**
 * log internal errors and info in its format
 * tag is SKDINFO for both
 */
public class SKDLogger {


    /**
     * Both levels log through Log.wtf under SKDINFO; only the prefix tells them apart.
     */
    public static void info(String message) {
        Log.wtf("SKDINFO", "INFO: " + message);
    }


    public static void error(String message) {
        Log.wtf("SKDINFO", "ERROR: " + message);
    }
}
