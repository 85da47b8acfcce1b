/*
 * Tests the form viewer through its JavaScript bridge. The tests fetch the object registered as
 * "_dsbridge" on the DWebView and call its methods with JSON text, as the page would, then check
 * the filled-form files and FILES_DATA rows. List screens start the viewer with an ACTION extra: a
 * tap in the forms list opens it to add, the edit button to rewrite the same row and file, and a
 * card in the final list to view only, where saving is refused. setUp writes the viewer's page so
 * the viewer finds its package; the last test deletes it to make the viewer download the package
 * instead.
 */
package formbox.app.skd.gbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.fxn.pix.Pix;

import formbox.app.skd.gbox.dsbridge.DWebView;
import formbox.app.skd.gbox.models.FilesData;
import formbox.app.skd.gbox.models.FormsModel;
import formbox.app.skd.gbox.ui.AddForm;
import formbox.app.skd.gbox.ui.FinalForms;
import formbox.app.skd.gbox.ui.FormViewer;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.mockwebserver.MockWebServer;

import org.apache.commons.io.FileUtils;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FormFillTest {
    /**
     * Two %s slots: the form's status, then the value of field entry.1.
     */
    static final String FILLED = "{\"status\":\"%s\",\"submitUrl\":\"http://127.0.0.1/submit/a\","
            + "\"outputdata\":[{\"key\":\"entry.1\",\"value\":\"%s\"}]}";

    @Before
    public void setUp() throws Exception {
        FileUtils.writeStringToFile(Screens.viewerIndex(), "<html></html>");
    }

    /** The first row of a list screen, laid out. */
    static View row(Activity list) {
        // Robolectric does not lay out views by itself. Without this measure and layout into a
        // 1000 by 1000 box, the layout manager creates no row views and findViewByPosition returns
        // null.
        RecyclerView recyclerView = list.findViewById(R.id.form_recycler_view);
        recyclerView.measure(0, 0);
        recyclerView.layout(0, 0, 1000, 1000);
        return recyclerView.getLayoutManager().findViewByPosition(0);
    }

    /** Taps a view of the first row and starts the viewer that the tap asks for. */
    static FormViewer tap(Activity list, int viewId) {
        row(list).findViewById(viewId).performClick();
        // The tap only records the intent to start; the test starts FormViewer from it and returns
        // the running screen.
        return Screens.start(FormViewer.class, shadowOf(list).getNextStartedActivity());
    }

    /**
     * Sends data under the key "data"; the bridge answers with JSON text whose "data" holds the
     * method's result.
     */
    static JSONObject call(FormViewer viewer, String method, Object data) throws Exception {
        DWebView web = viewer.findViewById(R.id.wb);
        DWebView.BridgeInterface bridge = (DWebView.BridgeInterface) shadowOf(web).getJavascriptInterface("_dsbridge");
        return new JSONObject(bridge.call(method, new JSONObject().put("data", data).toString()));
    }

    static List<FilesData> files() {
        return Global.daoSession.getFilesDataDao().loadAll();
    }

    @Test
    public void formsListOpensViewerWhoseSaveMakesAFinalRow() throws Exception {
        // The form gets its id from the insert, and getFormData is later checked against that id
        // and fileData.
        FormsModel form = new FormsModel();
        form.formName = "Survey";
        form.formCode = "code1";
        form.fileData = "{\"fields\":[]}";
        Global.daoSession.getFormsModelDao().insert(form);
        AddForm forms = Screens.start(AddForm.class, null);
        assertEquals(1, Screens.rows(forms));

        FormViewer viewer = tap(forms, R.id.card_view);
        assertEquals(Global.ACTION_ADD, viewer.getIntent().getStringExtra("ACTION"));
        // The "data" value is itself JSON text, so it is parsed a second time; formId comes back
        // as a string.
        JSONObject data = new JSONObject(call(viewer, "getFormData", null).getString("data"));
        assertEquals("" + form.id, data.getString("formId"));
        assertEquals(form.fileData, data.getString("fileData"));

        // A FINAL save answers "saved". The viewer closes through work posted to the main looper,
        // so the looper is idled before isFinishing is checked.
        assertEquals("saved", call(viewer, "saveForm", String.format(FILLED, "FINAL", "Ann")).getString("data"));
        ShadowLooper.idleMainLooper();
        assertTrue(viewer.isFinishing());
        FilesData saved = files().get(0);
        assertEquals(form.id, saved.formId);
        // A new final save starts as not synced and is written into Global.filledforms, holding
        // the typed value.
        assertEquals(Global.FILE_NOT_SYNCED, saved.sync);
        assertEquals(Global.filledforms.getAbsolutePath(), new File(saved.fullFilePath).getParent());
        assertTrue(FileUtils.readFileToString(new File(saved.fullFilePath)).contains("Ann"));
        // That is the one row FinalForms lists.
        assertEquals(1, Screens.rows(Screens.start(FinalForms.class, null)));
    }

    @Test
    public void editUpdatesTheSameRowAndViewSavesNothing() throws Exception {
        FilesData filled = Screens.filledForm(Global.FILE_FINAL, Global.FILE_NOT_SYNCED, "http://127.0.0.1/submit/a");
        FinalForms finalForms = Screens.start(FinalForms.class, null);

        FormViewer editor = tap(finalForms, R.id.btn_edit);
        assertTrue(call(editor, "getFilledForm", null).getString("data").contains("Ann"));
        // Saving from the editor with status DRAFT rewrites the row and file it opened: still one
        // row, now draft, and the file holds the new value.
        call(editor, "saveForm", String.format(FILLED, "DRAFT", "Bob"));
        assertEquals(1, files().size());
        assertEquals(Global.FILE_DRAFT, files().get(0).status);
        assertTrue(FileUtils.readFileToString(new File(filled.fullFilePath)).contains("Bob"));

        FormViewer reader = tap(finalForms, R.id.card_view);
        // In view mode saveForm answers "not saved" and the toast appears once the looper runs;
        // the row's status and the file's content stay as the edit left them.
        assertEquals("not saved", call(reader, "saveForm", String.format(FILLED, "FINAL", "Cy")).getString("data"));
        ShadowLooper.idleMainLooper();
        assertEquals("Cannot save form in view mode", ShadowToast.getTextOfLatestToast());
        assertEquals(Global.FILE_DRAFT, files().get(0).status);
        assertTrue(FileUtils.readFileToString(new File(filled.fullFilePath)).contains("Bob"));
    }

    @Test
    public void pageShowsToastsAndPickImageAnswersThroughItsCallback() throws Exception {
        FormViewer viewer = Screens.start(FormViewer.class, new Intent().putExtra("ACTION", Global.ACTION_ADD));
        DWebView web = viewer.findViewById(R.id.wb);
        DWebView.BridgeInterface bridge = (DWebView.BridgeInterface) shadowOf(web).getJavascriptInterface("_dsbridge");
        bridge.call("showToast", "{\"data\":\"Hello\"}");
        assertEquals("Hello", ShadowToast.getTextOfLatestToast());
        // The callback name travels under "_dscbstub", and pickImage starts the Pix picker for a
        // result.
        bridge.call("pickImage", "{\"_dscbstub\":\"picked\"}");
        Intent pick = shadowOf(viewer).getNextStartedActivityForResult().intent;
        assertEquals(Pix.class.getName(), pick.getComponent().getClassName());

        // The picked address goes back under Pix.IMAGE_RESULTS. After idling, the viewer's last
        // script calls the callback "picked" with it, its slashes escaped as JSON text writes
        // them.
        Intent result = new Intent().putStringArrayListExtra(Pix.IMAGE_RESULTS, new ArrayList<>(Arrays.asList("content://images/7")));
        shadowOf(viewer).receiveResult(pick, Activity.RESULT_OK, result);
        ShadowLooper.idleMainLooper();
        String script = shadowOf(web).getLastEvaluatedJavascript();
        assertTrue(script, script.startsWith("picked(") && script.contains("content:\\/\\/images\\/7"));
    }

    @Test
    public void viewerWithoutPackageDownloadsItAndCloses() throws Exception {
        // Without the page the viewer downloads the queued zip itself. The wait needs both the
        // viewer closing and the page existing again.
        Screens.viewerIndex().delete();
        MockWebServer server = new MockWebServer();
        server.enqueue(Screens.viewerZip());
        server.start();
        Global.VIEWER_URL = server.url("/formboxgoogle_v8.zip").toString();
        FormViewer viewer = Screens.start(FormViewer.class, new Intent().putExtra("ACTION", Global.ACTION_ADD));
        Screens.await(() -> viewer.isFinishing() && Screens.viewerIndex().exists());
        server.shutdown();
    }
}
