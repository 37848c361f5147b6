/*
 * Lists estimates as RecyclerView cards. onCreateViewHolder inflates a row, MyViewHolder looks up
 * and styles its views once, and onBindViewHolder writes one WorkOrderInvoice's number, work order
 * id, case, location, date, owner and mobile into it. The adapter reads the list it was given on
 * every bind and count.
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

public class GenerateEstimateAdapter extends RecyclerView.Adapter<GenerateEstimateAdapter.MyViewHolder> {

    Context context;
    ArrayList<WorkOrderInvoice> arrayEstimate;
    String woId;

    /**
     * Keeps the caller's list by reference, so later changes to it appear once the adapter is
     * notified.
     */
    public GenerateEstimateAdapter(Context context, ArrayList<WorkOrderInvoice> arrayEstimate) {
        this.context = context;
        this.arrayEstimate = arrayEstimate;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_generate_work_order, parent, false);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        // The estimate label is the strEstNo string, one space, then invoice_no, and the
        // neighbouring field carries work_order_id.
        holder.txtEstimateNo1.setText(context.getResources().getString(R.string.strEstNo) + " " + arrayEstimate.get(position).invoice_no);
        holder.txtEstimateNo2.setText(arrayEstimate.get(position).work_order_id);
        holder.txtCaseNo.setText(arrayEstimate.get(position).case_no);
        holder.txtLocation.setText(arrayEstimate.get(position).location);
        holder.txtDate2.setText(arrayEstimate.get(position).invoice_date);
        holder.txtCustomerName.setText(arrayEstimate.get(position).owner);
        holder.txtCustomerMobile.setText(arrayEstimate.get(position).mobile);
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position makes every row its own view type. RecyclerView then hands a
        // recycled holder back only to the same position and creates a new holder for every other
        // one.
        return position;
    }

    @Override
    public int getItemCount() {
        // Requires a non-null list, because size() is called on it directly.
        return arrayEstimate.size();
    }

    /**
     * txtEstimate, txtPreview, txtDate1 and txtViewFulDetails are styled here but never written by
     * onBindViewHolder, and linearMain is only looked up.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView txtEstimate, txtPreview, txtEstimateNo1, txtEstimateNo2, txtCaseNo, txtLocation, txtDate1, txtDate2, txtCustomerName, txtCustomerMobile, txtViewFulDetails;
        LinearLayout linearMain;

        public MyViewHolder(View itemView) {
            super(itemView);

            txtEstimate = (TextView) itemView.findViewById(R.id.txtEstimate);
            App.fonts.textFontRegular(txtEstimate);

            txtPreview = (TextView) itemView.findViewById(R.id.txtPreview);
            App.fonts.textFontRegular(txtPreview);

            txtEstimateNo1 = (TextView) itemView.findViewById(R.id.txtEstimateNo1);
            App.fonts.textFontRegular(txtEstimateNo1);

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

            txtCustomerMobile = (TextView) itemView.findViewById(R.id.txtCustomerMobile);
            App.fonts.textFontRegular(txtCustomerMobile);

            txtViewFulDetails = (TextView) itemView.findViewById(R.id.txtViewFulDetails);
            App.fonts.textFontRegular(txtViewFulDetails);

            linearMain = (LinearLayout) itemView.findViewById(R.id.linearMain);
        }
    }
}
