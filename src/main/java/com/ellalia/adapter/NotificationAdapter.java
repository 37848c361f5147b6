/*
 * Shows notifications as cards with title, message, timestamp and an image, loading image
 * addresses through Glide. A tap on any of a card's three texts calls one listener method with no
 * position or item, so the listener learns only that some notification was tapped.
 */
package com.ellalia.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ellalia.R;
import com.ellalia.interfaces.onNotificationClickListener;
import com.ellalia.model.NotificationDetails;

import java.util.ArrayList;

public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.MyViewHolder> {
    private Context context;
    private ArrayList<NotificationDetails> mArrayList = new ArrayList<>();
    /**
     * Built once from the constructor's context and reused for every row inflated later.
     */
    private final LayoutInflater inflater;
    /**
     * These keep the holder and view created most recently; binding uses the holder passed in
     * instead.
     */
    MyViewHolder holder;
    View view;
    private onNotificationClickListener onNotificationClickListener;

    public NotificationAdapter(Context context, ArrayList<NotificationDetails> mArrayList, com.ellalia.interfaces.onNotificationClickListener onNotificationClickListener) {
        this.context = context;
        this.mArrayList = mArrayList;
        this.onNotificationClickListener = onNotificationClickListener;
        inflater= LayoutInflater.from(context);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView attaches the row view to the
        // parent itself.
        view = inflater.inflate(R.layout.activity_card_notification, parent, false);
        holder = new MyViewHolder(view);
        return holder;

    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        NotificationDetails details = mArrayList.get(position);
        holder.txt_title.setText(details.getNotification_title());
        holder.txt_msg.setText(details.getNotification_message());
        holder.txt_time_stamp.setText(details.getNotification_date_time());
        // Logs the first item's image string on every bind, whatever position is being bound.
        Log.e("List of Images", mArrayList.get(0).getNotification_image());
        // An empty image string falls back to the app launcher icon instead of a Glide load.
        if (0 < details.getNotification_image().length()) {

            Glide.with(context).load(details.getNotification_image()).into(holder.imageView);
        } else {
            holder.imageView.setImageResource(R.drawable.ic_launcher);
        }

        // All three text views share one click action, so tapping anywhere on the card text has
        // the same effect.
        holder.txt_title.setOnClickListener(view -> {
            onNotificationClickListener.onItemListClick();
        });
        holder.txt_msg.setOnClickListener(view -> {
            onNotificationClickListener.onItemListClick();
        });
        holder.txt_time_stamp.setOnClickListener(view -> {
            onNotificationClickListener.onItemListClick();
        });
    }

    @Override
    public int getItemCount() {
        return mArrayList.size();
    }


    class MyViewHolder extends RecyclerView.ViewHolder {

        TextView txt_title, txt_msg, txt_time_stamp;
        ImageView imageView;

        public MyViewHolder(View itemView) {
            super(itemView);

            txt_title = itemView.findViewById(R.id.txt_title);
            txt_msg = itemView.findViewById(R.id.txt_massege);
            imageView = itemView.findViewById(R.id.images_notification);
            txt_time_stamp = itemView.findViewById(R.id.txt_time_stamp);
        }
    }
}
