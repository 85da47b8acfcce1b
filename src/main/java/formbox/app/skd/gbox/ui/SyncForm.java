/*
 * Lists form records marked as synced and loads a banner ad below the list. The rows are read from
 * the local database once during creation and passed to the synced-form adapter.
 */
package formbox.app.skd.gbox.ui;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import formbox.app.skd.gbox.Global;
import formbox.app.skd.gbox.R;
import formbox.app.skd.gbox.adapters.SyncFormDataAdapter;
import formbox.app.skd.gbox.models.FilesData;
import formbox.app.skd.gbox.models.FilesDataDao;

import java.util.ArrayList;

import org.greenrobot.greendao.query.QueryBuilder;

public class SyncForm extends AppCompatActivity {

    Context mContext;
    RecyclerView recyclerView;
    RecyclerView.LayoutManager mLayoutmanager;
    RecyclerView.Adapter mAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sync_form);
        mContext = this;
        getSupportActionBar().setTitle("Synced Forms");
        recyclerView = findViewById(R.id.form_recycler_view);
        mLayoutmanager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutmanager);
        // The query runs once here, so records that finish syncing while this screen is open are
        // not shown until it is created again.
        mAdapter = new SyncFormDataAdapter(getFilesDataFromDb(), mContext);
        recyclerView.setAdapter(mAdapter);
        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    /**
     * Only the sync column is checked, so synced records of any status are returned. The cast
     * requires list() to return an ArrayList.
     */
    public ArrayList<FilesData> getFilesDataFromDb(){
        QueryBuilder queryBuilder = Global.daoSession.getFilesDataDao()
                .queryBuilder();
        // The filter is an exact match on the synced constant, so records with any other sync
        // value are left out.
        queryBuilder.where(FilesDataDao.Properties.Sync.eq(Global.FILE_SYNC));
        return (ArrayList<FilesData>) queryBuilder.list();
    }
}
