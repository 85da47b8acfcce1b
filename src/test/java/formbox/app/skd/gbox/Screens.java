package formbox.app.skd.gbox;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import formbox.app.skd.gbox.models.FilesData;
import formbox.app.skd.gbox.ui.Dashboard;
import formbox.skdrequest.SKDProp;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import okhttp3.mockwebserver.MockResponse;
import okio.Buffer;

import org.apache.commons.io.FileUtils;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

/**
 * Shared steps of the screen tests: starting screens and waiting for work that threads post back.
 */
final class Screens {

    /** Idles the main looper until done holds, for work that other threads post back to it. */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.getAsBoolean());
    }

    /** The Dashboard with the viewer package taken as current, so it starts no download. */
    static Dashboard dashboard() throws InterruptedException {
        SKDProp.setProperty("form_version", "8");
        Dashboard dashboard = Robolectric.buildActivity(Dashboard.class).setup().get();
        Thread.sleep(200);
        ShadowLooper.idleMainLooper();
        return dashboard;
    }

    static <T extends Activity> T start(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static int rows(Activity screen) {
        RecyclerView list = screen.findViewById(R.id.form_recycler_view);
        return list.getAdapter().getItemCount();
    }

    /** Where the viewer package's page is unzipped. */
    static File viewerIndex() {
        return new File(Global.internalDirectory + "/formViewer/index.html");
    }

    /** The viewer package as the server answers it: a zip holding index.html. */
    static MockResponse viewerZip() throws IOException {
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            out.putNextEntry(new ZipEntry("index.html"));
            out.write("<html></html>".getBytes());
        }
        return new MockResponse().setBody(new Buffer().write(zip.toByteArray()));
    }

    /** A filled form: its file in filledforms and its FILES_DATA row. */
    static FilesData filledForm(String status, String sync, String submitUrl) throws Exception {
        File file = new File(Global.filledforms, status + sync + System.nanoTime() + ".json");
        FileUtils.writeStringToFile(file, "{\"status\":\"" + status + "\",\"submitUrl\":\"" + submitUrl
                + "\",\"outputdata\":[{\"key\":\"entry.1\",\"value\":\"Ann\"}]}");
        FilesData filesData = new FilesData();
        filesData.fileName = file.getName();
        filesData.fullFilePath = file.getAbsolutePath();
        filesData.formId = 1L;
        filesData.formName = "Survey";
        filesData.status = status;
        filesData.sync = sync;
        Global.daoSession.getFilesDataDao().insert(filesData);
        return filesData;
    }
}
