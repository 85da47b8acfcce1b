package formbox.app.skd.gbox.utils;

import android.util.Log;

/**
 * log internal errors and info in its format
 * tag is SKDINFO for both
 */
public class SKDLogger {


    /**
     * Info logs through Log.i and errors through Log.wtf, both under SKDINFO.
     */
    public static void info(String message) {
        Log.i("SKDINFO", "INFO: " + message);
    }


    public static void error(String message) {
        Log.wtf("SKDINFO", "ERROR: " + message);
    }
}
