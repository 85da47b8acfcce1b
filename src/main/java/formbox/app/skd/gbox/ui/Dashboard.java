/*
 * Main screen: it shows counts of forms and files, opens the other screens, and starts form
 * downloads and syncs. onCreate registers this activity with SyncData before any sync can start,
 * so syncStarted, syncStopped and syncFailed can update the progress indicator and the counts.
 * updateCounts runs its queries on a worker thread and posts results to the UI, and runs again on
 * every resume and after a sync stops or fails. A form code is either typed into the add-form
 * dialog or scanned: the scanner result comes back through onActivityResult into the dialog's text
 * field, and the download button then hands that text to FormDownloader.
 */
package formbox.app.skd.gbox.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import formbox.app.skd.gbox.Global;
import formbox.app.skd.gbox.R;
import formbox.app.skd.gbox.interfaces.IsyncCallbacks;
import formbox.app.skd.gbox.models.DaoSession;
import formbox.app.skd.gbox.models.FilesData;
import formbox.app.skd.gbox.models.FilesDataDao;
import formbox.app.skd.gbox.models.FormsModel;
import formbox.app.skd.gbox.utils.FormDownloader;
import formbox.app.skd.gbox.utils.MainFormUpdater;
import formbox.app.skd.gbox.utils.SKDLogger;
import formbox.app.skd.gbox.utils.SimpleScannerActivity;
import formbox.app.skd.gbox.utils.SyncData;
import formbox.skdrequest.SKDProp;

import java.io.IOException;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class Dashboard extends AppCompatActivity implements IsyncCallbacks, PurchasesUpdatedListener {

    RelativeLayout formLayout, draftLayout, finalLayout, syncLayout, feedBackLayout, policyLayout, helpLayout;
    FloatingActionButton syncFab;
    TextView uname, draftCount, syncCount, formCount, finalCount;
    ProgressBar fabProgress;
    Context mContext;
    SyncData syncData;
    /**
     * A static reference to the latest created instance, set in onCreate. getAssetDirPath and the
     * scanner launch depend on it being non-null.
     */
    public static Dashboard mDashboard;
    Button formDownlaodBtn;
    Button addButton, draftButton, syncButton, viewButton;
    private BillingClient billingClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);
        mContext = this;
        mDashboard = this;

        /*You can rename application screen title by changing below title string */
        getSupportActionBar().setTitle("FormBox (Google Forms)");


        syncData = new SyncData();
        // Registering here is what lets SyncData report back through the IsyncCallbacks methods
        // below.
        syncData.registerListner(this);

        formLayout = findViewById(R.id.r_form);
        draftLayout = findViewById(R.id.r_draft);
        finalLayout = findViewById(R.id.r_final);
        syncLayout = findViewById(R.id.r_sync);
        feedBackLayout = findViewById(R.id.feed);
        helpLayout = findViewById(R.id.helpl);
        policyLayout = findViewById(R.id.policy);
        syncFab = findViewById(R.id.floatingActionButton);
        draftCount = findViewById(R.id.t_draftcount);
        syncCount = findViewById(R.id.t_synccount);
        formCount = findViewById(R.id.t_formcount);
        finalCount = findViewById(R.id.t_finalcount);
        fabProgress = findViewById(R.id.fabProgress);


        formDownlaodBtn = findViewById(R.id.formdown);
        formDownlaodBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The update runs on a new thread so the click handler returns at once. Each click
                // starts another, independent thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {

                        MainFormUpdater mainFormUpdater = new MainFormUpdater(mContext);
                        mainFormUpdater.startDownload();

                    }
                }).start();


            }
        });


        // parseInt in formUpdateChecker throws on a non-numeric version. Catching here means a bad
        // value only skips the update check instead of stopping onCreate.
        try{ formUpdateChecker();}catch (Exception e){e.printStackTrace(); }

        // The return value is unused. This call relies on mDashboard, which was assigned above.
        getAssetDirPath();

        // The progress indicator stays hidden until syncStarted shows it.
        fabProgress.setVisibility(View.INVISIBLE);
        updateCounts();
        formLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, AddForm.class);
                startActivity(intent);
            }
        });
        draftLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This tile opens the add-form dialog rather than a list screen.
                addNewFormDialog();
            }
        });
        finalLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, FinalForms.class);
                startActivity(intent);
            }
        });

        syncLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, SyncForm.class);
                startActivity(intent);
            }
        });

        syncFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sync progress is reported back through the IsyncCallbacks methods of this
                // activity.
                syncData.performSync();
            }
        });

        feedBackLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                /*Sending Feedback to your mail address*/
                Intent it = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                        "mailto", "feedback@formbox.example", null));
                it.putExtra(Intent.EXTRA_SUBJECT, "Formbox Feedback");
                mContext.startActivity(Intent.createChooser(it, null));

            }
        });

        /*Link your own privacy policy here in below link*/
        policyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse("https://formbox.example/pivacy.html"));
                startActivity(browserIntent);
            }
        });


        helpLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /*Link your youtube link or any help document links here below */
                Intent browserIntent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("http://www.help.example/using-google-forms-offline.html"));
                startActivity(browserIntent);
            }
        });


        /*Ad banner*/
        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mAdView.loadAd(adRequest);
    }

    /**
     * Assigned each time the dialog opens and read by onActivityResult. It stays null until the
     * dialog has been shown once.
     */
    TextView AddFormDialogtextView;

    public void addNewFormDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mContext);
        alertDialogBuilder.setView(R.layout.dialog_addform_layout);
        AlertDialog dialog = alertDialogBuilder.create();
        // The dialog must be shown before findViewById, because the views inflated from
        // setView(layout) exist only once the dialog has been created.
        dialog.show();

        AddFormDialogtextView = dialog.findViewById(R.id.editText);
        Button down_btn = dialog.findViewById(R.id.down_btn);
        ImageButton qrScan = dialog.findViewById(R.id.imageButton);

        qrScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, SimpleScannerActivity.class);
                // Launched through mDashboard with request code 100, which onActivityResult
                // checks.
                mDashboard.startActivityForResult(intent, 100);
            }
        });

        down_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                FormDownloader formDownloader = new FormDownloader(mContext, mDashboard);
                // Passes the current text, typed or filled in from a scan. The dialog closes
                // straight after the call returns.
                formDownloader.syncForms(AddFormDialogtextView.getText().toString());

                dialog.dismiss();

            }
        });

    }

    public void updateCounts() {


        // The queries run off the main thread. Results are handed to runOnUiThread, because views
        // may only be changed on the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {

                DaoSession daoSession = Global.daoSession;

                List<FormsModel> formList = daoSession.getFormsModelDao().queryBuilder().list();
                int formnumber = formList.size();


                FilesDataDao filesDataDao = daoSession.getFilesDataDao();
                QueryBuilder<FilesData> filesDataQueryBuilder = filesDataDao.queryBuilder();
                // The synced count includes every file whose Sync column equals FILE_SYNC,
                // whatever its status.
                filesDataQueryBuilder.where(FilesDataDao.Properties.Sync.eq(Global.FILE_SYNC));
                List<FilesData> syncFiles = filesDataQueryBuilder.list();
                int syncnumber = syncFiles.size();


                QueryBuilder<FilesData> draftFiles = filesDataDao.queryBuilder();
                draftFiles.where(FilesDataDao.Properties.Status.eq(Global.FILE_DRAFT));
                List<FilesData> draftFilesList = draftFiles.list();


                QueryBuilder<FilesData> finalFiles = filesDataDao.queryBuilder();
                // The final count needs both conditions. A final file that is already synced
                // counts under synced, not here.
                finalFiles.where(finalFiles.and(FilesDataDao.Properties.Status.eq(Global.FILE_FINAL), FilesDataDao.Properties.Sync.eq(Global.FILE_NOT_SYNCED)));
                List<FilesData> finalFilesList = finalFiles.list();
                int finalnumber = finalFilesList.size();


                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        syncCount.setText("" + syncnumber);
                        draftCount.setText("" + draftFilesList.size());
                        finalCount.setText("" + finalnumber);
                        formCount.setText("" + formnumber);

                    }
                });


            }
        }).start();


    }

    @Override
    protected void onResume() {
        super.onResume();
        // This refreshes counts after returning from another screen. On first launch it runs in
        // addition to the call in onCreate.
        updateCounts();
    }


    @Override
    public void onBackPressed() {
        // The task is moved to the back, and then the whole process is ended instead of only
        // finishing this activity.
        moveTaskToBack(true);
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(1);
    }

    @Override
    public void syncStarted() {
        // runOnUiThread is used so SyncData may call back from any thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                fabProgress.setVisibility(View.VISIBLE);
            }
        });

    }

    @Override
    public void syncStopped() {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                fabProgress.setVisibility(View.INVISIBLE);
            }
        });

        // Safe from any thread, because updateCounts starts its own worker thread.
        updateCounts();
    }

    @Override
    public void syncFailed() {
        // Only the counts are refreshed here; this method does not change the progress indicator.
        updateCounts();
    }

    @Override
    public void syncSuccess() {

    }



    /*
    Reference to checking for main form update
     */
    public void formUpdateChecker(){
        SKDLogger.info("checking if form need to be updated or not");
        FirebaseRemoteConfig mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        // If the value is not numeric, parseInt below throws, and the caller in onCreate catches
        // it.
        String formVersionServer = mFirebaseRemoteConfig.getString("form_version");
        // A missing local property counts as "1". For example, a server value of "3" with no local
        // value gives 3 > 1, so a background download starts.
        String formVersionLocal= SKDProp.getProperty("form_version","1");
        if (Integer.parseInt(formVersionServer) > Integer.parseInt(formVersionLocal)) {
            SKDLogger.info("form update needed");
            new Thread(new Runnable() {
                @Override
                public void run() {

                    MainFormUpdater mainFormUpdater = new MainFormUpdater(mContext);
                    mainFormUpdater.startDownload();

                }
            }).start();

        }else {
            SKDLogger.info("form is up to date");
        }
    }








    /**
     * Lists the root of the app's assets through mDashboard, which must already be set, and
     * returns an empty string.
     */
    public static String getAssetDirPath() {


        try {
            String list[] =mDashboard.getAssets().list("");
        } catch (IOException e) {
            e.printStackTrace();
        }



        return "";
    }




    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Request code 100 matches the scanner launch. The scanner is expected to return result
        // code 100 with a "MESSAGE" extra. The "" prefix turns a missing extra into the text
        // "null", which is written into the field from the most recently opened dialog.
        if( requestCode == 100 ){
            if(resultCode == 100 ){
                AddFormDialogtextView.setText(""+data.getStringExtra("MESSAGE"));
            }




        }
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, @Nullable List<Purchase> list) {

    }

}
