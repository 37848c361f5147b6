/*
 * Shows invoice lines as numbered rows, each with its part number and, when present, its item
 * description on a second line.
 */
package com.ellalia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ellalia.App;
import com.ellalia.R;
import com.ellalia.model.InvoiceData;

import java.util.ArrayList;

public class ViewAllFirstAdapter extends RecyclerView.Adapter<ViewAllFirstAdapter.MyViewHolder> {

    Context context;
    ArrayList<InvoiceData> arrayInvoiceData;

    public ViewAllFirstAdapter(Context context, ArrayList<InvoiceData> arrayInvoiceData) {
        this.context = context;
        this.arrayInvoiceData = arrayInvoiceData;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row__viewall_first, parent, false);
        return (new MyViewHolder(view));
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        try {
            // Row numbers start at 1 and carry a leading space, so position 0 shows " 1".
            holder.txtTeamNo.setText(" " + (position + 1));

            String description = arrayInvoiceData.get(position).item_description;
            // A null or empty description shows the part number alone, with no trailing line
            // break.
            if (description != null && description.length() > 0) {
                holder.txtTeamName.setText(arrayInvoiceData.get(position).part_number + "\n" + description);
            } else {
                holder.txtTeamName.setText(arrayInvoiceData.get(position).part_number);
            }
        } catch (Exception e) {
            // Any exception while binding is printed and swallowed, leaving the row with whatever
            // text was set before it.
            e.printStackTrace();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so a holder is only reused for the same row.
        return position;
    }

    @Override
    public int getItemCount() {
        return arrayInvoiceData.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView txtTeamNo, txtTeamName;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            txtTeamNo = itemView.findViewById(R.id.txtTeamNo);
            App.fonts.textFontRegular(txtTeamNo);
            txtTeamName = itemView.findViewById(R.id.txtTeamName);
            App.fonts.textFontRegular(txtTeamName);
        }
    }
}
