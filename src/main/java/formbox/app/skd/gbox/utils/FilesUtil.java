/*
 * Small file helpers: read an asset into a string, extract a zip archive into a folder, take the
 * last path segment of a URL, and give the asset folder's URI string.
 */
package formbox.app.skd.gbox.utils;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class FilesUtil {
    /**
     * Sizes the buffer from available() and reads once, decoding as UTF-8; any exception is
     * printed and null is returned, so callers must handle null.
     */
    public static String ReadAssetFileToString(Context _context, String _file) {
        try {
            InputStream is = _context.getAssets().open(_file);
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            return new String(buffer, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * @param zipFile       //Argument for zip file
     * @param locationPlace //Argument for place where into you want to put that file
     */
    public static void unzip(String zipFile, String locationPlace) {
        // try-with-resources closes the archive even when an entry fails.
        try (ZipFile zf = new ZipFile(zipFile)) {


            int size;
            byte[] buffer = new byte[1024];

            for (Enumeration enu = zf.entries(); enu.hasMoreElements(); ) {
                ZipEntry ze = (ZipEntry) enu.nextElement();
                String name = ze.getName();

                Log.wtf("SKDINFO", "Unzipping file " + name);
                File file = new File(locationPlace + "/" + name);

                // skip entries that would be written outside the target folder
                if (!file.getCanonicalPath().startsWith(new File(locationPlace).getCanonicalPath() + File.separator)) {
                    Log.wtf("SKDINFO", "Skipping zip entry outside target " + name);
                    continue;
                }

                // In the zip format, names ending in "/" are folder entries.
                if (name.endsWith("/")) {
                    file.mkdirs();
                    System.out.println("creating dir " + file.getAbsolutePath());
                    continue;
                }

                // Parents are created here because a file entry can appear without its own folder
                // entry.
                File parent = file.getParentFile();
                if (parent != null) {
                    parent.mkdirs();
                    System.out.println("creating parent dir " + parent.getAbsolutePath());
                }

                try (InputStream zis = zf.getInputStream(ze);
                     FileOutputStream fout = new FileOutputStream(file)) {
                    // Copies in 1 KB chunks until read returns -1.
                    while ((size = zis.read(buffer)) >= 0) {
                        fout.write(buffer, 0, size);
                    }
                }
            }


        } catch (IOException e) {
            // An IOException ends the whole extraction; entries already written stay on disk.
            e.printStackTrace();
            Log.wtf("SKDINFO", "ERROR Unzipping file " + zipFile);
        }
    }

    public static String fileNameFromUrl(String url) {
        // "a/b/form.json" gives "form.json". With no '/', lastIndexOf returns -1, so the whole
        // string comes back; a trailing '/' gives an empty string.
        return url.substring(url.lastIndexOf('/') + 1, url.length());
    }

    public static String getAssetPath() {
        return Uri.parse("file:///android_asset").toString();
    }
}
