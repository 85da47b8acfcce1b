/*
 * Lists every stored form in a RecyclerView and shows a banner ad. All FormsModel rows are read
 * through the shared greenDAO session synchronously during onCreate, before the adapter is
 * created. setupDummyForm inserts one sample row with fixed paths under Global.ROOT_DIR, but
 * onCreate does not call it.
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
import formbox.app.skd.gbox.adapters.AddFormAdapter;
import formbox.app.skd.gbox.models.FormsModel;
import formbox.app.skd.gbox.models.FormsModelDao;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class AddForm extends AppCompatActivity {

    RecyclerView recyclerView;
    Context mContext;
    RecyclerView.Adapter mAdapter;
    RecyclerView.LayoutManager mLayoutmanager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_form);
        mContext = this;
        getSupportActionBar().setTitle("Forms");
        recyclerView = findViewById(R.id.form_recycler_view);

        mLayoutmanager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutmanager);

        // The rows are read once here, so forms inserted later only appear after the activity is
        // recreated.
        mAdapter = new AddFormAdapter(mContext, getFormDataFromDb());
        recyclerView.setAdapter(mAdapter);



        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mAdView.loadAd(adRequest);



    }

    public ArrayList<FormsModel> getFormDataFromDb(){
        // The query builder has no where clause, so every row is returned. The cast requires the
        // list to be an ArrayList at runtime.
        return  (ArrayList<FormsModel>) Global.daoSession.getFormsModelDao().queryBuilder().list();
    }


    public void setupDummyForm(){


        // The pattern gives day-month-year and a 24-hour time with milliseconds, separated by
        // colons. This string becomes createdAt.
        String date = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss:SSS").format(new Date());

        FormsModelDao formsModelDao = Global.daoSession.getFormsModelDao();

        FormsModel formsModel = new FormsModel();

        formsModel.formName = "formtest1.html";
        formsModel.createdAt = "now";
        formsModel.filename = "formtest1.html";
        formsModel.parentDir = Global.ROOT_DIR+"/forms/form1";
        formsModel.fullFilePath = Global.ROOT_DIR+"/forms/form1/formtest1.html";
        formsModel.formName ="temp";
        formsModel.formVersion = "12";
        formsModel.formCode = "2";
        // This replaces the value assigned to createdAt a few lines earlier. Likewise, formName
        // finishes as "temp" because the second assignment wins.
        formsModel.createdAt = ""+date;

        // The id is left null, so SQLite generates it and the DAO writes it back into formsModel.
        formsModelDao.insert(formsModel);

    }


}
