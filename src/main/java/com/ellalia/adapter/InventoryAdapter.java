/*
 * Shows HistoryMtn.Spare_details entries in a RecyclerView, one row_inventory row each. The holder
 * constructor finds each view once and applies fonts; onBindViewHolder fills the text fields from
 * the entry at that position and starts a Glide load for its image. arraySpareParts is public and
 * is the caller's own list, so outside code can read or replace it, but rows redraw only after the
 * adapter is notified.
 */
package com.ellalia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ellalia.App;
import com.ellalia.R;
import com.ellalia.model.HistoryMtn;

import java.util.ArrayList;

public class InventoryAdapter extends RecyclerView.Adapter<InventoryAdapter.MyViewHolder> {

    Context context;
    public ArrayList<HistoryMtn.Spare_details> arraySpareParts;

    public InventoryAdapter(Context context, ArrayList<HistoryMtn.Spare_details> arraySpareParts) {
        this.context = context;
        this.arraySpareParts = arraySpareParts;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_inventory, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {

        // Each field goes to setText as the entry holds it, with no formatting of quantities or
        // prices.
        holder.txtPartNo.setText(arraySpareParts.get(position).partNumber);
        holder.txtDescription.setText(arraySpareParts.get(position).itemname);
        holder.txtQuantity.setText(arraySpareParts.get(position).qty);
        holder.txtPrice.setText(arraySpareParts.get(position).unit_price);

        holder.txtTillDateIssuedQty.setText(arraySpareParts.get(position).till_date_issued_qty);
        holder.txtTotalReturnedQty.setText(arraySpareParts.get(position).return_qty);
        holder.txtRemarks.setText(arraySpareParts.get(position).remark);

        // Glide loads product_image off the main thread and sets it when done; because the request
        // targets the holder's ImageView, a later bind of that view replaces the pending load, so
        // an old image does not land on a new row.
        Glide.with(context).load(arraySpareParts.get(position).product_image).into(holder.imgSparePart);

    }

    @Override
    public int getItemCount() {
        return arraySpareParts.size();
    }

    @Override
    public int getItemViewType(int position) {
        // As in the installed-case list, each position is its own view type, so holders are never
        // shared between positions.
        return position;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView txtPartNo, txtDescription, txtQuantity, txtPrice, txtTillDateIssuedQty, txtTotalReturnedQty, txtRemarks;
        ImageView imgSparePart;

        public MyViewHolder(View view) {

            super(view);

            txtPartNo = (TextView) view.findViewById(R.id.txtPartNo);
            App.fonts.textFontRegular(txtPartNo);

            txtDescription = (TextView) view.findViewById(R.id.txtDescription);
            App.fonts.textFontRegular(txtDescription);

            txtQuantity = (TextView) view.findViewById(R.id.txtQuantity);
            App.fonts.textFontRegular(txtQuantity);

            txtPrice = (TextView) view.findViewById(R.id.txtPrice);
            App.fonts.textFontRegular(txtPrice);

            txtTillDateIssuedQty = (TextView) view.findViewById(R.id.txtTillDateIssuedQty);
            App.fonts.textFontRegular(txtTillDateIssuedQty);

            // The layout id is spelled txtTotalReturnedQTY, unlike the field; resource ids are
            // case-sensitive, so both must match the layout.
            txtTotalReturnedQty = (TextView) view.findViewById(R.id.txtTotalReturnedQTY);
            App.fonts.textFontRegular(txtTotalReturnedQty);

            // Selected so that long remarks can scroll as a marquee
            txtRemarks = (TextView) view.findViewById(R.id.txtRemarks);
            txtRemarks.setSelected(true);
            App.fonts.textFontRegular(txtRemarks);

            // Gets no font call; its content is set per row by Glide in onBindViewHolder.
            imgSparePart = (ImageView) view.findViewById(R.id.imgSparePart);
        }

    }
}
