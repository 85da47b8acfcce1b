/*
 * Tests the list screens over three filled forms made before each test: final and not synced,
 * final and synced, and draft and not synced. Each list screen is checked by its row count and by
 * the first row returned by getFilesDataFromDb, which shows which state it selects. It also tests
 * that a synced row opens the viewer in view mode, that delete removes a final row from both the
 * list and the table, and that the remaining screens start.
 */
package formbox.app.skd.gbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import formbox.app.skd.gbox.ui.CompleteForm;
import formbox.app.skd.gbox.ui.DraftForm;
import formbox.app.skd.gbox.ui.ErrorViwer;
import formbox.app.skd.gbox.ui.FinalForms;
import formbox.app.skd.gbox.ui.FormViewer;
import formbox.app.skd.gbox.ui.PendingForm;
import formbox.app.skd.gbox.ui.SyncActivity;
import formbox.app.skd.gbox.ui.SyncForm;
import formbox.app.skd.gbox.ui.ViewForms;

import org.apache.commons.io.FileUtils;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ListsTest {

    @Before
    public void setUp() throws Exception {
        FileUtils.writeStringToFile(Screens.viewerIndex(), "<html></html>");
        // FinalForms should list only this row, SyncForm the next and DraftForm the last, while
        // ViewForms lists all three.
        Screens.filledForm(Global.FILE_FINAL, Global.FILE_NOT_SYNCED, "");
        Screens.filledForm(Global.FILE_FINAL, Global.FILE_SYNC, "");
        Screens.filledForm(Global.FILE_DRAFT, Global.FILE_NOT_SYNCED, "");
    }

    @Test
    public void eachListShowsTheRowsOfItsState() {
        FinalForms finalForms = Screens.start(FinalForms.class, null);
        assertEquals(1, Screens.rows(finalForms));
        assertEquals(Global.FILE_NOT_SYNCED, finalForms.getFilesDataFromDb().get(0).sync);
        SyncForm syncForm = Screens.start(SyncForm.class, null);
        assertEquals(1, Screens.rows(syncForm));
        assertEquals(Global.FILE_SYNC, syncForm.getFilesDataFromDb().get(0).sync);
        DraftForm draftForm = Screens.start(DraftForm.class, null);
        assertEquals(1, Screens.rows(draftForm));
        assertEquals(Global.FILE_DRAFT, draftForm.getFilesDataFromDb().get(0).status);
        assertEquals(3, Screens.rows(Screens.start(ViewForms.class, null)));
    }

    @Test
    public void syncedRowOpensViewModeAndDeleteRemovesAFinalRow() {
        // Reuses FormFillTest.tap: the synced row's card opens the viewer with ACTION_VIEW.
        FormViewer viewer = FormFillTest.tap(Screens.start(SyncForm.class, null), R.id.card_view);
        assertEquals(Global.ACTION_VIEW, viewer.getIntent().getStringExtra("ACTION"));

        FinalForms finalForms = Screens.start(FinalForms.class, null);
        // Deleting leaves the list empty and the table with 2 of its 3 rows, so the row is removed
        // from the table as well as the list.
        FormFillTest.row(finalForms).findViewById(R.id.btn_delete).performClick();
        assertEquals(0, Screens.rows(finalForms));
        assertEquals(2, Global.daoSession.getFilesDataDao().count());
    }

    @Test
    public void otherScreensOpen() {
        // These checks only show that each screen starts and has its views; ErrorViwer is given
        // "error" under FORM_FILE_PATH.
        assertNotNull(Screens.start(ErrorViwer.class, new Intent().putExtra("FORM_FILE_PATH", "error")).findViewById(R.id.errorweb));
        assertNotNull(Screens.start(CompleteForm.class, null).getWindow().getDecorView());
        assertNotNull(Screens.start(PendingForm.class, null).getWindow().getDecorView());
        assertNotNull(Screens.start(SyncActivity.class, null).getWindow().getDecorView());
    }
}
