/*
 * Feeds a RecyclerView a fixed ten rows of the job pool row layout without binding any work order
 * data. Each holder finds the row's views and applies fonts when it is created. Binding only locks
 * swipe dragging and shows the direction icon.
 */
package com.ellalia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ellalia.App;
import com.ellalia.R;
import com.ellalia.swipereveallayout.SwipeRevealLayout;

public class MyScheduleWorkOrdersAdapter extends RecyclerView.Adapter<MyScheduleWorkOrdersAdapter.MyViewHolder>
{
    Context context;

    public MyScheduleWorkOrdersAdapter(Context context)
    {
        this.context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // Uses the job pool row layout, so the holder's lookups depend on the view ids defined
        // there.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_job_pool, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position)
    {
        // Both settings are reapplied on every bind, so a holder that is bound again comes back
        // locked and with the icon visible.
        holder.swipeLayout.setLockDrag(true);
        holder.imgDirection.setVisibility(View.VISIBLE);
    }

    @Override
    public int getItemCount()
    {
        // The row count is fixed at ten and does not depend on any data held by the adapter.
        return 10;
    }

    @Override
    public int getItemViewType(int position)
    {
        // Because every position has its own view type, RecyclerView never shares holders between
        // positions, so each of the ten rows creates its own holder.
        return position;
    }

    /**
     * The holder only caches views and fonts. Apart from the swipe layout and direction icon
     * handled in onBindViewHolder, nothing in this adapter writes to the views it holds.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder
    {
        RelativeLayout relAccept,relInterest;
        LinearLayout linearContent;
        SwipeRevealLayout swipeLayout;
        ImageView imgDirection;
        TextView txtCaseId, txtServiceName, txtCaseAddress, txtPriority, txtStatus,txtCustomerName1,txtCustomerName2,txtCustomerPhone1, txtCustomerPhone2,
        txtContactName1,txtContactName2, txtContactEmail1, txtContactEmail2, txtDescription1, txtDescription2, txtCreatedDate1, txtCreatedDate2,txtContactPhone1,
        txtContactPhone2, txtScheduledDate1, txtScheduledDate2;
        public MyViewHolder(View itemView)
        {
            super(itemView);

            // Containers and the swipe layout are only looked up; they take no font.
            relAccept = (RelativeLayout) itemView.findViewById(R.id.relAccept);
            relInterest = (RelativeLayout) itemView.findViewById(R.id.relInterest);
            linearContent = (LinearLayout) itemView.findViewById(R.id.linearContent);
            swipeLayout = (SwipeRevealLayout) itemView.findViewById(R.id.swipe_layout);
            imgDirection = (ImageView) itemView.findViewById(R.id.imgDirection);

            // Views whose names end in 1 get the regular font and their counterparts ending in 2
            // get the light font. The header fields use regular, except the case address, which
            // uses light.
            txtCaseId = (TextView) itemView.findViewById(R.id.txtCaseId);
            App.fonts.textFontRegular(txtCaseId);
            txtServiceName    = (TextView) itemView.findViewById(R.id.txtServiceName);
            App.fonts.textFontRegular(txtServiceName);
            txtCaseAddress    = (TextView) itemView.findViewById(R.id.txtCaseAddress);
            App.fonts.textFontLight(txtCaseAddress);
            txtPriority    = (TextView) itemView.findViewById(R.id.txtPriority);
            App.fonts.textFontRegular(txtPriority);
            txtStatus    = (TextView) itemView.findViewById(R.id.txtStatus);
            App.fonts.textFontRegular(txtStatus);
            txtCustomerName1    = (TextView) itemView.findViewById(R.id.txtCustomerName1);
            App.fonts.textFontRegular(txtCustomerName1);
            txtCustomerName2    = (TextView) itemView.findViewById(R.id.txtCustomerName2);
            App.fonts.textFontLight(txtCustomerName2);
            txtCustomerPhone1    = (TextView) itemView.findViewById(R.id.txtCustomerPhone1);
            App.fonts.textFontRegular(txtCustomerPhone1);
            txtCustomerPhone2    = (TextView) itemView.findViewById(R.id.txtCustomerPhone2);
            App.fonts.textFontLight(txtCustomerPhone2);
            txtContactName1    = (TextView) itemView.findViewById(R.id.txtContactName1);
            App.fonts.textFontRegular(txtContactName1);
            txtContactName2    = (TextView) itemView.findViewById(R.id.txtContactName2);
            App.fonts.textFontLight(txtContactName2);
            txtContactEmail1    = (TextView) itemView.findViewById(R.id.txtContactEmail1);
            App.fonts.textFontRegular(txtContactEmail1);
            txtContactEmail2    = (TextView) itemView.findViewById(R.id.txtContactEmail2);
            App.fonts.textFontLight(txtContactEmail2);
            txtDescription1    = (TextView) itemView.findViewById(R.id.txtDescription1);
            App.fonts.textFontRegular(txtDescription1);
            txtDescription2    = (TextView) itemView.findViewById(R.id.txtDescription2);
            App.fonts.textFontLight(txtDescription2);
            txtCreatedDate1    = (TextView) itemView.findViewById(R.id.txtCreatedDate1);
            App.fonts.textFontRegular(txtCreatedDate1);
            txtCreatedDate2    = (TextView) itemView.findViewById(R.id.txtCreatedDate2);
            App.fonts.textFontLight(txtCreatedDate2);
            txtContactPhone1    = (TextView) itemView.findViewById(R.id.txtContactPhone1);
            App.fonts.textFontRegular(txtContactPhone1);
            txtContactPhone2    = (TextView) itemView.findViewById(R.id.txtContactPhone2);
            App.fonts.textFontLight(txtContactPhone2);
            txtScheduledDate1    = (TextView) itemView.findViewById(R.id.txtScheduledDate1);
            App.fonts.textFontRegular(txtScheduledDate1);
            txtScheduledDate2    = (TextView) itemView.findViewById(R.id.txtScheduledDate2);
            App.fonts.textFontLight(txtScheduledDate2);
        }
    }
}
