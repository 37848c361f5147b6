/*
 * Lists work-order comments, one per row, rendering each string as HTML so its tags show as styled
 * text rather than raw markup.
 */
package com.ellalia.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ellalia.App;
import com.ellalia.R;

import java.util.ArrayList;

public class WorkOrderCommentsAdapter extends RecyclerView.Adapter<WorkOrderCommentsAdapter.MyViewHolder> {

    Context context;
    ArrayList<String> arrayComments;

    public WorkOrderCommentsAdapter(Context context, ArrayList<String> arrayComments) {
        this.context = context;
        this.arrayComments = arrayComments;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_comment, parent, false);
        return (new MyViewHolder(view));
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // Html.fromHtml parses the comment's markup into a styled Spanned; plain text with no tags
        // shows unchanged.
        holder.txtComment.setText(Html.fromHtml(arrayComments.get(position)));
    }

    @Override
    public int getItemViewType(int position) {
        // The position doubles as the view type, so a holder is only reused for the same position.
        return position;
    }

    @Override
    public int getItemCount() {
        return arrayComments.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView txtComment;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            // The comment view is found once per holder and given the app's regular font.
            txtComment = itemView.findViewById(R.id.txtComment);
            App.fonts.textFontRegular(txtComment);
        }
    }
}
