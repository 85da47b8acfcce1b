/*
 * Shows every form record whose status equals the draft constant in a vertical list. On creation
 * it queries the local database once and hands the resulting rows to the draft adapter.
 */
package formbox.app.skd.gbox.ui;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import formbox.app.skd.gbox.Global;
import formbox.app.skd.gbox.R;
import formbox.app.skd.gbox.adapters.DraftFormAdapter;
import formbox.app.skd.gbox.models.FilesData;
import formbox.app.skd.gbox.models.FilesDataDao;

import java.util.ArrayList;

import org.greenrobot.greendao.query.QueryBuilder;

public class DraftForm extends AppCompatActivity {
    Context mContext;
    RecyclerView recyclerView;
    RecyclerView.LayoutManager mLayoutmanager;
    RecyclerView.Adapter mAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_draft_form);

        mContext = this;
        getSupportActionBar().setTitle("Draft Forms");
        recyclerView = findViewById(R.id.form_recycler_view);
        mLayoutmanager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutmanager);
        // The list is read only here, so drafts saved while this screen is open appear only after
        // the activity is created again.
        mAdapter = new DraftFormAdapter(getFilesDataFromDb(), mContext);
        recyclerView.setAdapter(mAdapter);
    }

    /**
     * The query matches only on status, so drafts of any sync state are returned. The cast
     * requires list() to return an ArrayList; any other List type would throw ClassCastException.
     */
    public ArrayList<FilesData> getFilesDataFromDb(){
        QueryBuilder queryBuilder = Global.daoSession.getFilesDataDao()
                .queryBuilder().where(FilesDataDao.Properties.Status.eq(Global.FILE_DRAFT));
        return (ArrayList<FilesData>) queryBuilder.list();
    }
}
