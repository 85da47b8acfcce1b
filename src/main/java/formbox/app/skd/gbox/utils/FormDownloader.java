/*
 * Fetches a form through the conversion service and records it in the local greenDAO database.
 * syncForms shows a blocking dialog and hands a one-entry list to
 * DownloadUtils.startDownloadMulti, with this object as the callback. downloadSuccessMulti then
 * runs on the download thread. For each saved file, setupForm checks the JSON status and copies
 * the file as package.json into a new time-stamped folder under Global.forms, and registerFormInDb
 * inserts or updates the FormsModel row for its formCode. The multi callbacks dismiss the dialog
 * created in syncForms, so they rely on syncForms running first, and mContext must be an Activity
 * for the UI-thread toasts.
 */
package formbox.app.skd.gbox.utils;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import formbox.app.skd.gbox.Global;
import formbox.app.skd.gbox.interfaces.IDownloadUtilCallbacks;
import formbox.app.skd.gbox.models.FormsModel;
import formbox.app.skd.gbox.models.FormsModelDao;
import formbox.app.skd.gbox.ui.Dashboard;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.apache.commons.io.FileUtils;
import org.greenrobot.greendao.query.QueryBuilder;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * use this class to download a form from the server and register it in the database.
 */
public class FormDownloader implements IDownloadUtilCallbacks {
    Context mContext;
    /**
     * Created in syncForms and dismissed in downloadSuccessMulti or downloadFailMulti.
     */
    AlertDialog dialog;
    ArrayList<String> toDownloadFormUrlsList = new ArrayList<>();
    Dashboard mDashboard;
    HashMap<String, String> formUrlList = new HashMap<>();

    public FormDownloader(Context context, Dashboard dashboard) {
        mContext = context;
        mDashboard = dashboard;

    }


    public void syncForms(String formUrl) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setMessage("Setting up")
                .setTitle("Downloading form")
                .setCancelable(false);
        dialog = builder.create();
        dialog.show();

        // A URL ending in ".../forms/leave.json" gives "leave.json", used as both the file name
        // and the task name. The response is saved as downloadDir/leave.json, replacing any
        // earlier download with that name.
        String fileName = FilesUtil.fileNameFromUrl(formUrl);
        ArrayList<MultiFileDownload_Model> formFileUrlList = new ArrayList<>();
        formFileUrlList.add(new MultiFileDownload_Model(fileName, formUrl));
        DownloadUtils downloadUtils = new DownloadUtils(mContext, formFileUrlList, this);
        downloadUtils.startDownloadMulti();

    }


    private void setupForm(String filePath) throws IOException, JSONException {


        try {
            // Reads the file saved by DownloadUtils; a missing file, bad JSON or a missing
            // "status" key all land in the catch.
            String response = FileUtils.readFileToString(new File(filePath));
            SKDLogger.info("got form response " + response);
            JSONObject responseJsonObj = new JSONObject(response);
            // The status check ignores case, so "Success" and "SUCCESS" pass; any other value
            // shows a toast and stops before a folder is created.
            if (!responseJsonObj.getString("status").toLowerCase().equals("success")) {
                SKDLogger.error("resonse json not success json not converted successfull");
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(mContext, "Server connection failed", Toast.LENGTH_SHORT).show();
                    }
                });
                return;
            }

        } catch (Exception e) {
            e.printStackTrace();
            SKDLogger.error("error parsing json initial setup form error " + e.getMessage());
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(mContext, "Server connection failed", Toast.LENGTH_SHORT).show();
                }
            });
            return;

        }

        // The folder name is the current time down to milliseconds, so each run gets a new folder
        // and earlier form folders are left in place.
        String folderName = new SimpleDateFormat("ddMMyyyyhhmmssSSS").format(new Date());
        File toSaveFormContentFolderPath = new File(Global.forms.getAbsolutePath() + "/" + folderName);
        if (!toSaveFormContentFolderPath.exists()) {
            toSaveFormContentFolderPath.mkdirs();
        }


        //copy the response as package.json into the form folder
        FileUtils.copyFile(new File(filePath), new File(toSaveFormContentFolderPath.getAbsolutePath() + "/package.json"));

        //starting registration of form to db
        registerFormInDb(toSaveFormContentFolderPath);

    }

    /**
     * registers the form described by package.json in the given folder,
     * updating the entry with the same form code if one exists.
     */

    private void registerFormInDb(File toSaveFormContentFolderPath) throws IOException, JSONException {
        // Each getString throws JSONException if its key is missing, which aborts before any
        // database write.
        String dataJson = FileUtils.readFileToString(new File(toSaveFormContentFolderPath.getAbsolutePath() + "/package.json"));
        JSONObject jsonObject = new JSONObject(dataJson);
        String formName = jsonObject.getString("formName");
        String sourceUrl = jsonObject.getString("sourceUrl");
        String submitUrl = jsonObject.getString("submitUrl");
        String formVersion = jsonObject.getString("formVersion");
        String formCode = jsonObject.getString("formCode");
        String filename = jsonObject.getString("entryFile");


        // Existing rows are looked up by formCode; the first match is reused, so downloading a
        // form again updates its row instead of adding another.
        ArrayList<FormsModel> formRegistedEntries = getRegisteredForms(formCode);


        if (formRegistedEntries.size() > 0) {
            //if already exists
            String createdAt = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss:SSS").format(new Date());
            FormsModelDao formsModelDao = Global.daoSession.getFormsModelDao();
            FormsModel formsModel = formRegistedEntries.get(0);
            formsModel.formName = formName;
            formsModel.createdAt = createdAt;
            formsModel.filename = filename;
            formsModel.parentDir = toSaveFormContentFolderPath.getAbsolutePath();
            // The entry point path joins the new folder with the entryFile value, for example
            // folder/index.html.
            formsModel.fullFilePath = toSaveFormContentFolderPath.getAbsolutePath() + "/" + filename;
            formsModel.formVersion = formVersion;
            formsModel.formCode = formCode;
            formsModel.createdAt = createdAt + "";
            formsModel.submitUrl = submitUrl + "";
            formsModel.sourceUrl = sourceUrl + "";
            // Stores the full package.json text in the row alongside the parsed fields.
            formsModel.fileData = FileUtils.readFileToString(new File(toSaveFormContentFolderPath.getAbsolutePath() + "/package.json"));

            formsModelDao.update(formsModel);

        } else {
            //new form insertion making new entry

            String createdAt = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss:SSS").format(new Date());

            FormsModelDao formsModelDao = Global.daoSession.getFormsModelDao();
            FormsModel formsModel = new FormsModel();
            formsModel.formName = formName;
            formsModel.createdAt = createdAt;
            formsModel.filename = filename;
            formsModel.parentDir = toSaveFormContentFolderPath.getAbsolutePath();
            formsModel.fullFilePath = toSaveFormContentFolderPath.getAbsolutePath() + "/" + filename;
            formsModel.formVersion = formVersion;
            formsModel.formCode = formCode;
            formsModel.createdAt = createdAt + "";
            formsModel.submitUrl = submitUrl + "";
            formsModel.sourceUrl = sourceUrl + "";
            formsModel.fileData = FileUtils.readFileToString(new File(toSaveFormContentFolderPath.getAbsolutePath() + "/package.json"));

            // Reached only when no row has this formCode.
            formsModelDao.insert(formsModel);

        }


    }

    /**
     * Returns every row whose formCode equals the argument; the list is empty when none exist.
     */
    private ArrayList<FormsModel> getRegisteredForms(String formCode) {
        FormsModelDao formsModelDao = Global.daoSession.getFormsModelDao();
        QueryBuilder<FormsModel> queryBuilder = formsModelDao.queryBuilder();
        queryBuilder.where(FormsModelDao.Properties.FormCode.eq(formCode));
        return (ArrayList<FormsModel>) queryBuilder.list();
    }


    private void downloadNextFile() {
        if (toDownloadFormUrlsList.size() > 0) {

            String url = toDownloadFormUrlsList.get(0);


        }
    }

    @Override
    public void downloadSuccess(String fileName, String fileUrl, String filePath) {
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(mContext, "download success", Toast.LENGTH_SHORT).show();
            }
        });
        try {
            Log.wtf("SKDINFO", "setting up form " + filePath);
            setupForm(filePath);
            Log.wtf("SKDINFO", "setting up form success " + filePath);
            toDownloadFormUrlsList.remove(fileUrl);
        } catch (IOException e) {
            Log.wtf("SKDINFO", "setting up form fail IOException " + filePath + " message " + e.getMessage());

            e.printStackTrace();
        } catch (JSONException e) {
            Log.wtf("SKDINFO", "setting up form fail JSONException " + filePath + " message " + e.getMessage());

            e.printStackTrace();
        }
        mDashboard.updateCounts();

    }

    @Override
    public void downloadFail(String fileName, String fileUrl, String filePath, String errorMessage) {
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(mContext, "download Fail", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void downloadSuccessMulti(ArrayList<MultiFileDownload_Model> mMultiFileDownload_models) {

        Log.wtf("SKDINFO", "setting up forms multi " + mMultiFileDownload_models.size());

        try {
            for (int i = 0; i < mMultiFileDownload_models.size(); i++) {
                Log.wtf("SKDINFO", "setting up form multi " + mMultiFileDownload_models.get(i).filePath);

                setupForm(mMultiFileDownload_models.get(i).filePath);
                Log.wtf("SKDINFO", "setting up Success " + mMultiFileDownload_models.get(i).filePath);
            }
        } catch (Exception e) {
            Log.wtf("SKDINFO", "setting up form fail IOException  message " + e.getMessage());
            e.printStackTrace();
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(mContext, "Server connection failed", Toast.LENGTH_SHORT).show();
                }
            });
        }
        // Reached whether setup succeeded or failed, so the dialog closes and the counts refresh
        // in both cases.
        dialog.dismiss();
        mDashboard.updateCounts();
    }

    @Override
    public void downloadFailMulti(ArrayList<MultiFileDownload_Model> mMultiFileDownload_models) {
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {

                Toast.makeText(mContext, "download Fail", Toast.LENGTH_SHORT).show();
                dialog.dismiss();

            }
        });
    }
}
