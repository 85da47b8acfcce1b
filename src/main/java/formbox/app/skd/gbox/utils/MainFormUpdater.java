/*
 * Replaces the local form viewer: downloads the package at Global.VIEWER_URL to filexb.zip in the
 * internal directory, extracts it into formViewer, and records the remote-config form_version with
 * SKDProp. The constructor must run first, because it sets up the progress dialog that
 * startDownload shows and the listener updates.
 */
package formbox.app.skd.gbox.utils;

import android.content.Context;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import formbox.app.skd.gbox.Global;
import formbox.skdrequest.SKDInfoUI;
import formbox.skdrequest.SKDProp;
import formbox.skdrequest.SKDRequest;
import formbox.skdrequest.SKDRequestProgressListner;
import formbox.skdrequest.SKDResponse;

import java.io.IOException;

/**
 * downloads the formViewer package, unzips it and stores the form_version
 * from firebase remote config.
 * <p>
 * the constructor prepares the progress dialog, which appears when startDownload is called.
 */
public class MainFormUpdater {
    Context mContext;

    public MainFormUpdater(Context mContext) {
        this.mContext = mContext;
        SKDInfoUI.setProgressDialog(mContext, "updating");
    }

    public void startDownload() {
        FirebaseRemoteConfig mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        // Starts a remote-config fetch and activation; the form_version read below is whatever
        // value is active when that line runs.
        mFirebaseRemoteConfig.fetchAndActivate();
        SKDLogger.info("Started downloading of new form " + Global.VIEWER_URL);
        SKDInfoUI.showProgressDialog();
        try {

            // Returns a response once the download ends, so the unzip below only runs after this
            // call returns.
            SKDResponse skdResponse = SKDRequest.downloadFile
                    (Global.VIEWER_URL,
                            Global.internalDirectory + "/filexb.zip", new SKDRequestProgressListner() {
                                @Override
                                public void downloadComplete(String fileUrl, String destinationFilePath) {
                                    SKDLogger.info("Download Completed " + fileUrl);
                                    SKDInfoUI.dismissProgressDialog();

                                }

                                @Override
                                public void downloadProgress(String fileUrl, String filePercent, long current, long total) {
                                    SKDLogger.info("downloding... " + fileUrl + " : " + filePercent);
                                    // filePercent is parsed as a whole number to move the dialog,
                                    // and current is shown as the raw progress value.
                                    SKDInfoUI.updateProgressDialog(Integer.parseInt(filePercent));
                                    SKDInfoUI.setProgressDialogMessage("Downloading .. " + current);
                                }
                            });
            // Only a 200 response unzips the package and records the version; any other code
            // leaves both unchanged.
            if (skdResponse.code == 200) {
                FilesUtil.unzip(skdResponse.destinationFilePath, Global.internalDirectory + "/formViewer");
                SKDProp.setProperty("form_version", "" + mFirebaseRemoteConfig.getString("form_version"));
            }

        } catch (IOException e) {
            // An IOException is logged and closes the dialog; no unzip or version update happens.
            SKDLogger.error("error while downloading the new files");
            e.printStackTrace();
            SKDInfoUI.dismissProgressDialog();
        }
    }
}
