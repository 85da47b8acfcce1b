/*
 * Lists saved form files, each FilesData shown with its name, form name and last-updated time, and
 * offers view, edit, delete and sync-error actions per row. View and edit open FormViewer with the
 * same bundle apart from ACTION. Each also looks up the parent FormsModel by formId through
 * greenDAO to pass its fileData along. Delete removes the record from the database and the backing
 * list, and the error button opens ErrorViwer with the record's sync error. All database work runs
 * inside the click handlers on the UI thread.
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
import formbox.app.skd.gbox.models.FormsModel;
import formbox.app.skd.gbox.models.FormsModelDao;
import formbox.app.skd.gbox.ui.ErrorViwer;
import formbox.app.skd.gbox.ui.FormViewer;

import java.util.ArrayList;

import org.greenrobot.greendao.query.QueryBuilder;

public class EditFormAdapter extends RecyclerView.Adapter<EditFormAdapter.ViewHolder> {

    ArrayList<FilesData> mFileData;
    Context mContext;
    /**
     * Self reference used by the delete listener, where this names the listener.
     */
    EditFormAdapter mEditFormAdapter;

    public EditFormAdapter(ArrayList<FilesData> gbox_files, Context context) {
        mFileData=gbox_files;
        mContext=context;
        mEditFormAdapter=this;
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
        // Strips every .json occurrence from the stored name, so survey.json displays as survey.
        holder.fileName.setText(filesData.getFileName().replace(".json",""));
        holder.formName.setText(filesData.formName);
        // Shows lastUpdated, whereas the sync list shows createdAt.
        holder.date.setText(filesData.lastUpdated);
        Log.wtf("SKDINFO","ViewHolder file "+filesData.getFileName());

        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Bundle bundle = new Bundle();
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
                bundle.putString("id",filesData.getId()+"");
                // Unlike the draft adapter, this also sends formId, as text made by concatenation.
                bundle.putString("formId",filesData.getFormId()+"");

                // Looks up the form whose Id equals this record's formId to get its fileData; the
                // query runs synchronously when the card is tapped.
                QueryBuilder<FormsModel> query = Global.daoSession.getFormsModelDao().queryBuilder();
                query.where(FormsModelDao.Properties.Id.eq(filesData.getFormId()));
                ArrayList<FormsModel> formsModels = (ArrayList<FormsModel>) query.list();
                // With no matching form, fileData is simply left out of the bundle and the viewer
                // still starts.
                if(formsModels.size()>0){
                    // If more than one row matched, only the first in query order is used.
                    bundle.putString("fileData",formsModels.get(0).fileData);
                }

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
                // Differs from the card tap only in ACTION_EDIT; the same form lookup follows.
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
                bundle.putString("formId",filesData.getFormId()+"");

                QueryBuilder<FormsModel> query = Global.daoSession.getFormsModelDao().queryBuilder();
                query.where(FormsModelDao.Properties.Id.eq(filesData.getFormId()));
                ArrayList<FormsModel> formsModels = (ArrayList<FormsModel>) query.list();
                if(formsModels.size()>0){
                    bundle.putString("fileData",formsModels.get(0).fileData);
                }


                Intent intent =new Intent(mContext,FormViewer.class);
                intent.putExtras(bundle);
                mContext.startActivity(intent);

            }
        });
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Database row first, then list entry, so a failing delete leaves the list intact;
                // notifyDataSetChanged then rebinds every visible row.
                Global.daoSession.getFilesDataDao().delete(filesData);
                mFileData.remove(filesData);
                mEditFormAdapter.notifyDataSetChanged();


            }
        });
        holder.error.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                // syncError is sent under the FORM_FILE_PATH key, the only extra in this launch.
                bundle.putString("FORM_FILE_PATH",filesData.syncError);
                Intent intent =new Intent(mContext, ErrorViwer.class);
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
     * Row views for edit_form_row; formName and date map to the layout's textView10 and
     * textView14.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView fileName;
        public TextView formName;
        public TextView date;
        public Button edit;
        public Button delete;
        public Button error;
        public CardView cardView;

        public ViewHolder(View view) {
            super(view);
            fileName = view.findViewById(R.id.filename);
            formName = view.findViewById(R.id.textView10);
            date = view.findViewById(R.id.textView14);
            cardView = view.findViewById(R.id.card_view);
            edit = view.findViewById(R.id.btn_edit);
            delete = view.findViewById(R.id.btn_delete);
            error=view.findViewById(R.id.btn_syncerror);

        }
    }
}
