/*
 * Lists the checklist items of a consumer compressor checklist as numbered rows, taking the names
 * from the first DynamicWorkOrderNoteConsumerCheck's checklist details. Both the row count and
 * each row's name come from that first element. The list must therefore hold at least one entry,
 * or getItemCount and binding throw IndexOutOfBoundsException.
 */
package com.ellalia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ellalia.R;
import com.ellalia.model.consumerCompressorChecklist.DynamicWorkOrderNoteConsumerCheck;
import com.ellalia.model.consumerCompressorChecklistEdit.EditCompressorConsumerCheck;

import java.util.List;

public class ConsumerCompressorChecklistFirstAdapter extends RecyclerView.Adapter<ConsumerCompressorChecklistFirstAdapter.MyViewHolder> {
    private Context mContext;

    public List<DynamicWorkOrderNoteConsumerCheck> dynamicWorkOrderNoteConsumerCheckList;
    public List<EditCompressorConsumerCheck> editCompressorConsumerCheckList;

    public ConsumerCompressorChecklistFirstAdapter(Context mContext, List<DynamicWorkOrderNoteConsumerCheck> dynamicWorkOrderNoteConsumerCheckList, List<EditCompressorConsumerCheck> editCompressorConsumerCheckList) {
        this.mContext = mContext;
        this.dynamicWorkOrderNoteConsumerCheckList = dynamicWorkOrderNoteConsumerCheckList;
        this.editCompressorConsumerCheckList = editCompressorConsumerCheckList;
    }

    @Override
    public ConsumerCompressorChecklistFirstAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row__compressor_checklist_consumer_first, parent, false);
        return new ConsumerCompressorChecklistFirstAdapter.MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ConsumerCompressorChecklistFirstAdapter.MyViewHolder holder, int position) {
        // Rows are numbered from one: position 0 shows "1" and position 4 shows "5".
        holder.textView1.setText(String.valueOf(position + 1));
        // The position indexes straight into the first entry's checklist details, matching the
        // count that getItemCount reports.
        holder.textView2.setText(dynamicWorkOrderNoteConsumerCheckList.get(0).getChecklistDetails().get(position).getChecklistName());
    }

    @Override
    public long getItemId(int position) {
        // Item ids are simply positions, so an item's id changes if the list order changes.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // One view type per position means holders are never recycled between different rows.
        return position;
    }

    @Override
    public int getItemCount() {
        return dynamicWorkOrderNoteConsumerCheckList.get(0).getChecklistDetails().size();
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView textView1, textView2;

        public MyViewHolder(View itemView) {
            super(itemView);
            // txtSLNo holds the serial number and txtItemName holds the checklist name.
            textView1 =  itemView.findViewById(R.id.txtSLNo);
            textView2 =  itemView.findViewById(R.id.txtItemName);
        }
    }
}
