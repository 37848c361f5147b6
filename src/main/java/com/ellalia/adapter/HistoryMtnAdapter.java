/*
 * Lists HistoryMtn entries in a RecyclerView, one row per entry, built from the
 * row_generate_mtn_request layout. Binding shows mtn_no, the request date and the warehouse
 * status. It then sums up spare_details into a spare count, a total quantity and a total price,
 * and shows zeros when that list is null or empty. The TextViews keep the invoice-style field
 * names but carry these values instead. Preview and details taps go to the shared listener with
 * the row's current position and the tag "recyclerMtn".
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
import com.ellalia.model.HistoryMtn;

import java.util.ArrayList;

public class HistoryMtnAdapter extends RecyclerView.Adapter<HistoryMtnAdapter.MyViewHolder> {

    Context context;
    /**
     * Stored by reference. A null list counts as empty in getItemCount.
     */
    ArrayList<HistoryMtn> arrayMtn;
    /**
     * Called without a null check from both click handlers.
     */
    private onItemButtonClickListener onItemButtonClickListener;
    String recycleMtn;

    public HistoryMtnAdapter(Context context, ArrayList<HistoryMtn> arrayMtn, onItemButtonClickListener onItemBtnClickListener) {
        this.context = context;
        this.arrayMtn = arrayMtn;
        this.onItemButtonClickListener = onItemBtnClickListener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_generate_mtn_request, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        // Any failure below is only printed, and the row keeps the texts already set by then.
        // A bad qty counts as 0.
        try {
            holder.txtInvoiceNo2.setText(arrayMtn.get(position).mtn_no);
            holder.txtCreatedDate2.setText(arrayMtn.get(position).request_on);
            holder.txtWarehouseStatus2.setText(arrayMtn.get(position).warehouse_status);

            // The null check comes before size, so a null spare list takes the zero branch instead
            // of throwing.
            if (arrayMtn.get(position).spare_details != null && arrayMtn.get(position).spare_details.size() > 0) {

                // The txtInvoiceId field holds the spare count here, for example the
                // strTotalSpares text followed by " 3" when there are three spares.
                holder.txtInvoiceId.setText(context.getResources().getString(R.string.strTotalSpares)+" " + arrayMtn.get(position).spare_details.size());
                // Both totals are plain ints, so a very large sum wraps around without any error.
                int qty = 0;
                int price = 0;
                // Worked example: two spares with qty "2" and "x" and total_price 100 and 50 give
                // qty 2 and price 150. The rows then show "… 2", "… 2" and "150".
                for (int i = 0; i < arrayMtn.get(position).spare_details.size(); i++) {
                    // qty is text. A null or non-numeric value is printed and counted as 0.
                    try {
                        qty = qty + Integer.parseInt(arrayMtn.get(position).spare_details.get(i).qty);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    // Added even when the qty parse above failed, so a spare with unreadable qty
                    // still counts toward the price.
                    price += arrayMtn.get(position).spare_details.get(i).total_price;
                }

                // txtCaseId holds the summed quantity in this layout.
                holder.txtCaseId.setText(context.getResources().getString(R.string.strTotalQty)+" " + qty);
                // Concatenating with "" turns the int into plain decimal text, with no currency or
                // grouping.
                holder.txtTotalAmount2.setText(price + "");

            } else {
                // With no spare details all three summaries show zero, so a recycled row never
                // keeps totals from an earlier bind.
                holder.txtInvoiceId.setText(context.getResources().getString(R.string.strTotalSpares)+" "+"0");
                holder.txtCaseId.setText(context.getResources().getString(R.string.strTotalQty)+" "+"0");
                holder.txtTotalAmount2.setText("0");
            }
            holder.txtPreview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read at tap time, and it is NO_POSITION (-1) if the row is
                    // being removed.
                    onItemButtonClickListener.onItemButtonClick(holder.getAdapterPosition(), "recyclerMtn");
                }
            });

            holder.txtWODetails.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onItemButtonClickListener.onItemWOButtonClick(holder.getAdapterPosition(), "recyclerMtn");
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        if (arrayMtn == null) {
            return 0;
        } else {
            return arrayMtn.size();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // One view type per position, so each holder serves only its own row.
        return position;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView txtInvoiceNo, txtInvoiceNo2, txtInvoiceId, txtCaseId, txtCreatedDate1, txtCreatedDate2, txtPreview, txtWODetails;
        TextView txtTotalAmount1, txtTotalAmount2;
        TextView txtWarehouseStatus, txtWarehouseStatus2;

        public MyViewHolder(View itemView) {
            super(itemView);
            txtInvoiceNo = (TextView) itemView.findViewById(R.id.txtInvoiceNo);
            App.fonts.textFontRegular(txtInvoiceNo);
            // Set once at creation, so every row of this adapter shows the MTN-number caption.
            txtInvoiceNo.setText(R.string.strMtnNo);
            txtInvoiceNo2 = (TextView) itemView.findViewById(R.id.txtInvoiceNo2);
            App.fonts.textFontRegular(txtInvoiceNo2);
            txtInvoiceId = (TextView) itemView.findViewById(R.id.txtInvoiceId);
            App.fonts.textFontRegular(txtInvoiceId);
            txtCaseId = (TextView) itemView.findViewById(R.id.txtCaseId);
            App.fonts.textFontRegular(txtCaseId);
            txtCreatedDate1 = (TextView) itemView.findViewById(R.id.txtCreatedDate1);
            App.fonts.textFontRegular(txtCreatedDate1);
            // Relabels the date caption as the request date, since the shared date field here
            // shows request_on.
            txtCreatedDate1.setText(R.string.strRequestDate);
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
            txtWarehouseStatus = (TextView) itemView.findViewById(R.id.txtWarehouseStatus);
            App.fonts.textFontRegular(txtWarehouseStatus);
            txtWarehouseStatus2 = (TextView) itemView.findViewById(R.id.txtWarehouseStatus2);
            App.fonts.textFontRegular(txtWarehouseStatus2);
        }
    }
}
