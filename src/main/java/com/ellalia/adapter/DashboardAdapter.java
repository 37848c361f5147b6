/*
 * Feeds a RecyclerView with one card per WorkOrder. onCreateViewHolder inflates the row layout,
 * MyViewHolder looks up and styles every TextView once, and onBindViewHolder copies one order's
 * fields into that holder each time a row is shown. The adapter keeps a reference to the caller's
 * list and reads it on every bind and count, so that list's contents decide what appears. Null or
 * empty text values fall back to the strCustomerLandMark2 string resource, and an unset schedule
 * date is handled the same way in two places.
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
import com.ellalia.model.WorkOrder;

import java.util.ArrayList;

/**
 * Stores the list it is given by reference, so later changes to that list show up only after the
 * caller notifies the adapter.
 */
public class DashboardAdapter extends RecyclerView.Adapter<DashboardAdapter.MyViewHolder> {

    Context context;
    ArrayList<WorkOrder> arrayWorkOrder;
    LayoutInflater mLayoutInflater;

    /**
     * The list may be null, because getItemCount reports zero for it, and onBindViewHolder is only
     * asked for positions below that count.
     */
    public DashboardAdapter(Context context, ArrayList<WorkOrder> arrayWorkOrder) {

        this.context = context;
        this.arrayWorkOrder = arrayWorkOrder;
    }

    /**
     * Caches the row's views so that binding does no lookups. The fields ending in 1, txtLocation
     * and txtUserLandmark are only styled here and never written by onBindViewHolder, while their
     * partner fields receive the data.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView txtWorkOrderId, txtCaseNo1, txtCaseNo2, txtCustomerEmail1, txtCustomerEmail2, txtCustomerName1,
                txtCustomerName2, txtCustomerPhone1, txtCustomerPhone2, txtServiceTeam1, txtServiceTeam2, txtOrderType1, txtOrderType2,
                txtContactPerson1, txtContactPerson2, txtTechnician1, txtTechnician2,
                txtCreatedDate1, txtCreatedDate2, txtLocation, txtLocation2, txtUserLandmark, txtUserLandmark2, txtCustomerDescription1, txtCustomerDescription2,
                txtContactPhone1, txtContactPhone2, txtCustomerSecondaryPhone1, txtCustomerSecondaryPhone2;

        public MyViewHolder(View view) {
            super(view);

            txtWorkOrderId = (TextView) view.findViewById(R.id.txtWorkOrderId);
            App.fonts.textFontRegular(txtWorkOrderId);
            txtCaseNo1 = (TextView) view.findViewById(R.id.txtCaseNo1);
            App.fonts.textFontRegular(txtCaseNo1);
            txtCaseNo2 = (TextView) view.findViewById(R.id.txtCaseNo2);
            App.fonts.textFontRegular(txtCaseNo2);
            txtCustomerEmail1 = (TextView) view.findViewById(R.id.txtCustomerEmail1);
            App.fonts.textFontRegular(txtCustomerEmail1);
            txtCustomerEmail2 = (TextView) view.findViewById(R.id.txtCustomerEmail2);
            App.fonts.textFontRegular(txtCustomerEmail2);
            txtCustomerName1 = (TextView) view.findViewById(R.id.txtCustomerName1);
            App.fonts.textFontRegular(txtCustomerName1);
            txtCustomerName2 = (TextView) view.findViewById(R.id.txtCustomerName2);
            App.fonts.textFontRegular(txtCustomerName2);
            txtCustomerPhone1 = (TextView) view.findViewById(R.id.txtCustomerPhone1);
            App.fonts.textFontRegular(txtCustomerPhone1);
            txtCustomerPhone2 = (TextView) view.findViewById(R.id.txtCustomerPhone2);
            App.fonts.textFontRegular(txtCustomerPhone2);
            txtServiceTeam1 = (TextView) view.findViewById(R.id.txtServiceTeam1);
            App.fonts.textFontRegular(txtServiceTeam1);
            txtServiceTeam2 = (TextView) view.findViewById(R.id.txtServiceTeam2);
            App.fonts.textFontRegular(txtServiceTeam2);
            txtOrderType1 = (TextView) view.findViewById(R.id.txtOrderType1);
            App.fonts.textFontRegular(txtOrderType1);
            txtOrderType2 = (TextView) view.findViewById(R.id.txtOrderType2);
            App.fonts.textFontRegular(txtOrderType2);

            txtContactPerson1 = (TextView) view.findViewById(R.id.txtContactPerson1);
            App.fonts.textFontRegular(txtContactPerson1);
            txtContactPerson2 = (TextView) view.findViewById(R.id.txtContactPerson2);
            App.fonts.textFontRegular(txtContactPerson2);
            txtContactPhone1 = (TextView) view.findViewById(R.id.txtContactPhone1);
            App.fonts.textFontRegular(txtContactPhone1);
            txtContactPhone2 = (TextView) view.findViewById(R.id.txtContactPhone2);
            App.fonts.textFontRegular(txtContactPhone2);

            txtTechnician1 = (TextView) view.findViewById(R.id.txtTechnician1);
            App.fonts.textFontRegular(txtTechnician1);
            txtTechnician2 = (TextView) view.findViewById(R.id.txtTechnician2);
            App.fonts.textFontRegular(txtTechnician2);
            txtCreatedDate1 = (TextView) view.findViewById(R.id.txtCreatedDate1);
            App.fonts.textFontRegular(txtCreatedDate1);
            txtCreatedDate2 = (TextView) view.findViewById(R.id.txtCreatedDate2);
            App.fonts.textFontRegular(txtCreatedDate2);
            txtLocation = (TextView) view.findViewById(R.id.txtLocation);
            App.fonts.textFontRegular(txtLocation);
            txtLocation2 = (TextView) view.findViewById(R.id.txtLocation2);
            // Set once when the holder is created, so the selected state stays on this view across
            // every later rebind.
            txtLocation2.setSelected(true);
            App.fonts.textFontRegular(txtLocation2);
            txtUserLandmark = (TextView) view.findViewById(R.id.txtCustomerLandMark);
            App.fonts.textFontRegular(txtUserLandmark);
            txtUserLandmark2 = (TextView) view.findViewById(R.id.txtCustomerLandMark2);

            txtCustomerDescription1 = (TextView) view.findViewById(R.id.txtCustomerDescription1);
            App.fonts.textFontRegular(txtCustomerDescription1);
            txtCustomerDescription2 = (TextView) view.findViewById(R.id.txtCustomerDescription2);
            App.fonts.textFontRegular(txtCustomerDescription2);
            txtCustomerSecondaryPhone1 = (TextView) view.findViewById(R.id.txtCustomerSecondaryPhone1);
            App.fonts.textFontRegular(txtCustomerSecondaryPhone1);
            txtCustomerSecondaryPhone2 = (TextView) view.findViewById(R.id.txtCustomerSecondaryPhone2);
            App.fonts.textFontRegular(txtCustomerSecondaryPhone2);
        }
    }

    @Override
    public DashboardAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Passing parent with attachToRoot false lets the row's layout params resolve against the
        // RecyclerView, which then attaches the view itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_dashboard_work_order, parent, false);

        return new DashboardAdapter.MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(DashboardAdapter.MyViewHolder holder, final int position) {

        // A null, empty or 0000-00-00 date counts as unscheduled, and the header shows the prefix
        // plus the fallback string. Otherwise it shows the date and scheduled_time joined by one
        // space, so date D and time T give the prefix followed by D T.
        String scheduled_date = arrayWorkOrder.get(position).scheduled_date;


        if (scheduled_date == null || !(scheduled_date.length() > 0) || scheduled_date.equals("0000-00-00")) {
            // The string is resolved through the row's own context, so the adapter's context field
            // is not used here.
            holder.txtWorkOrderId.setText("Schedule WO For - " + holder.itemView.getContext().getString(R.string.strCustomerLandMark2));
        } else {
            holder.txtWorkOrderId.setText("Schedule WO For - " + scheduled_date + " " + arrayWorkOrder.get(position).scheduled_time);
        }

        // These values are set without null checks, and TextView.setText shows a null value as
        // empty text.
        holder.txtCaseNo2.setText(arrayWorkOrder.get(position).case_id);
        holder.txtCustomerEmail2.setText(arrayWorkOrder.get(position).customer_email);
        holder.txtCustomerName2.setText(arrayWorkOrder.get(position).customer_name);
        holder.txtCustomerPhone2.setText(arrayWorkOrder.get(position).customer_mobile);
        holder.txtServiceTeam2.setText(arrayWorkOrder.get(position).service_team);
        // case_type must be non-null because toString() is called on it, and trim() drops
        // surrounding whitespace before display.
        holder.txtOrderType2.setText(arrayWorkOrder.get(position).case_type.toString().trim());
        holder.txtContactPerson2.setText(arrayWorkOrder.get(position).contact_name);
        holder.txtContactPhone2.setText(arrayWorkOrder.get(position).contact_phone);

        // Landmark, secondary phone and description each show the strCustomerLandMark2 fallback
        // when the value is null or has length zero.
        String user_landmark = arrayWorkOrder.get(position).user_landmark;
        if (user_landmark == null || !(user_landmark.length() > 0) || user_landmark.equals("")) {
            holder.txtUserLandmark2.setText(R.string.strCustomerLandMark2);
        } else {
            holder.txtUserLandmark2.setText(user_landmark);
        }

        String user_secondary_mobile = arrayWorkOrder.get(position).user_secondary_mobile;
        if (user_secondary_mobile == null || !(user_secondary_mobile.length() > 0) || user_secondary_mobile.equals("")) {
            holder.txtCustomerSecondaryPhone2.setText(R.string.strCustomerLandMark2);
        } else {
            holder.txtCustomerSecondaryPhone2.setText(user_secondary_mobile);
        }

        String case_description = arrayWorkOrder.get(position).case_description;
        if (case_description == null || !(case_description.length() > 0) || case_description.equals("")) {
            holder.txtCustomerDescription2.setText(R.string.strCustomerLandMark2);
        } else {
            holder.txtCustomerDescription2.setText(case_description);
        }

        holder.txtLocation2.setText(arrayWorkOrder.get(position).customer_location);
        holder.txtCreatedDate2.setText(arrayWorkOrder.get(position).created_datetime);

        // Repeats the schedule test from the header, so txtTechnician2 shows the same date and
        // time, or the fallback string when the order is unscheduled.
        String scheduledDateForTech = arrayWorkOrder.get(position).scheduled_date;
        if (scheduledDateForTech == null || !(scheduledDateForTech.length() > 0) || scheduledDateForTech.equals("0000-00-00")) {
            holder.txtTechnician2.setText(R.string.strCustomerLandMark2);
        } else {
            holder.txtTechnician2.setText(scheduledDateForTech + " " + arrayWorkOrder.get(position).scheduled_time);
        }
    }

    @Override
    public int getItemCount() {
        // Reports zero for a null list, so the RecyclerView can be set up before any data arrives.
        return (null != arrayWorkOrder ? arrayWorkOrder.size() : 0);
    }

}
