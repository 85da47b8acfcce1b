/*
 * Lists saved form files (FilesData) in edit_form_row cards, with three actions per row. Tapping
 * the card opens FormViewer to view the file, the edit button opens it to edit, and delete removes
 * the record from the database and from the list. The view and edit launches send the same keys
 * and differ only in the ACTION value. Deletion goes through Global.daoSession, which App sets at
 * startup.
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

    public class DraftFormAdapter extends RecyclerView.Adapter<DraftFormAdapter.ViewHolder> {

        ArrayList<FilesData> mFileData;
        Context mContext;
        /**
         * Points back to this adapter so the anonymous click listeners, where this means the
         * listener, can call notifyDataSetChanged.
         */
        DraftFormAdapter mDraftFormAdapter;

    public DraftFormAdapter(ArrayList<FilesData> gbox_files, Context context) {
            mFileData=gbox_files;
            mContext=context;
        mDraftFormAdapter=this;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.edit_form_row,parent,false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            final FilesData filesData = mFileData.get(position);
            // Only the file name is displayed; status and sync reach the viewer through the
            // bundle.
            holder.fileName.setText(filesData.getFileName());
            Log.wtf("SKDINFO","ViewHolder file "+filesData.getFileName());

            holder.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Bundle bundle = new Bundle();
                    // Here FORM_FILE_PATH takes fullFormPath and the separate fullFilePath key
                    // takes fullFilePath, unlike the add adapter, where both keys hold one value.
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
                    // The record id is sent as text; this adapter sends no formId, unlike
                    // EditFormAdapter.
                    bundle.putString("id",filesData.getId()+"");
                    Intent intent =new Intent(mContext,FormViewer.class);
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);

                }
            });
            holder.edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Bundle bundle = new Bundle();
                    bundle.putString("FORM_FILE_PATH",filesData.fullFormPath);
                    // Same bundle as the card tap except for ACTION_EDIT.
                    bundle.putString("ACTION", Global.ACTION_EDIT);
                    bundle.putString("formCode",filesData.formCode);
                    bundle.putString("formName",filesData.formName);
                    bundle.putString("formVersion",filesData.formVersion);
                    bundle.putString("filename",filesData.fileName);
                    bundle.putString("parentDir",filesData.fileParentDir);
                    bundle.putString("createdAt",filesData.createdAt);
                    bundle.putString("fullFilePath",filesData.fullFilePath);
                    bundle.putString("status",filesData.status);
                    bundle.putString("sync",filesData.sync);
                    bundle.putString("id",filesData.getId()+"");
                    Intent intent =new Intent(mContext,FormViewer.class);
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);

                }
            });
            holder.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The database row is deleted before the list entry, so if the DAO call
                    // throws, the list and the screen stay unchanged.
                    Global.daoSession.getFilesDataDao().delete(filesData);
                    // Removes by object rather than by position, so a stale bound position cannot
                    // remove a different row.
                    mFileData.remove(filesData);
                    // Rebinds every row; items after the removed one move up a slot, e.g. deleting
                    // row 2 of 5 leaves four rows, indexed 0 to 3.
                    mDraftFormAdapter.notifyDataSetChanged();


                }
            });
        }

        @Override
        public int getItemCount() {
            return mFileData.size();
        }
        /**
         * Holds the row's name label, card and two buttons, found once per inflated view.
         */
        public static class ViewHolder extends RecyclerView.ViewHolder {
            public TextView fileName;
            public Button edit;
            public Button delete;
            public CardView cardView;

            public ViewHolder(View view) {
                super(view);
                fileName = view.findViewById(R.id.filename);
                cardView = view.findViewById(R.id.card_view);
                edit = view.findViewById(R.id.btn_edit);
                delete = view.findViewById(R.id.btn_delete);

            }
        }
    }
