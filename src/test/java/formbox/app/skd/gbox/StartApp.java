/*
 * Makes no assertions. It points both server addresses at one base and builds Dashboard directly,
 * so form_version is not forced to 8 and a first start can fetch the viewer package. It then polls
 * up to 200 times at 100 ms, about 20 seconds, until the viewer page exists and the form count is
 * filled in. When the time runs out it goes on anyway, so the printed lines and the picture show
 * whatever state was reached.
 */
package formbox.app.skd.gbox;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import formbox.app.skd.gbox.ui.Dashboard;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start command: App is already created from the manifest; this starts Dashboard against the
 * forms server given as -Dformbox.server, prints what it shows and saves target/dashboard.png.
 * The screen is phone-sized so every tile fits (Robolectric's default is 320x470 px).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class StartApp {

    @Test
    public void start() throws Exception {
        // Without -Dformbox.server the base is a local address on port 8765.
        String server = System.getProperty("formbox.server", "http://127.0.0.1:8765");
        // Both addresses come from the one base: the convert endpoint and the viewer package.
        Global.CONVERT_URL = server + "/convert.php";
        Global.VIEWER_URL = server + "/formboxgoogle_v8.zip";
        File index = Screens.viewerIndex();

        Dashboard dashboard = Robolectric.buildActivity(Dashboard.class).setup().get();
        // the first start downloads the viewer package; the counts come from a thread too
        for (int i = 0; i < 200 && !(index.exists() && !DashboardTest.text(dashboard, R.id.t_formcount).isEmpty()); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        // One more pause and idle after the loop, for work posted back after the last check.
        Thread.sleep(200);
        ShadowLooper.idleMainLooper();

        System.out.println("server:  " + server);
        System.out.println("title:   " + dashboard.getSupportActionBar().getTitle());
        System.out.println("Forms:   " + DashboardTest.text(dashboard, R.id.t_formcount));
        System.out.println("Filled:  " + DashboardTest.text(dashboard, R.id.t_finalcount));
        System.out.println("Synced:  " + DashboardTest.text(dashboard, R.id.t_synccount));
        // A missing page is printed rather than failing the run.
        System.out.println("viewer:  " + (index.exists() ? "present" : "missing") + " (" + index + ")");

        View decor = dashboard.getWindow().getDecorView();
        // Measures exactly at the window's current size, set by the qualifiers above, then lays
        // out and draws into an ARGB_8888 bitmap of the same size.
        decor.measure(View.MeasureSpec.makeMeasureSpec(decor.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(decor.getHeight(), View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, decor.getMeasuredWidth(), decor.getMeasuredHeight());
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The path is relative to the working directory; FileOutputStream throws if the target
        // directory does not exist.
        File png = new File("target/dashboard.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen:  " + png.getAbsolutePath() + " (" + bitmap.getWidth() + "x" + bitmap.getHeight() + ")");
    }
}
