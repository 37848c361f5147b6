/*
 * Lists invoice history entries in a RecyclerView, one row per HistoryInvoice, built from the same
 * row_generate_invoice layout as the estimate history list. Binding fills in the invoice number,
 * work order number, case number, creation date and total. The preview and work-order-details
 * texts forward taps to the listener passed in, each with the row's current position and the tag
 * "recyclerInvoice". Unlike the estimate holder, this holder keeps the layout's own caption on the
 * number field.
 */
package com.ellalia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ellalia.App;
import com.ellalia.R;
import com.ellalia.interfaces.onItemButtonClickListener;
import com.ellalia.model.HistoryInvoice;

import java.util.ArrayList;

public class HistoryInvoiceAdapter extends RecyclerView.Adapter<HistoryInvoiceAdapter.MyViewHolder> {

    Context context;
    /**
     * Held by reference. A null list makes getItemCount return 0, so an empty or missing list
     * shows no rows.
     */
    ArrayList<HistoryInvoice> arrayInvoices;
    /**
     * Both click handlers call this directly, so it must not be null once rows can be tapped.
     */
    private onItemButtonClickListener onItemButtonClickListener;
    String recycleInvoice;

    public HistoryInvoiceAdapter(Context context, ArrayList<HistoryInvoice> arrayInvoices, onItemButtonClickListener onItemBtnClickListener) {
        this.context = context;
        this.arrayInvoices = arrayInvoices;
        this.onItemButtonClickListener = onItemBtnClickListener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated without being attached, because RecyclerView adds it to the parent
        // itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_generate_invoice, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        // An exception anywhere in this block is printed and swallowed. Any texts already set
        // stay, and listeners not yet attached are left off for this bind.
        try {
            holder.txtInvoiceNo2.setText(arrayInvoices.get(position).invoice_no);
            holder.txtInvoiceId.setText(arrayInvoices.get(position).Work_Order_No);
            holder.txtCaseId.setText(arrayInvoices.get(position).Case_No);
            holder.txtCreatedDate2.setText(arrayInvoices.get(position).created_on);
            holder.txtTotalAmount2.setText(arrayInvoices.get(position).total);

            holder.txtPreview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Takes the adapter position at tap time, so the position matches the current
                    // list even after changes. It may be NO_POSITION (-1) if the row is being
                    // removed.
                    onItemButtonClickListener.onItemButtonClick(holder.getAdapterPosition(), "recyclerInvoice");
                }
            });

            holder.txtWODetails.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Same position handling, sent to the work-order callback with the same tag.
                    onItemButtonClickListener.onItemWOButtonClick(holder.getAdapterPosition(), "recyclerInvoice");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        if (arrayInvoices == null) {
            return 0;
        } else {
            return arrayInvoices.size();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // A distinct view type for every position stops holders from being shared between rows.
        return position;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView txtInvoiceNo, txtInvoiceNo2, txtInvoiceId, txtCaseId, txtCreatedDate1, txtCreatedDate2, txtPreview, txtWODetails;
        TextView txtTotalAmount1, txtTotalAmount2;

        public MyViewHolder(View itemView) {
            super(itemView);
            // No caption is set here, so txtInvoiceNo shows whatever text the layout defines.
            txtInvoiceNo = (TextView) itemView.findViewById(R.id.txtInvoiceNo);
            App.fonts.textFontRegular(txtInvoiceNo);
            txtInvoiceNo2 = (TextView) itemView.findViewById(R.id.txtInvoiceNo2);
            App.fonts.textFontRegular(txtInvoiceNo2);
            txtInvoiceId = (TextView) itemView.findViewById(R.id.txtInvoiceId);
            App.fonts.textFontRegular(txtInvoiceId);
            txtCaseId = (TextView) itemView.findViewById(R.id.txtCaseId);
            App.fonts.textFontRegular(txtCaseId);
            txtCreatedDate1 = (TextView) itemView.findViewById(R.id.txtCreatedDate1);
            App.fonts.textFontRegular(txtCreatedDate1);
            txtCreatedDate2 = (TextView) itemView.findViewById(R.id.txtCreatedDate2);
            App.fonts.textFontRegular(txtCreatedDate2);
            txtPreview = (TextView) itemView.findViewById(R.id.txtPreview);
            App.fonts.textFontRegular(txtPreview);
            txtWODetails = (TextView) itemView.findViewById(R.id.txtWODetails);
            App.fonts.textFontRegular(txtWODetails);
            txtTotalAmount1 = (TextView) itemView.findViewById(R.id.txtTotalAmount1);
            App.fonts.textFontRegular(txtTotalAmount1);
            txtTotalAmount2 = (TextView) itemView.findViewById(R.id.txtTotalAmount2);
            App.fonts.textFontRegular(txtTotalAmount2);
        }
    }
}
