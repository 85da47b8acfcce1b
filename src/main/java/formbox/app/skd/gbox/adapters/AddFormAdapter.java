/*
 * Shows form templates as cards, one FormsModel per row, and starts FormViewer in add mode when a
 * card is tapped. The constructor stores the caller's list itself, not a copy, so later changes to
 * it appear once the caller notifies the adapter. The context passed there is what starts the
 * viewer.
 */
package formbox.app.skd.gbox.adapters;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import formbox.app.skd.gbox.Global;
import formbox.app.skd.gbox.R;
import formbox.app.skd.gbox.models.FormsModel;
import formbox.app.skd.gbox.ui.FormViewer;

import java.util.ArrayList;

public class AddFormAdapter extends RecyclerView.Adapter<AddFormAdapter.ViewHolder> {


    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView formName;
        public TextView createdAt;
        public TextView version;
        public CardView cardView;

        /**
         * Looks up the row's views once, so binding does not have to search the layout again.
         */
        public ViewHolder(View view) {
            super(view);
            formName = view.findViewById(R.id.form_name);
            createdAt = view.findViewById(R.id.date);
            cardView = view.findViewById(R.id.card_view);
            version = view.findViewById(R.id.version);
        }

    }

    /**
     * Backing list read by position; its size is the row count.
     */
    ArrayList<FormsModel> mFormsModels;
    Context mContext;

    public AddFormAdapter(Context context, ArrayList<FormsModel> iformsModels) {
        mContext = context;
        mFormsModels = iformsModels;
    }

    public AddFormAdapter() {

    }

    // Create new views (invoked by the layout manager)
    @Override
    public AddFormAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                        int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.add_form_row, parent, false);
        return new ViewHolder(view);
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // - get element from your dataset at this position
        // - replace the contents of the view with that element

        final FormsModel _FormsModel = mFormsModels.get(position);
        holder.formName.setText(_FormsModel.formName);
        holder.createdAt.setText(_FormsModel.createdAt);
        // Each bind installs a new listener that captures this row's model, so a recycled view
        // always opens the form it currently shows.
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, FormViewer.class);
                Bundle bundle = new Bundle();
                // The same full file path goes under both FORM_FILE_PATH and fullFilePath, so
                // readers of either key get one value.
                bundle.putString("FORM_FILE_PATH", _FormsModel.fullFilePath);
                // Marks this launch as add, unlike the view and edit launches from the saved-file
                // adapters.
                bundle.putString("ACTION", Global.ACTION_ADD);
                bundle.putString("formCode",_FormsModel.formCode);
                bundle.putString("formName",_FormsModel.formName);
                bundle.putString("formVersion",_FormsModel.formVersion);
                bundle.putString("filename",_FormsModel.filename);
                bundle.putString("parentDir",_FormsModel.parentDir);
                bundle.putString("createdAt",_FormsModel.createdAt);
                bundle.putString("fullFilePath",_FormsModel.fullFilePath);
                bundle.putString("fileData",_FormsModel.fileData);
                // The id is turned into text by string concatenation, so the viewer receives it as
                // a string.
                bundle.putString("formId",_FormsModel.id+"");

                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    // Return the size of your dataset (invoked by the layout manager)
    public int getItemCount() {
        return mFormsModels.size();
    }


}
