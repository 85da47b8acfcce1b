/*
 * Tests the dashboard's three counters, its viewer package download and the intents its feedback,
 * policy and help tiles start. The viewer version is kept with SKDProp under form_version, and
 * Global.VIEWER_URL points at a mock server. With a stored 7 the dashboard downloads and unzips
 * the package, after which it stores 8; with 8 it sends no request. A failed download leaves both
 * the page and the stored version as they were.
 */
package formbox.app.skd.gbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import formbox.app.skd.gbox.models.FormsModel;
import formbox.app.skd.gbox.ui.Dashboard;
import formbox.skdrequest.SKDProp;

import java.io.File;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest {
    MockWebServer server = new MockWebServer();
    /**
     * The unzipped page; whether it exists shows whether an unzip happened.
     */
    File index;

    @Before
    public void setUp() throws Exception {
        server.start();
        Global.VIEWER_URL = server.url("/formboxgoogle_v8.zip").toString();
        index = Screens.viewerIndex();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    static String text(Dashboard dashboard, int id) {
        return ((TextView) dashboard.findViewById(id)).getText().toString();
    }

    @Test
    public void startShowsTitleAndCounts() throws Exception {
        // One forms row, then three final filled forms: one not synced and two synced. The
        // expected counts are 1 form, 2 synced and 1 final, so the final counter holds only the
        // row that is not synced.
        Global.daoSession.getFormsModelDao().insert(new FormsModel());
        Screens.filledForm(Global.FILE_FINAL, Global.FILE_NOT_SYNCED, "");
        Screens.filledForm(Global.FILE_FINAL, Global.FILE_SYNC, "");
        Screens.filledForm(Global.FILE_FINAL, Global.FILE_SYNC, "");
        Dashboard dashboard = Screens.dashboard();
        assertEquals("FormBox (Google Forms)", dashboard.getSupportActionBar().getTitle());
        // The counts are filled in from another thread, so the test waits on one of them before
        // reading the other two.
        Screens.await(() -> text(dashboard, R.id.t_synccount).equals("2"));
        assertEquals("1", text(dashboard, R.id.t_formcount));
        assertEquals("1", text(dashboard, R.id.t_finalcount));
    }

    @Test
    public void newerRemoteVersionDownloadsAndUnzipsViewer() throws Exception {
        server.enqueue(Screens.viewerZip());
        // Stored version 7, and the dashboard is built directly instead of through
        // Screens.dashboard, which would store 8 and prevent the download.
        SKDProp.setProperty("form_version", "7");
        Robolectric.buildActivity(Dashboard.class).setup();
        // The version becomes 8 only after the download, and the page is checked once that has
        // happened.
        Screens.await(() -> SKDProp.getProperty("form_version", "").equals("8"));
        assertTrue(index.exists());
    }

    @Test
    public void equalVersionStartsNoDownloadAndFailedDownloadChangesNothing() throws Exception {
        Dashboard dashboard = Screens.dashboard();
        assertEquals(0, server.getRequestCount());

        // The formdown tile starts a download, here answered with 404.
        SKDProp.setProperty("form_version", "3");
        server.enqueue(new MockResponse().setResponseCode(404).setBody("missing"));
        dashboard.findViewById(R.id.formdown).performClick();
        Screens.await(() -> server.getRequestCount() == 1);
        // After a failed download nothing changes that could be awaited, so a fixed pause gives
        // the download thread time before the checks.
        Thread.sleep(200);
        assertFalse(index.exists());
        assertEquals("3", SKDProp.getProperty("form_version", ""));
    }

    @Test
    public void feedbackPolicyAndHelpTilesStartTheirIntents() throws Exception {
        Dashboard dashboard = Screens.dashboard();
        dashboard.findViewById(R.id.feed).performClick();
        Intent chooser = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the mail intent under EXTRA_INTENT; the scheme-specific part of its
        // data is the bare address.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("feedback@formbox.example", mail.getData().getSchemeSpecificPart());

        dashboard.findViewById(R.id.policy).performClick();
        assertEquals("https://formbox.example/pivacy.html", shadowOf(dashboard).getNextStartedActivity().getDataString());
        // The policy and help tiles both start a view intent whose data is the page address.
        dashboard.findViewById(R.id.helpl).performClick();
        Intent help = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, help.getAction());
        assertEquals("http://www.help.example/using-google-forms-offline.html", help.getDataString());
    }
}
