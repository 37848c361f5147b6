/*
 * Lays out one row per entry of the times array and fills a row's detail panel when a work order's
 * accept_time has the same leading two characters as the hour assigned to that row. Labels come
 * from times, while the hour used for matching comes from the fixed times2 table at the same
 * index. Tapping a filled panel repeats the match and opens ActWorkOrderDetail with the matched
 * work order in a Bundle.
 */
package com.ellalia.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ellalia.App;
import com.ellalia.R;
import com.ellalia.activity.ActWorkOrderDetail;
import com.ellalia.model.MyScheduleWorkOrder;

import java.util.ArrayList;

public class MyScheduleListAdapter extends RecyclerView.Adapter<MyScheduleListAdapter.MyViewHolder> {

    String[] times;

    Context context;
    ArrayList<MyScheduleWorkOrder> arrayWorkOrder;
    /**
     * There are 23 entries, so position p is matched against hour p+1. Position 0 compares "01"
     * with the first two characters of accept_time. Positions 23 and above fall outside this
     * table, throw inside the try blocks and are logged, so those rows never show details.
     */
    String[] times2 = {"01:00", "02:00", "03:00", "04:00", "05:00", "06:00", "07:00", "08:00", "09:00", "10:00",
            "11:00", "12:00", "13:00", "14:00", "15:00", "16:00", "17:00", "18:00", "19:00", "20:00", "21:00", "22:00", "23:00"};

    public MyScheduleListAdapter(Context context, ArrayList<MyScheduleWorkOrder> arrayWorkOrder, String[] times) {
        this.context = context;
        this.arrayWorkOrder = arrayWorkOrder;
        this.times = times;
    }

    @Override
    public MyScheduleListAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_list_schedule, parent, false);
        return new MyScheduleListAdapter.MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // The visible label comes from the caller's times, which may differ from the times2 hour
        // used for matching.
        holder.txtTime.setText(times[position]);
        // Every order is checked, so when several share an hour the last match in the list fills
        // the panel. Rows with no match keep the hidden, non-clickable panel set up in the holder.
        for (int i = 0; i < arrayWorkOrder.size(); i++) {
            try {
                String t = times2[position];
                // Math.min keeps substring from throwing on strings shorter than two characters. A
                // null accept_time throws, is caught, and only that order is skipped.
                t = t.substring(0, Math.min(t.length(), 2));
                String t2 = arrayWorkOrder.get(i).accept_time;
                t2 = t2.substring(0, Math.min(t2.length(), 2));
                if (t.equals(t2)) {
                    holder.linearDetail.setVisibility(View.VISIBLE);
                    holder.linearDetail.setClickable(true);

                    holder.txtCase.setText("Case : " + arrayWorkOrder.get(i).case_id);
                    holder.txtWorkOrder.setText("Work Order : " + arrayWorkOrder.get(i).work_order_id);
                    holder.txtCustomerName.setText("Customer Name : " + arrayWorkOrder.get(i).customer_name);
                    holder.txtCustomerPhone.setText("Customer Phone : " + arrayWorkOrder.get(i).customer_mobile);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The listener is set on every row, but a row without a match has a hidden, non-clickable
        // panel.
        holder.linearDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This empty order is sent if no match is found at click time. Otherwise the last
                // matching order replaces it, following the same rule as the bind loop.
                MyScheduleWorkOrder mWorkOrder = new MyScheduleWorkOrder();
                for (int i = 0; i < arrayWorkOrder.size(); i++) {
                    try {
                        String t = times2[holder.getAdapterPosition()];
                        t = t.substring(0, Math.min(t.length(), 2));
                        String t2 = arrayWorkOrder.get(i).accept_time;
                        t2 = t2.substring(0, Math.min(t2.length(), 2));
                        if (t.equals(t2)) {
                            mWorkOrder = arrayWorkOrder.get(i);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                Intent intent = new Intent(view.getContext(), ActWorkOrderDetail.class);
                Bundle bundle = new Bundle();
                // putSerializable only compiles because MyScheduleWorkOrder is Serializable, so
                // the detail screen receives it by value through the Bundle.
                bundle.putSerializable("workorder", mWorkOrder);
                intent.putExtras(bundle);
                view.getContext().startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        return times.length;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position gets its own view type, as in the other schedule adapter, so holders are
        // not shared between hours.
        return position;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView txtTime, txtCase, txtWorkOrder, txtCustomerName, txtCustomerPhone;
        LinearLayout linearDetail;

        /**
         * The detail panel starts hidden and non-clickable, and only a matching bind shows it.
         */
        public MyViewHolder(View view) {
            super(view);

            txtTime = view.findViewById(R.id.txtTime);
            App.fonts.textFontRegular(txtTime);
            txtCase = view.findViewById(R.id.txtCase);
            App.fonts.textFontRegular(txtCase);
            txtWorkOrder = view.findViewById(R.id.txtWorkOrder);
            App.fonts.textFontRegular(txtWorkOrder);
            txtCustomerName = view.findViewById(R.id.txtCustomerName);
            App.fonts.textFontRegular(txtCustomerName);
            txtCustomerPhone = view.findViewById(R.id.txtCustomerPhone);
            App.fonts.textFontRegular(txtCustomerPhone);
            linearDetail = view.findViewById(R.id.linearDetail);
            linearDetail.setVisibility(View.INVISIBLE);
            linearDetail.setClickable(false);
        }
    }
}
