/*
 * Shows a numbered list of checklist item names taken from the checklist details of the first
 * DynamicWorkOrderNoteCheck. Each row gets a 1-based serial number and the item name, read by
 * casting the detail at that position to ChecklistDetail.
 */
package com.ellalia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ellalia.R;
import com.ellalia.model.appliedCompressorChecklist.ChecklistDetail;
import com.ellalia.model.appliedCompressorChecklist.DynamicWorkOrderNoteCheck;
import com.ellalia.model.appliedCompressorChecklistEdit.EditCompressorCheck;

import java.util.List;

public class AppliedCompressorChecklistFirstAdapter extends RecyclerView.Adapter<AppliedCompressorChecklistFirstAdapter.MyViewHolder> {
    private Context mContext;


    public List<DynamicWorkOrderNoteCheck> dynamicWorkOrderNoteCheckList;
    public List<EditCompressorCheck> editCompressorCheckList;
    public AppliedCompressorChecklistFirstAdapter(Context mContext, List<DynamicWorkOrderNoteCheck> dynamicWorkOrderNoteCheckList, List<EditCompressorCheck> editCompressorCheckList) {
        this.mContext = mContext;

        this.dynamicWorkOrderNoteCheckList = dynamicWorkOrderNoteCheckList;
        this.editCompressorCheckList = editCompressorCheckList;
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
        // Serial numbers start at 1: position 0 shows "1".
        holder.textView1.setText(String.valueOf(position+1));
        // Each element from getChecklistDetails is cast here, so an element of any other type
        // throws ClassCastException.
        holder.textView2.setText(((ChecklistDetail) dynamicWorkOrderNoteCheckList.get(0).getChecklistDetails().get(position)).getChecklistName());
    }

    @Override
    public int getItemCount() {
        // Only the first entry of the list is used, so the list must hold at least one element or
        // get(0) throws.
        return dynamicWorkOrderNoteCheckList.get(0).getChecklistDetails().size();
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so a row's id changes whenever rows shift.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so every row gets a holder of its own.
        return position;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row__compressor_checklist_applied_first, parent, false);
        return new MyViewHolder(view);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView textView1,textView2;

        public MyViewHolder(View itemView) {
            super(itemView);
            textView1 = itemView.findViewById(R.id.txtSLNo);
            textView2 = itemView.findViewById(R.id.txtItemName);

        }
    }

}
