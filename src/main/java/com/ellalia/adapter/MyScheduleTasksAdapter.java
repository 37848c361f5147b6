/*
 * Shows tasks in a RecyclerView, one row per Task with its description and date_time, reading from
 * the list passed to the constructor.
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
import com.ellalia.model.Task;

import java.util.ArrayList;

public class MyScheduleTasksAdapter extends RecyclerView.Adapter<MyScheduleTasksAdapter.MyViewHolder>
{
    Context context;
    ArrayList<Task> arrayTask;

    public MyScheduleTasksAdapter(Context context, ArrayList<Task> arrayTask)
    {
        this.context = context;
        this.arrayTask = arrayTask;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // The parent's context inflates the row, and attachToRoot stays false because RecyclerView
        // attaches rows itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_tasks_schedule, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position)
    {
        // Text comes straight from the Task at this position with no formatting, so date_time
        // appears exactly as stored.
        holder.txtTaskTitle.setText(arrayTask.get(position).description);
        holder.txtTaskTime.setText(arrayTask.get(position).date_time);
    }

    @Override
    public int getItemCount()
    {
        return arrayTask.size();
    }

    @Override
    public int getItemViewType(int position)
    {
        // Each position gets its own view type, so a holder is never reused for a different
        // position and every row gets its own holder.
        return position;
    }

    /**
     * Fonts are applied once, when the holder is created, so binding only sets text.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder
    {
        TextView txtTaskTitle, txtTaskTime;
        public MyViewHolder(View itemView)
        {
            super(itemView);
            txtTaskTitle = (TextView) itemView.findViewById(R.id.txtTaskTitle);
            App.fonts.textFontRegular(txtTaskTitle);
            txtTaskTime = (TextView) itemView.findViewById(R.id.txtTaskTime);
            App.fonts.textFontRegular(txtTaskTime);
        }
    }
}
