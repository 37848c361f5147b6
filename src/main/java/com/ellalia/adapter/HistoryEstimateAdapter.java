/*
 * Lists estimate history entries in a RecyclerView, one row per HistoryInvoice, built from the
 * row_generate_invoice layout. Binding copies the invoice number, work order number, case number,
 * creation date and total into the row. It then wires the preview and work-order-details texts to
 * the listener given to the constructor. Each click passes the row's current adapter position
 * together with the fixed tag "recyclerEstimate"; what happens next is up to the listener.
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

public class HistoryEstimateAdapter extends RecyclerView.Adapter<HistoryEstimateAdapter.MyViewHolder> {

    Context context;
    /**
     * Stored by reference, not copied. A null list is allowed and counts as empty in getItemCount.
     */
    ArrayList<HistoryInvoice> arrayInvoices;
    /**
     * Must be non-null by the time a row is tapped, because both click handlers call it without a
     * check.
     */
    private onItemButtonClickListener onItemButtonClickListener;
    String recyclerEstimate;

    public HistoryEstimateAdapter(Context context, ArrayList<HistoryInvoice> arrayInvoices, onItemButtonClickListener onItemBtnClickListener) {
        this.context = context;
        this.arrayInvoices = arrayInvoices;
        this.onItemButtonClickListener = onItemBtnClickListener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Uses the same row layout as the invoice history list. The holder's only difference is
        // the estimate-number caption it sets.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_generate_invoice, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        // If any step here throws, for example on a bad index, the exception is only printed. The
        // remaining steps of this bind are skipped, including attaching the click listeners.
        try {
            holder.txtInvoiceNo2.setText(arrayInvoices.get(position).invoice_no);
            holder.txtInvoiceId.setText(arrayInvoices.get(position).Work_Order_No);
            holder.txtCaseId.setText(arrayInvoices.get(position).Case_No);
            holder.txtCreatedDate2.setText(arrayInvoices.get(position).created_on);
            holder.txtTotalAmount2.setText(arrayInvoices.get(position).total);

            holder.txtPreview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read when the tap happens rather than captured at bind time,
                    // so it stays correct after inserts or removals. It can be
                    // RecyclerView.NO_POSITION (-1) while the row is being removed.
                    onItemButtonClickListener.onItemButtonClick(holder.getAdapterPosition(), "recyclerEstimate");
                }
            });

            holder.txtWODetails.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Same position rule as the preview tap, but it goes to the listener's
                    // work-order callback.
                    onItemButtonClickListener.onItemWOButtonClick(holder.getAdapterPosition(), "recyclerEstimate");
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
        // Each position becomes its own view type, so a holder is reused only for the row it was
        // made for.
        return position;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView txtInvoiceNo, txtInvoiceNo2, txtInvoiceId, txtCaseId, txtCreatedDate1, txtCreatedDate2, txtPreview, txtWODetails;
        TextView txtTotalAmount1, txtTotalAmount2;

        public MyViewHolder(View itemView) {
            super(itemView);
            txtInvoiceNo = (TextView) itemView.findViewById(R.id.txtInvoiceNo);
            App.fonts.textFontRegular(txtInvoiceNo);
            // Replaces the layout's caption with the estimate-number string before any binding.
            txtInvoiceNo.setText(R.string.strEstNo);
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
