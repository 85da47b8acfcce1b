/*
 * Serves a form page running inside FormViewer. getFormData and getFilledForm feed the page the
 * definition and any earlier answers, and saveForm writes the answers to disk and to FILES_DATA.
 * All three read the WebInterfaceData given at construction, whose actionMode picks the branch.
 * Bridge calls arrive off the UI thread, so saveForm reaches FormViewer.mFormViewer for toasts and
 * finish only through runOnUiThread.
 */
package formbox.app.skd.gbox.webInterfaces;

import android.content.Context;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import formbox.app.skd.gbox.Global;
import formbox.app.skd.gbox.models.FilesData;
import formbox.app.skd.gbox.models.FilesDataDao;
import formbox.app.skd.gbox.models.WebInterfaceData;
import formbox.app.skd.gbox.ui.FormViewer;
import formbox.app.skd.gbox.utils.Utils;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.commons.io.FileUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The object FormViewer registers on its DWebView: JsApi's calls, the form's data, and saving the
 * filled form as the action mode allows.
 */
public class WebAppInterface extends JsApi {

    WebInterfaceData mWebInterfaceData;

    public WebAppInterface(Context ctx, WebInterfaceData webInterfaceData) {
        super(ctx);
        mWebInterfaceData = webInterfaceData;
    }

    @JavascriptInterface
    public String getFormData(Object msg) {
        return mWebInterfaceData.getJson();
    }

    /**
     * The saved answers in EDIT and VIEW mode, "" in ADD mode.
     */
    @JavascriptInterface
    public String getFilledForm(Object msg) throws IOException {
        // ADD mode has no answer file yet. VIEW and EDIT read the file at fullFilePath as text in
        // the platform default charset.
        if (Global.ACTION_ADD.equals(mWebInterfaceData.actionMode)) {
            return "";
        }
        return FileUtils.readFileToString(new File(mWebInterfaceData.fullFilePath));
    }

    /**
     * Saves the filled form's JSON text (status, submitUrl, outputdata): a new file and row in ADD
     * mode, the same file and row in EDIT mode, nothing in VIEW mode. The viewer closes after a save.
     */
    @JavascriptInterface
    public String saveForm(Object msg) throws JSONException, IOException {
        if (Global.ACTION_VIEW.equals(mWebInterfaceData.actionMode)) {
            FormViewer.mFormViewer.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(mContext, "Cannot save form in view mode", Toast.LENGTH_SHORT).show();
                }
            });
            return "not saved";
        }
        // Concatenation turns the bridge's data argument into text; a null msg becomes "null",
        // which then fails to parse as a JSON object.
        String formText = "" + msg;
        // getString throws JSONException if "status" is missing, before anything is written.
        String status = new JSONObject(formText).getString("status");
        String date = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss:SSS").format(new Date());
        FilesDataDao filesDataDao = Global.daoSession.getFilesDataDao();
        if (Global.ACTION_EDIT.equals(mWebInterfaceData.actionMode)) {
            // EDIT overwrites the original file in place and updates the row keyed by
            // mWebInterfaceData.id, leaving createdAt unchanged.
            FileUtils.writeStringToFile(new File(mWebInterfaceData.fullFilePath), formText);
            FilesData filesData = filesDataDao.load(mWebInterfaceData.id);
            filesData.lastUpdated = date;
            filesData.status = status;
            // Each save resets sync to FILE_NOT_SYNCED, even for a row that was synced before.
            filesData.sync = Global.FILE_NOT_SYNCED;
            filesDataDao.update(filesData);
        } else {
            // Names the new file from Utils.getJoinedTimeStamp() plus ".json" under
            // Global.filledforms. The insert below fills filesData.id with the new row id.
            File file = new File(Global.filledforms, Utils.getJoinedTimeStamp() + ".json");
            FileUtils.writeStringToFile(file, formText);
            FilesData filesData = new FilesData();
            filesData.formId = mWebInterfaceData.formId;
            filesData.formName = mWebInterfaceData.formName;
            filesData.formCode = mWebInterfaceData.formCode;
            filesData.formVersion = mWebInterfaceData.formVersion;
            filesData.fullFormPath = mWebInterfaceData.fullFormPath;
            filesData.fileName = file.getName();
            filesData.fullFilePath = file.getAbsolutePath();
            filesData.fileParentDir = Global.filledforms.getAbsolutePath();
            filesData.createdAt = date;
            filesData.lastUpdated = date;
            filesData.status = status;
            filesData.sync = Global.FILE_NOT_SYNCED;
            filesDataDao.insert(filesData);
        }
        // Closing the viewer is posted only after the write and the DAO call have returned; an
        // exception above skips it and leaves the viewer open.
        FormViewer.mFormViewer.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                FormViewer.mFormViewer.finish();
            }
        });
        // The bridge wraps this plain string as "data".
        return "saved";
    }
}
