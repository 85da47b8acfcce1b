/*
 * Tests the dashboard's add-by-address dialog against a local mock HTTP server. Each test points
 * Global.CONVERT_URL at the server, queues a JSON answer, types or scans an address and presses
 * download, then reads the forms table through Global.daoSession. The download runs on another
 * thread that posts its results back to the main looper, so the tests wait with Screens.await,
 * which idles that looper until the condition holds. A "success" reply registers a form or updates
 * the one with the same formCode; any other reply registers nothing and shows a toast.
 */
package formbox.app.skd.gbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import formbox.app.skd.gbox.models.FormsModel;
import formbox.app.skd.gbox.ui.Dashboard;
import formbox.app.skd.gbox.utils.SimpleScannerActivity;

import java.io.File;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AddFormByUrlTest {
    /**
     * JUnit makes a new instance for each test method, so each test gets its own server, queue and
     * request count.
     */
    MockWebServer server = new MockWebServer();
    Dashboard dashboard;

    @Before
    public void setUp() throws Exception {
        server.start();
        // This is set before the dashboard starts, so every convert request made in a test reaches
        // this server.
        Global.CONVERT_URL = server.url("/convert.php").toString();
        // Screens.dashboard stores form_version 8 first, so the dashboard starts no viewer
        // download and the server's queue serves only convert requests.
        dashboard = Screens.dashboard();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * The converter's reply. status decides whether anything is registered, and keeping formCode
     * "code1" across calls is what makes a second download update the first row.
     */
    static String formPackage(String status, String formName) throws Exception {
        return new JSONObject().put("status", status).put("formName", formName)
                .put("sourceUrl", "http://127.0.0.1/form.html").put("submitUrl", "http://127.0.0.1/submit/a")
                .put("formVersion", "1").put("formCode", "code1").put("entryFile", "index.html").toString();
    }

    /**
     * Clicking the r_draft tile opens the add dialog, and getLatestDialog returns it so the
     * address can be typed into its editText.
     */
    Dialog openAddDialog(String url) {
        dashboard.findViewById(R.id.r_draft).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.editText)).setText(url);
        return dialog;
    }

    /**
     * The count is taken before the click so the wait sees this call's own request. The wait then
     * also needs every dialog shown so far to be closed, including the add dialog and any progress
     * dialog, before the table is read.
     */
    List<FormsModel> download(String url) throws Exception {
        int requests = server.getRequestCount();
        openAddDialog(url).findViewById(R.id.down_btn).performClick();
        Screens.await(() -> server.getRequestCount() > requests
                && ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
        return Global.daoSession.getFormsModelDao().loadAll();
    }

    @Test
    public void downloadRegistersFormAndSameCodeUpdatesIt() throws Exception {
        server.enqueue(new MockResponse().setBody(formPackage("success", "Survey")));
        List<FormsModel> forms = download("http://127.0.0.1/form.html");
        assertEquals(1, forms.size());
        FormsModel form = forms.get(0);
        assertEquals("Survey", form.formName);
        assertEquals("http://127.0.0.1/submit/a", form.submitUrl);
        assertTrue(new File(form.parentDir, "package.json").exists());
        // takeRequest returns requests in arrival order, so this is the first download's body, a
        // JSON object carrying the typed address under "url".
        JSONObject request = new JSONObject(server.takeRequest().getBody().readUtf8());
        assertEquals("http://127.0.0.1/form.html", request.getString("url"));

        // Same formCode, new name: the row count stays 1 and the id is unchanged, so the row was
        // updated rather than added.
        server.enqueue(new MockResponse().setBody(formPackage("success", "Survey 2")));
        forms = download("http://127.0.0.1/form.html");
        assertEquals(1, forms.size());
        assertEquals(form.id, forms.get(0).id);
        assertEquals("Survey 2", forms.get(0).formName);
    }

    @Test
    public void replyNotSuccessOrFailedRequestRegistersNothing() throws Exception {
        // An HTTP 200 answer whose status is not "success" registers nothing but gives a toast of
        // its own.
        server.enqueue(new MockResponse().setBody("{\"status\":\"error\",\"message\":\"no form\"}"));
        assertEquals(0, download("http://127.0.0.1/none.html").size());
        assertEquals("Server connection failed", ShadowToast.getTextOfLatestToast());

        // A 500 answer takes a different path and shows a different toast.
        server.enqueue(new MockResponse().setResponseCode(500));
        assertEquals(0, download("http://127.0.0.1/none.html").size());
        assertEquals("download Fail", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void scannedAddressFillsTheFieldAndDownloads() throws Exception {
        // The field starts empty, so its text afterwards can only come from the scan.
        Dialog dialog = openAddDialog("");
        dialog.findViewById(R.id.imageButton).performClick();
        // Robolectric does not run the started scanner, so the test starts it itself from the same
        // intent.
        Intent scan = shadowOf(dashboard).getNextStartedActivityForResult().intent;
        SimpleScannerActivity scanner = Screens.start(SimpleScannerActivity.class, scan);
        scanner.handleResult(new Result("http://127.0.0.1/scanned.html", null, null, BarcodeFormat.QR_CODE));
        assertTrue(scanner.isFinishing());
        // The scanner finishes with result code 100. The test passes that code and the scanner's
        // result intent back to the dashboard, which then fills the dialog's field.
        assertEquals(100, shadowOf(scanner).getResultCode());
        shadowOf(dashboard).receiveResult(scan, 100, shadowOf(scanner).getResultIntent());
        assertEquals("http://127.0.0.1/scanned.html", ((EditText) dialog.findViewById(R.id.editText)).getText().toString());

        server.enqueue(new MockResponse().setBody(formPackage("success", "Scanned")));
        dialog.findViewById(R.id.down_btn).performClick();
        // No request count was taken here, so the wait is on the forms table holding one row.
        Screens.await(() -> Global.daoSession.getFormsModelDao().count() == 1);
        assertEquals("http://127.0.0.1/scanned.html", new JSONObject(server.takeRequest().getBody().readUtf8()).getString("url"));
    }
}
