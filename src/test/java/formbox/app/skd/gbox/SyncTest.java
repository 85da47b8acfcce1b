package formbox.app.skd.gbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;

import formbox.app.skd.gbox.interfaces.IsyncCallbacks;
import formbox.app.skd.gbox.models.FilesData;
import formbox.app.skd.gbox.ui.Dashboard;
import formbox.app.skd.gbox.ui.ErrorViwer;
import formbox.app.skd.gbox.ui.FinalForms;
import formbox.app.skd.gbox.utils.SyncData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SyncTest {
    static final String REFUSAL = "<p style='color:#c00'>entry.1 is required (100% of answers)</p>";
    MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    void startServer() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return request.getPath().equals("/submit/ok") ? new MockResponse().setBody("thanks")
                        : new MockResponse().setResponseCode(400).setBody(REFUSAL);
            }
        });
        server.start();
    }

    @Test
    public void syncMarksAcceptedFilesSyncedAndKeepsTheErrorOfRefusedOnes() throws Exception {
        startServer();
        FilesData accepted = Screens.filledForm(Global.FILE_FINAL, Global.FILE_NOT_SYNCED, server.url("/submit/ok").toString());
        FilesData refused = Screens.filledForm(Global.FILE_FINAL, Global.FILE_NOT_SYNCED, server.url("/submit/bad").toString());
        Screens.filledForm(Global.FILE_DRAFT, Global.FILE_NOT_SYNCED, server.url("/submit/draft").toString());
        Dashboard dashboard = Screens.dashboard();
        Screens.await(() -> DashboardTest.text(dashboard, R.id.t_finalcount).equals("2"));

        dashboard.findViewById(R.id.floatingActionButton).performClick();
        Screens.await(() -> DashboardTest.text(dashboard, R.id.t_synccount).equals("1")
                && dashboard.findViewById(R.id.fabProgress).getVisibility() == View.INVISIBLE);
        assertEquals("1", DashboardTest.text(dashboard, R.id.t_finalcount));
        assertEquals(2, server.getRequestCount());
        RecordedRequest first = server.takeRequest();
        assertEquals("entry.1=Ann", first.getBody().readUtf8());
        Global.daoSession.clear();
        assertEquals(Global.FILE_SYNC, Global.daoSession.getFilesDataDao().load(accepted.id).sync);
        FilesData kept = Global.daoSession.getFilesDataDao().load(refused.id);
        assertEquals(Global.FILE_NOT_SYNCED, kept.sync);
        assertEquals(REFUSAL, kept.syncError);

        FinalForms finalForms = Screens.start(FinalForms.class, null);
        FormFillTest.row(finalForms).findViewById(R.id.btn_syncerror).performClick();
        ErrorViwer errorViwer = Screens.start(ErrorViwer.class, shadowOf(finalForms).getNextStartedActivity());
        WebView web = errorViwer.findViewById(R.id.errorweb);
        assertEquals(REFUSAL, shadowOf(web).getLastLoadDataWithBaseURL().data);
        assertTrue(web.getSettings().getJavaScriptEnabled());
        assertNull(shadowOf(web).getLastEvaluatedJavascript());
        shadowOf(web).getWebViewClient().onPageFinished(web, "about:blank");
        assertTrue(shadowOf(web).getLastEvaluatedJavascript().contains("d.remove()"));
    }

    @Test
    public void eachFileIsReportedOnceAsSyncedOrFailed() throws Exception {
        startServer();
        Screens.filledForm(Global.FILE_FINAL, Global.FILE_NOT_SYNCED, server.url("/submit/ok").toString());
        Screens.filledForm(Global.FILE_FINAL, Global.FILE_NOT_SYNCED, server.url("/submit/bad").toString());
        List<String> reports = new ArrayList<>();
        SyncData syncData = new SyncData();
        syncData.registerListner(new IsyncCallbacks() {
            public void syncStarted() { reports.add("started"); }
            public void syncStopped() { reports.add("stopped"); }
            public void syncFailed() { reports.add("failed"); }
            public void syncSuccess() { reports.add("success"); }
        });
        syncData.syncFinalFiles();
        assertEquals(Arrays.asList("started", "success", "failed", "stopped"), reports);
    }
}
