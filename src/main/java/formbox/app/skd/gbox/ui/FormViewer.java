/*
 * Opens a local HTML form viewer in a DWebView and passes the form and file details from the
 * intent to the page's JavaScript. onCreate copies every extra into a static WebInterfaceData and
 * registers a WebAppInterface built from it. It clears the WebView and loads index.html from the
 * internal formViewer folder. If that file is missing, the form package is downloaded on a
 * background thread and the screen closes. Image picking goes through pickImages, which stores a
 * listener and starts the picker with request code 21. onActivityResult sends the chosen paths
 * back to that listener.
 */
package formbox.app.skd.gbox.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import com.fxn.interfaces.OnImageSelectedListner;
import com.fxn.pix.Options;
import com.fxn.pix.Pix;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import formbox.app.skd.gbox.Global;
import formbox.app.skd.gbox.R;
import formbox.app.skd.gbox.dsbridge.DWebView;
import formbox.app.skd.gbox.models.WebInterfaceData;
import formbox.app.skd.gbox.utils.MainFormUpdater;
import formbox.app.skd.gbox.webInterfaces.WebAppInterface;

import java.io.File;
import java.util.ArrayList;

public class FormViewer extends AppCompatActivity {
    /**
     * These static fields point at the most recently created FormViewer, so opening a second one
     * replaces the values the first one set.
     */
    public static Context mContext;
    public static DWebView webView;
    String fullFormFilePath;
    public String fileName = "";
    public String createdAt = "";
    public String lastUpdated = "";
    public String fullFilePath = "";
    public String fileParentDir = "";
    public String status = "";
    public String sync = "";
    public String formName = "";
    public String formVersion = "";
    public String formCode = "";
    String actionMode;
    public String id = "";
    public String fileData = "";
    AppCompatActivity mAppCompatActivity;
    public String formId = "";
    public static WebInterfaceData mWebInterfaceData;
    public static FormViewer mFormViewer;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_form_viewer);
        mContext = this;
        mAppCompatActivity = this;
        getSupportActionBar().hide();
        mFormViewer = this;
        Bundle bundle = getIntent().getExtras();
        fullFormFilePath = bundle.getString("FORM_FILE_PATH");
        // The ACTION extra must be present, because it is compared with equals below and a null
        // value would throw.
        actionMode = bundle.getString("ACTION");
        formCode = bundle.getString("formCode","");
        formName = bundle.getString("formName","");
        formVersion = bundle.getString("formVersion","");
        fileName = bundle.getString("filename","");
        fileParentDir = bundle.getString("parentDir","");
        createdAt = bundle.getString("createdAt","");
        fullFilePath = bundle.getString("fullFilePath","");
        status = bundle.getString("status","");
        sync = bundle.getString("sync","");
        // The default "-11" parses to the number -11. Any other non-numeric value, including an
        // explicit empty string, makes parseLong throw.
        id = bundle.getString("id","-11");
        formId = bundle.getString("formId","-11");
        fileData = bundle.getString("fileData","");
        mWebInterfaceData = new WebInterfaceData();
        mWebInterfaceData.actionMode = actionMode;
        mWebInterfaceData.createdAt = createdAt;
        mWebInterfaceData.fileName = fileName;
        mWebInterfaceData.fullFilePath = fullFilePath;
        mWebInterfaceData.sync = sync;
        mWebInterfaceData.status = status;
        mWebInterfaceData.parentDir = fileParentDir;
        mWebInterfaceData.formCode = formCode;
        mWebInterfaceData.formName = formName;
        mWebInterfaceData.formVersion = formVersion;
        mWebInterfaceData.fullFormPath = fullFormFilePath;
        mWebInterfaceData.fileData = fileData;
        mWebInterfaceData.formId = Long.parseLong(formId);
        // The record id is parsed and stored only in edit and view modes; in other modes this code
        // does not assign it.
        if(actionMode.equals(Global.ACTION_EDIT) || actionMode.equals(Global.ACTION_VIEW))
        mWebInterfaceData.id = Long.parseLong(id);
        webView = findViewById(R.id.wb);
        // Clearing cache, form data, history and search matches keeps state from an earlier form
        // out of this page.
        webView.clearCache(true);
        webView.clearFormData();
        webView.clearHistory();
        webView.clearMatches();

        // This must run before the page loads so the JavaScript object already exists when the
        // page's scripts run.
        setWebViewProp();
        if(new File(Global.internalDirectory +"/formViewer/" +  "index.html").exists())
            webView.loadUrl("file:///"+ Global.internalDirectory +"/formViewer/" + "index.html");
        else{
            // The download runs off the main thread. The activity closes once startDownload
            // returns, so the form shows the next time the screen is opened.
            new Thread(new Runnable() {
                @Override
                public void run() {

                    new MainFormUpdater(mContext).startDownload();
                    mFormViewer.finish();
                }
            }).start();
        }

        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }


    /**
     * Enables JavaScript, registers the bridge object with a null namespace, and attaches a
     * progress dialog to page loading.
     */
    public void setWebViewProp(){
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptObject(new WebAppInterface(this,mWebInterfaceData),null);
        webView.setWebChromeClient(new WebChromeClient() {
            // The dialog belongs to this client. It is created on the first progress callback and
            // set back to null at 100%, so each new load creates a fresh one. For example, a
            // callback of 40 shows "Loading 40%", and a later 100 dismisses it.
            private ProgressDialog mProgress;
            @Override
            public void onProgressChanged(WebView view, int progress) {
                if(mProgress == null) {
                    mProgress = new ProgressDialog(mContext);
                    mProgress.show();
                }
                mProgress.setMessage("Loading "+progress+"%");
                if(progress == 100)  {
                    mProgress.dismiss();
                    mProgress = null;
                }
            }
        });
        // setWebContentsDebuggingEnabled exists only from API 19 (KitKat), so older devices skip
        // it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
    }
    @Override
    public void onBackPressed() {
        // The page is told about the back press before the activity finishes. The script's result
        // is ignored, and super still closes the screen whatever the page does.
        webView.evaluateJavascript("javascript:ai_backButtonPressed()",null);
        super.onBackPressed();
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 21 matches the request code that pickImages gives the picker, so results from other
        // requests are ignored.
        if (resultCode == Activity.RESULT_OK && requestCode == 21) {
           ArrayList<String> returnValue = data.getStringArrayListExtra(Pix.IMAGE_RESULTS);
            // The listener is null if pickImages was never called, and then the result is dropped.
            if(onImageSelectedListner != null){
                onImageSelectedListner.selectedImages(returnValue);
            }
        }
    }
    OnImageSelectedListner onImageSelectedListner;
    /**
     * Each call replaces the stored listener, so only the latest caller gets the result.
     * setCount(1) limits the selection to one image.
     */
    public void pickImages(OnImageSelectedListner onImageSelectedListner){
        this.onImageSelectedListner = onImageSelectedListner;
        Options options = Options.init()
                .setCount(1)
                .setRequestCode(21);
        Pix.start(mAppCompatActivity,options);
    }

}
