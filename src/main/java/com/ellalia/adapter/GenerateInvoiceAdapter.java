/*
 * Shows work-order invoices in a RecyclerView, one row per WorkOrderInvoice, built from the
 * row_generate_work_order layout. The holder finds and styles the row's TextViews once when it is
 * created, and sets the fixed captions at that point. onBindViewHolder then fills in the invoice
 * number, work order id, case, location, date, owner and mobile. It also turns the coded invoice
 * status and the post-to-Oracle flag into readable status text. Rows have no click handling in
 * this adapter.
 */
package com.ellalia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ellalia.App;
import com.ellalia.R;
import com.ellalia.model.WorkOrderInvoice;

import java.util.ArrayList;

public class GenerateInvoiceAdapter extends RecyclerView.Adapter<GenerateInvoiceAdapter.MyViewHolder> {

    Context context;
    /**
     * The caller's list is stored by reference, not copied, so later edits to it show up in
     * getItemCount and in binding, but the RecyclerView only redraws after a notify call. It must
     * not be null, because getItemCount calls size on it with no check.
     */
    ArrayList<WorkOrderInvoice> arrayInvoice;
    String woId;

    public GenerateInvoiceAdapter(Context context, ArrayList<WorkOrderInvoice> arrayInvoice) {
        this.context = context;
        this.arrayInvoice = arrayInvoice;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row to the parent itself. The
        // viewType argument is ignored, so every type gets the same layout.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_generate_work_order, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // Overwrites the caption the holder set at creation with caption, space and number. For
        // example, invoice_no "INV12" gives the strInvNo text followed by " INV12". A null number
        // is shown as the text "null".
        holder.txtEstimateNo1.setText(context.getResources().getString(R.string.strInvNo)+" " + arrayInvoice.get(position).invoice_no);
        holder.txtEstimateNo2.setText(arrayInvoice.get(position).work_order_id);
        holder.txtCaseNo.setText(arrayInvoice.get(position).case_no);
        holder.txtLocation.setText(arrayInvoice.get(position).location);
        holder.txtDate2.setText(arrayInvoice.get(position).invoice_date);
        holder.txtCustomerName.setText(arrayInvoice.get(position).owner);
        holder.txtCustomerMobile.setText(arrayInvoice.get(position).mobile);
        // Must be non-null, since equalsIgnoreCase is called on it. The codes "1" to "5" each map
        // to one label, and any other string, such as "", "0" or "6", falls through to "Draft".
        String woStatus = arrayInvoice.get(position).invoicestatus;

       if (woStatus.equalsIgnoreCase("1")) {
           holder.txtInvoiceStatus.setText("Waiting for Approval");
        }else if (woStatus.equalsIgnoreCase("2")) {
           holder.txtInvoiceStatus.setText("Invoice Rejected");
         }else if(woStatus.equalsIgnoreCase("3")){
            holder.txtInvoiceStatus.setText("Re-approval");
        }else if(woStatus.equalsIgnoreCase("4")){
            holder.txtInvoiceStatus.setText("Approved");
        }  else if(woStatus.equalsIgnoreCase("5")){
            holder.txtInvoiceStatus.setText("Advance Payment");
        }  else{
            holder.txtInvoiceStatus.setText("Draft");
        }
        // Also must be non-null. "yes" in any letter case shows as posted, and every other value,
        // "no" included, shows as not posted.
        String postOracle = arrayInvoice.get(position).post_to_oracle;
        if (postOracle.equalsIgnoreCase("yes")){
            holder.txtPostToOracleStatus.setText("Posted to Oracle");
        }else if (postOracle.equalsIgnoreCase("no")){
            holder.txtPostToOracleStatus.setText("Not Posted to Oracle");
        }else {
            holder.txtPostToOracleStatus.setText("Not Posted to Oracle");
        }
    }

    @Override
    public int getItemCount() {
        return arrayInvoice.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position gives each row its own view type, so RecyclerView reuses a holder
        // only for the same position and creates a new holder for each new position.
        return position;
    }

    /**
     * Holds the row's views so that the lookups and font styling happen once per holder, and
     * binding only sets the text that changes.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView txtEstimate, txtPreview, txtEstimateNo1, txtEstimateNo2, txtCaseNo, txtLocation, txtDate1, txtDate2, txtCustomerName, txtPostToOracleStatus,txtInvoiceStatus;
        TextView txtCustomerMobile, txtViewFulDetails;
        LinearLayout linearMain;

        public MyViewHolder(View itemView) {
            super(itemView);
            txtEstimate = (TextView) itemView.findViewById(R.id.txtEstimate);
            App.fonts.textFontRegular(txtEstimate);
            txtEstimate.setText(R.string.strInvoice);
            txtPreview = (TextView) itemView.findViewById(R.id.txtPreview);
            App.fonts.textFontRegular(txtPreview);
            txtEstimateNo1 = (TextView) itemView.findViewById(R.id.txtEstimateNo1);
            App.fonts.textFontRegular(txtEstimateNo1);
            // Only a placeholder caption; onBindViewHolder replaces it with the caption plus the
            // invoice number.
            txtEstimateNo1.setText(R.string.strInvNo);
            txtEstimateNo2 = (TextView) itemView.findViewById(R.id.txtEstimateNo2);
            App.fonts.textFontRegular(txtEstimateNo2);
            txtCaseNo = (TextView) itemView.findViewById(R.id.txtCaseNo);
            App.fonts.textFontRegular(txtCaseNo);
            txtLocation = (TextView) itemView.findViewById(R.id.txtLocation);
            App.fonts.textFontRegular(txtLocation);
            txtDate1 = (TextView) itemView.findViewById(R.id.txtDate1);
            App.fonts.textFontRegular(txtDate1);
            txtDate2 = (TextView) itemView.findViewById(R.id.txtDate2);
            App.fonts.textFontRegular(txtDate2);
            txtCustomerName = (TextView) itemView.findViewById(R.id.txtCustomerName);
            App.fonts.textFontRegular(txtCustomerName);
            txtInvoiceStatus = (TextView) itemView.findViewById(R.id.txtInvoiceStatus);
            App.fonts.textFontRegular(txtInvoiceStatus);
            txtPostToOracleStatus = (TextView) itemView.findViewById(R.id.txtPostToOracleStatus);
            // Set once at creation. A TextView runs marquee scrolling only while it is selected,
            // and only when its layout enables marquee.
            txtPostToOracleStatus.setSelected(true);
            App.fonts.textFontRegular(txtPostToOracleStatus);
            txtCustomerMobile = (TextView) itemView.findViewById(R.id.txtCustomerMobile);
            App.fonts.textFontRegular(txtCustomerMobile);
            txtViewFulDetails = (TextView) itemView.findViewById(R.id.txtViewFulDetails);
            App.fonts.textFontRegular(txtViewFulDetails);
            linearMain = (LinearLayout) itemView.findViewById(R.id.linearMain);

        }
    }
}
