/*
 * Shows page labels as cards and highlights the card tapped last. A tap stores its position in
 * row_index, passes that position to the edit listener, then rebinds every row, so only the card
 * at row_index gets the selected colors and all others get the default ones.
 */
package com.ellalia.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.ellalia.R;
import com.ellalia.interfaces.onItemEditListener;

import java.util.ArrayList;

public class PageCountAdapter extends RecyclerView.Adapter<PageCountAdapter.MyViewHolder> {

    Context context;
    private ArrayList<String> stringArrayList;
    private onItemEditListener onItemEditListener;


    public PageCountAdapter(Context context, ArrayList<String> stringArrayList, com.ellalia.interfaces.onItemEditListener onItemEditListener) {

        this.context = context;
        this.stringArrayList = stringArrayList;
        this.onItemEditListener = onItemEditListener;
    }

    @Override
    public PageCountAdapter.MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        View itemView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.row_page_count, viewGroup, false);

        return new PageCountAdapter.MyViewHolder(itemView);
    }

    /**
     * -1 matches no position, so every card starts in the default colors until the first tap.
     */
    int row_index=-1;

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {



        // Each string in the list is shown as is and also logged on every bind.
        holder.txtViewPageCount.setText(stringArrayList.get(position));
        Log.e("tag~~", stringArrayList.get(position));

        holder.cardview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time rather than captured at bind. During a
                // pending layout it can be NO_POSITION (-1), and the tap is then ignored.
                if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) {
                    return;
                }
                // Saving the position before notifyDataSetChanged lets the full rebind move the
                // highlight from the old card to this one.
                row_index=holder.getAdapterPosition();
                onItemEditListener.onItemEdit(holder.getAdapterPosition());
                notifyDataSetChanged();
            }
        });

        // Both branches set the colors, so a reused holder never keeps the highlight from a row it
        // showed earlier.
        if (row_index==position){
            holder.cardview.setBackgroundColor(Color.parseColor("#c0c0c0"));
            holder.txtViewPageCount.setTextColor(Color.parseColor("#000000"));
        }else {
            holder.cardview.setBackgroundColor(Color.parseColor("#a90926"));
            holder.txtViewPageCount.setTextColor(Color.parseColor("#FFFFFF"));
        }







    }


    @Override
    public int getItemCount() {
        return stringArrayList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {


        TextView txtViewPageCount;
        CardView cardview;

        public MyViewHolder(View itemView) {
            super(itemView);

            txtViewPageCount = itemView.findViewById(R.id.textview);

            cardview = itemView.findViewById(R.id.cardview);

        }
    }


}
