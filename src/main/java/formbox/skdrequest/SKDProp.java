package formbox.skdrequest;

import android.util.Log;

import formbox.app.skd.gbox.Global;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

/**
 * small key-value settings kept in skdprop.properties under Global.internalDirectory. the file is
 * read on each get and written on each set.
 */
public class SKDProp {
    private static final String FILE_NAME = "skdprop.properties";

    public static synchronized String getProperty(String key, String defaultValue) {
        return load().getProperty(key, defaultValue);
    }

    public static synchronized void setProperty(String key, String value) {
        Properties properties = load();
        properties.setProperty(key, value);
        try (OutputStream out = new FileOutputStream(new File(Global.internalDirectory, FILE_NAME))) {
            properties.store(out, null);
        } catch (IOException e) {
            Log.wtf("SKDINFO", "ERROR writing " + FILE_NAME + " " + e.getMessage());
        }
    }

    /**
     * the stored properties, empty when the file does not exist yet.
     */
    private static Properties load() {
        Properties properties = new Properties();
        File file = new File(Global.internalDirectory, FILE_NAME);
        if (!file.exists()) {
            return properties;
        }
        try (InputStream in = new FileInputStream(file)) {
            properties.load(in);
        } catch (IOException e) {
            Log.wtf("SKDINFO", "ERROR reading " + FILE_NAME + " " + e.getMessage());
        }
        return properties;
    }
}
