/*
 * Lists every form record in the local database, whatever its status or sync value, using the edit
 * adapter with the action bar hidden. It also has a method that builds entries by scanning the
 * filled-forms folder on disk. Those entries carry only a file name and an absolute path.
 */
package formbox.app.skd.gbox.ui;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import formbox.app.skd.gbox.Global;
import formbox.app.skd.gbox.R;
import formbox.app.skd.gbox.adapters.EditFormAdapter;
import formbox.app.skd.gbox.models.FilesData;

import java.io.File;
import java.util.ArrayList;

import org.greenrobot.greendao.query.QueryBuilder;

public class ViewForms extends AppCompatActivity {
    Context mContext;
    RecyclerView recyclerView;
    RecyclerView.LayoutManager mLayoutmanager;
    RecyclerView.Adapter mAdapter;
    String fullFormFilePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_forms);
        mContext = this;
        getSupportActionBar().hide();
        recyclerView = findViewById(R.id.form_recycler_view);
        mLayoutmanager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutmanager);
        mAdapter = new EditFormAdapter(getFilesDataFromDb(), mContext);
        recyclerView.setAdapter(mAdapter);


    }

    /**
     * No where clause is added, so every FilesData row is returned.
     */
    public ArrayList<FilesData> getFilesDataFromDb(){
        QueryBuilder queryBuilder = Global.daoSession.getFilesDataDao()
                .queryBuilder();
        return (ArrayList<FilesData>) queryBuilder.list();
    }
    /**
     * Each file in the folder becomes one entry with only its name and absolute path set. For
     * example, three files give three entries in the order listFiles returns them.
     */
    public ArrayList<FilesData> loadAllFilledFormFromDisk(){
        ArrayList<FilesData> filesData = new ArrayList<>();
        // listFiles returns null when the path is not a readable directory, and the length access
        // on the next line would then throw a NullPointerException.
        File[] filledForms = Global.filledforms.listFiles();
        Log.wtf("SKDINFO","Found filled forms  " + filledForms.length);
        for (int i = 0; i < filledForms.length; i++)
        {
            Log.wtf("SKDINFO","" + filledForms[i].getName());
            FilesData filledForm = new FilesData();
            filledForm.setFileName(filledForms[i].getName());
            filledForm.setFullFilePath(filledForms[i].getAbsolutePath());
            filesData.add(filledForm);
        }
        return filesData;
    }
}
