/*
 * Shows a list of return-part records in a RecyclerView, one row per ReturnParts entry, and hands
 * row actions back to the screen that owns the list. onCreateViewHolder inflates a row,
 * MyViewHolder looks up its views once, and onBindViewHolder copies each record's fields into
 * those views and wires the delete and edit buttons. The list is the caller's own reference, so
 * getItemCount and later binds see whatever the remove or edit listeners do to it. The adapter
 * itself sends a notification only after a remove.
 */
package com.ellalia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ellalia.R;
import com.ellalia.interfaces.onItemEditListener;
import com.ellalia.interfaces.onItemRemoveListener;
import com.ellalia.model.ReturnParts;

import java.util.ArrayList;

public class AddReturnPartsAdapter extends RecyclerView.Adapter<AddReturnPartsAdapter.MyViewHolder> {
    /**
     * Held by reference, not copied: the count and every bind read the caller's list directly.
     */
    private ArrayList<ReturnParts> arrayListReturnParts;
    /**
     * The remove and edit callbacks receive the row's current position; the adapter never edits
     * the list itself.
     */
    private onItemRemoveListener onItemRemoveListener;
    private onItemEditListener onItemEditListener;
    Context context;

    public AddReturnPartsAdapter(Context context, ArrayList<ReturnParts> arrayListReturnParts, com.ellalia.interfaces.onItemRemoveListener onItemRemoveListener, com.ellalia.interfaces.onItemEditListener onItemEditListener) {
        this.context = context;
        this.arrayListReturnParts = arrayListReturnParts;
        this.onItemRemoveListener = onItemRemoveListener;
        this.onItemEditListener = onItemEditListener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_return_parts, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        holder.txtViewProductSerialNumber.setText(arrayListReturnParts.get(position).sSerial_Number);
        holder.txtViewProductModelNumber.setText(arrayListReturnParts.get(position).sModel_Number);
        holder.txtViewPartNumberZAC.setText(arrayListReturnParts.get(position).sPart_Number);
        holder.txtViewItemDescription.setText(arrayListReturnParts.get(position).sInstalled_Item_Description);
        holder.txtViewMadeBy.setText(arrayListReturnParts.get(position).sInstalled_Made_By);
        holder.txtViewSystemPrice.setText(String.valueOf(arrayListReturnParts.get(position).sInstalled_System_Price));
        holder.txtViewReturnPartNumber.setText(arrayListReturnParts.get(position).sReturn_Part_Number);
        holder.txtViewReturnPartItemDescription.setText(arrayListReturnParts.get(position).sReturn_Item_Description);
        holder.txtViewReturnPartMadeBy.setText(arrayListReturnParts.get(position).sReturn_Made_By);
        holder.txtViewPartReturnDate.setText(arrayListReturnParts.get(position).sReturn_Part_Date);
        // Fields wrapped in String.valueOf, such as iReturn_Qty, are turned into text first,
        // because an int passed straight to setText would be read as a string resource id.
        holder.txtViewReturnQty.setText(String.valueOf(arrayListReturnParts.get(position).iReturn_Qty));
        holder.txtViewReturnUnitPrice.setText(String.valueOf(arrayListReturnParts.get(position).fReturn_Unit_Price));
        holder.txtViewReturnTotalPrice.setText(String.valueOf(arrayListReturnParts.get(position).fReturn_Total_Price));
        holder.txtViewCommentsOnCondition.setText(arrayListReturnParts.get(position).sComments_On_Condition);
        holder.imageButtonRemove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // the bound position goes stale after earlier removals
                int adapterPosition = holder.getAdapterPosition();
                // NO_POSITION comes back while the row is being removed or the data is mid-update,
                // and acting on it would pass -1 to the listener.
                if (adapterPosition == RecyclerView.NO_POSITION) {
                    return;
                }
                // The listener runs before the notification, so any removal it makes from the
                // shared list is already in place when RecyclerView asks for the new count.
                onItemRemoveListener.onItemRemove(adapterPosition);
                notifyItemRemoved(adapterPosition);

            }
        });
        holder.imageButtonEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int adapterPosition = holder.getAdapterPosition();
                if (adapterPosition == RecyclerView.NO_POSITION) {
                    return;
                }
                // Only the position is passed on; what editing does is up to the listener, and no
                // change notification is sent here.
                onItemEditListener.onItemEdit(adapterPosition);
            }
        });
    }



    @Override
    public int getItemCount() {
        return arrayListReturnParts.size();
    }


    /**
     * Looks up every row view once at creation, so each bind only sets text and listeners.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView txtViewProductSerialNumber, txtViewProductModelNumber, txtViewPartNumberZAC, txtViewItemDescription, txtViewMadeBy, txtViewSystemPrice,
                txtViewReturnPartNumber, txtViewReturnPartItemDescription, txtViewReturnPartMadeBy, txtViewPartReturnDate,
                txtViewReturnQty, txtViewReturnUnitPrice, txtViewReturnTotalPrice, txtViewCommentsOnCondition;
        ImageButton imageButtonRemove,imageButtonEdit;

        public MyViewHolder(View view) {
            super(view);
            txtViewProductSerialNumber=(TextView)view.findViewById(R.id.txtViewProductSerialNumber);
            txtViewProductModelNumber = (TextView) view.findViewById(R.id.txtViewProductModelNumber);
            txtViewPartNumberZAC = (TextView) view.findViewById(R.id.txtViewPartNumberZAC);
            txtViewItemDescription = (TextView) view.findViewById(R.id.txtViewItemDescription);
            txtViewMadeBy = (TextView) view.findViewById(R.id.txtViewMadeBy);
            txtViewSystemPrice = (TextView) view.findViewById(R.id.txtViewSystemPrice);
            txtViewReturnPartNumber = (TextView) view.findViewById(R.id.txtViewReturnPartNumber);
            txtViewReturnPartItemDescription=(TextView)view.findViewById(R.id.txtViewReturnPartItemDescription);
            txtViewReturnPartMadeBy = (TextView) view.findViewById(R.id.txtViewReturnPartMadeBy);
            txtViewPartReturnDate = (TextView) view.findViewById(R.id.txtViewPartReturnDate);
            txtViewReturnQty = (TextView) view.findViewById(R.id.txtViewReturnQty);
            txtViewReturnUnitPrice = (TextView) view.findViewById(R.id.txtViewReturnUnitPrice);
            txtViewReturnTotalPrice = (TextView) view.findViewById(R.id.txtViewReturnTotalPrice);
            txtViewCommentsOnCondition = (TextView) view.findViewById(R.id.txtViewCommentsOnCondition);
            // The remove button is backed by the view id imgbtnDelete, and the edit button by
            // imgbtnEdit.
            imageButtonRemove = (ImageButton) view.findViewById(R.id.imgbtnDelete);
            imageButtonEdit = (ImageButton) view.findViewById(R.id.imgbtnEdit);

        }
    }


}
