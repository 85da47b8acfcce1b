package formbox.app.skd.gbox;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import formbox.app.skd.gbox.ui.Dashboard;
import formbox.skdrequest.SKDProp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

    @Test
    public void startShowsCounts() throws Exception {
        SKDProp.setProperty("form_version", "8");
        Dashboard dashboard = Robolectric.buildActivity(Dashboard.class).setup().get();
        Thread.sleep(500);
        ShadowLooper.idleMainLooper();
        assertEquals("FormBox (Google Forms)", dashboard.getSupportActionBar().getTitle());
        assertEquals("0", ((TextView) dashboard.findViewById(R.id.t_formcount)).getText().toString());
    }
}
