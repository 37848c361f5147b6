/*
 * Shows a list of attachment images in a RecyclerView, loading each Attachment's productImage into
 * a row's ImageView with Glide, center-cropped and without the fade animation. The adapter reads
 * the list it was given directly, so the caller must call the notify methods after changing that
 * list.
 */
package com.ellalia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ellalia.R;
import com.ellalia.model.Attachment;

import java.util.ArrayList;

public class AttachmentsAdapter extends RecyclerView.Adapter<AttachmentsAdapter.MyViewHolder> {

    Context context;
    ArrayList<Attachment> arrayAttachment;
    public AttachmentsAdapter(Context context, ArrayList<Attachment> arrayAttachment) {
        this.context = context;
        this.arrayAttachment = arrayAttachment;
    }

    @Override
    public AttachmentsAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_attachment, parent, false);
        return new AttachmentsAdapter.MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // Glide is tied to the adapter's context rather than the row's view, and loading into the
        // same ImageView replaces any earlier request for that view.
        Glide.with(context).load(arrayAttachment.get(position).productImage).centerCrop().dontAnimate().into(holder.imgAttachment);
    }

    @Override
    public int getItemCount() {
        return arrayAttachment.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Each position gets its own view type, so a holder is only reused for the same position.
        return position;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView imgAttachment;
        public MyViewHolder(View view) {
            super(view);
            imgAttachment = view.findViewById(R.id.imgAttachment);
        }
    }
}
