/*
 * Shows a list of InstalledCase records as cards in a RecyclerView. onCreateViewHolder inflates
 * row_job_pool, and the MyViewHolder constructor then looks up every view once, applies fonts and
 * sets the fixed label texts. onBindViewHolder copies one record's fields into the value views of
 * that holder. The adapter keeps the list passed to its constructor, not a copy, so the caller and
 * the adapter share it, and changes to it show only after the adapter is notified.
 */
package com.ellalia.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ellalia.App;
import com.ellalia.R;
import com.ellalia.model.InstalledCase;
import com.ellalia.swipereveallayout.SwipeRevealLayout;

import java.util.ArrayList;

public class InstalledCaseAdapter extends RecyclerView.Adapter<InstalledCaseAdapter.MyViewHolder> {

    Context context;
    /**
     * Read by position in onBindViewHolder and sized in getItemCount; a position outside the list
     * throws from get.
     */
    ArrayList<InstalledCase> arrayJobPool;

    public InstalledCaseAdapter(Context context, ArrayList<InstalledCase> arrayJobPool) {
        this.context = context;
        this.arrayJobPool = arrayJobPool;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with attachToRoot false lets the RecyclerView add the row itself while still
        // applying the parent's layout params to it.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_job_pool, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int pos) {

        // Set on each bind, not only when the holder is built, so every row shown has swipe
        // dragging locked whatever state its holder had before.
        holder.swipeLayout.setLockDrag(true);

        holder.txtCaseId.setText(arrayJobPool.get(pos).case_id);
        holder.txtServiceName.setText(arrayJobPool.get(pos).caseType);

        // Label and value share one TextView: Html.fromHtml renders the localized label with a
        // colon in one font color and the status in another, so with a label "Status" and status
        // "Open" the row reads " Status : Open" in two colors.
        holder.txtStatus.setText(Html.fromHtml("<font color=\"#4c4c4c\"> " + context.getResources().getString(R.string.strStatus) + " : </font>" + "<font color=\"#a90926\">" + arrayJobPool.get(pos).status + "</font>"));
        // Built the same way as the status line, except that a space also precedes the priority
        // value inside its font tag.
        holder.txtPriority.setText(Html.fromHtml("<font color=\"#4c4c4c\"> " + context.getResources().getString(R.string.strPriority) + " : </font>" + "<font color=\"#a90926\"> " + arrayJobPool.get(pos).priority + "</font>"));

        holder.txtCaseAddress.setText(arrayJobPool.get(pos).serviceArea);
        // The value views keep their layout names but show other data: txtCustomerName2 the
        // technician, txtCustomerPhone2 the paid amount, txtContactName2 the service team,
        // txtContactEmail2 the pending amount, and both txtContactPhone1 and txtContactPhone2 the
        // customer's name and phone.
        holder.txtCustomerName2.setText(arrayJobPool.get(pos).tech_name);
        holder.txtCustomerPhone2.setText(arrayJobPool.get(pos).amountPaid);
        holder.txtContactName2.setText(arrayJobPool.get(pos).service_team);
        holder.txtContactEmail2.setText(arrayJobPool.get(pos).amountPending);
        holder.txtContactPhone1.setText(arrayJobPool.get(pos).customerName);
        holder.txtContactPhone2.setText(arrayJobPool.get(pos).customerPhone);
        holder.txtDescription2.setText(arrayJobPool.get(pos).case_details);
        holder.txtCreatedDate2.setText(arrayJobPool.get(pos).created_at);
        holder.txtScheduledDate2.setText(arrayJobPool.get(pos).fixedDt);

        holder.linearContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });


    }

    @Override
    public int getItemCount() {
        // Read on each layout pass, so an empty list shows no rows and no holder is created.
        return arrayJobPool.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position makes each row its own view type, so a holder is reused only for
        // the same position; onCreateViewHolder ignores viewType, so every type still inflates the
        // same layout.
        return position;
    }

    /**
     * Holds the views found once per inflated row so binding does no lookups; as an inner class,
     * each holder also keeps a reference to its adapter.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout relAccept, relInterest;
        LinearLayout linearContent;

        TextView txtCaseId, txtServiceName, txtCaseAddress, txtPriority, txtStatus, txtCustomerName1, txtCustomerName2, txtCustomerPhone1, txtCustomerPhone2, txtContactName1, txtContactName2, txtContactEmail1, txtContactEmail2, txtDescription1, txtDescription2, txtCreatedDate1, txtCreatedDate2, txtContactPhone1, txtContactPhone2, txtScheduledDate1, txtScheduledDate2, txtAccept, txtInterest;

        SwipeRevealLayout swipeLayout;

        public MyViewHolder(View view) {

            super(view);

            relAccept = (RelativeLayout) view.findViewById(R.id.relAccept);
            relInterest = (RelativeLayout) view.findViewById(R.id.relInterest);

            linearContent = (LinearLayout) view.findViewById(R.id.linearContent);

            //Title
            txtCaseId = (TextView) view.findViewById(R.id.txtCaseId);
            // Title and label views get the regular face and value views the light face, each
            // applied once when the holder is built.
            App.fonts.textFontRegular(txtCaseId);

            txtServiceName = (TextView) view.findViewById(R.id.txtServiceName);
            App.fonts.textFontRegular(txtServiceName);

            txtCaseAddress = (TextView) view.findViewById(R.id.txtCaseAddress);
            App.fonts.textFontLight(txtCaseAddress);

            txtPriority = (TextView) view.findViewById(R.id.txtPriority);
            App.fonts.textFontRegular(txtPriority);

            txtStatus = (TextView) view.findViewById(R.id.txtStatus);
            App.fonts.textFontRegular(txtStatus);

            //Technician and payment
            txtCustomerName1 = (TextView) view.findViewById(R.id.txtCustomerName1);
            App.fonts.textFontRegular(txtCustomerName1);
            // Fixed labels are set here once per holder rather than per bind, since they do not
            // depend on the record; txtDescription1, txtCreatedDate1 and txtContactPhone1 get no
            // text here.
            txtCustomerName1.setText(R.string.strTechnicianName);

            txtCustomerName2 = (TextView) view.findViewById(R.id.txtCustomerName2);
            App.fonts.textFontLight(txtCustomerName2);

            txtCustomerPhone1 = (TextView) view.findViewById(R.id.txtCustomerPhone1);
            App.fonts.textFontRegular(txtCustomerPhone1);
            txtCustomerPhone1.setText(R.string.strAmoPaid2);

            txtCustomerPhone2 = (TextView) view.findViewById(R.id.txtCustomerPhone2);
            App.fonts.textFontLight(txtCustomerPhone2);

            //Service team and pending amount
            txtContactName1 = (TextView) view.findViewById(R.id.txtContactName1);
            App.fonts.textFontRegular(txtContactName1);
            txtContactName1.setText(R.string.strSerTeam);

            txtContactName2 = (TextView) view.findViewById(R.id.txtContactName2);
            App.fonts.textFontLight(txtContactName2);

            txtContactEmail1 = (TextView) view.findViewById(R.id.txtContactEmail1);
            App.fonts.textFontRegular(txtContactEmail1);
            txtContactEmail1.setText(R.string.strAmoPend);

            txtContactEmail2 = (TextView) view.findViewById(R.id.txtContactEmail2);
            App.fonts.textFontLight(txtContactEmail2);

            //Complaint Detail
            txtDescription1 = (TextView) view.findViewById(R.id.txtDescription1);
            App.fonts.textFontRegular(txtDescription1);

            txtDescription2 = (TextView) view.findViewById(R.id.txtDescription2);
            App.fonts.textFontLight(txtDescription2);

            txtCreatedDate1 = (TextView) view.findViewById(R.id.txtCreatedDate1);
            App.fonts.textFontRegular(txtCreatedDate1);

            txtCreatedDate2 = (TextView) view.findViewById(R.id.txtCreatedDate2);
            App.fonts.textFontLight(txtCreatedDate2);

            //Customer Contact Detail
            txtContactPhone1 = (TextView) view.findViewById(R.id.txtContactPhone1);
            App.fonts.textFontRegular(txtContactPhone1);

            txtContactPhone2 = (TextView) view.findViewById(R.id.txtContactPhone2);
            App.fonts.textFontLight(txtContactPhone2);

            //Schedule Detail
            txtScheduledDate1 = (TextView) view.findViewById(R.id.txtScheduledDate1);
            App.fonts.textFontRegular(txtScheduledDate1);
            txtScheduledDate1.setText(R.string.strFixedDate);

            txtScheduledDate2 = (TextView) view.findViewById(R.id.txtScheduledDate2);
            App.fonts.textFontLight(txtScheduledDate2);

            //Button
            txtAccept = (TextView) view.findViewById(R.id.txtAccept);
            App.fonts.textFontRegular(txtAccept);

            txtInterest = (TextView) view.findViewById(R.id.txtInterest);
            App.fonts.textFontRegular(txtInterest);

            //Swipe Layout
            swipeLayout = (SwipeRevealLayout) view.findViewById(R.id.swipe_layout);
        }
    }
}
