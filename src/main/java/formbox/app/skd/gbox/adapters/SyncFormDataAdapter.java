/*
 * Shows saved form files in sync_form_row cards, read-only: each row shows the file name, form
 * name and creation time. Tapping a card opens FormViewer in view mode with the record's details.
 * Unlike the edit list, it offers no delete or edit action and sends no fileData from the form
 * table.
 */
package formbox.app.skd.gbox.adapters;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import formbox.app.skd.gbox.Global;
import formbox.app.skd.gbox.R;
import formbox.app.skd.gbox.models.FilesData;
import formbox.app.skd.gbox.ui.FormViewer;

import java.util.ArrayList;

public class SyncFormDataAdapter extends RecyclerView.Adapter<SyncFormDataAdapter.ViewHolder> {

    ArrayList<FilesData> mFileData;
    Context mContext;
    SyncFormDataAdapter mSyncFormDataAdapter;

    public SyncFormDataAdapter(ArrayList<FilesData> gbox_files, Context context) {
        mFileData=gbox_files;
        mContext=context;
        mSyncFormDataAdapter=this;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.sync_form_row,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final FilesData filesData = mFileData.get(position);
        // Every .json occurrence is dropped from the label, so report.json shows as report.
        holder.fileName.setText(filesData.getFileName().replace(".json",""));
        // Concatenating with an empty string turns a null field into the text null on screen.
        holder.formName.setText(""+filesData.formName);
        holder.date.setText(""+filesData.createdAt);
        Log.wtf("SKDINFO","ViewHolder file "+filesData.getFileName());

        // Each bind installs a new listener that captures this row's record, so a recycled view
        // always opens the record it currently shows.
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Bundle bundle = new Bundle();
                // Same keys as the edit list's view launch, with ACTION_VIEW, including formId.
                bundle.putString("FORM_FILE_PATH",filesData.fullFormPath);
                bundle.putString("ACTION", Global.ACTION_VIEW);
                bundle.putString("formCode",filesData.formCode);
                bundle.putString("formName",filesData.formName);
                bundle.putString("formVersion",filesData.formVersion);
                bundle.putString("filename",filesData.fileName);
                bundle.putString("parentDir",filesData.fileParentDir);
                bundle.putString("createdAt",filesData.createdAt);
                bundle.putString("fullFilePath",filesData.fullFilePath);
                bundle.putString("status",filesData.status);
                bundle.putString("sync",filesData.sync);
                // Record id and formId are both sent as strings built by concatenation, so a null
                // value would arrive as the text null.
                bundle.putString("id",filesData.getId()+"");
                bundle.putString("formId",filesData.getFormId()+"");

                Intent intent =new Intent(mContext,FormViewer.class);
                intent.putExtras(bundle);
                mContext.startActivity(intent);

            }
        });
    }

    @Override
    public int getItemCount() {
        return mFileData.size();
    }
    /**
     * Finds the three labels and the card in sync_form_row once per inflated view.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView fileName;
        public TextView formName;
        public TextView date;
        public Button edit;
        public Button delete;
        public CardView cardView;

        public ViewHolder(View view) {
            super(view);
            fileName = view.findViewById(R.id.filename);
            date = view.findViewById(R.id.textView14);
            formName=view.findViewById(R.id.textView10);
            cardView = view.findViewById(R.id.card_view);

        }
    }
}
