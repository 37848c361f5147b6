/*
 * Lists spare parts for a service, each with a whole-number stepper and a product image, and
 * records the picks in the shared ActAddSpareParts.arraySelectedParts. Each bind shows part
 * number, description, price and count, and attaches minus and plus listeners. These change the
 * SparePart's count and quantityByUser and copy the count into the selection list, matched by
 * inventoryId. Plus has no upper limit and adds the part to the selection when it is absent; minus
 * stops at zero and only updates parts already selected. filter narrows the shown list in place
 * from a full copy made in the constructor.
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
import com.ellalia.activity.ActAddSpareParts;
import com.ellalia.model.SparePart;

import java.util.ArrayList;
import java.util.Locale;

public class AddSparePartsServiceAdapter extends RecyclerView.Adapter<AddSparePartsServiceAdapter.MyViewHolder> {

    /**
     * The displayed list is the caller's own list, so filter clears and refills that same object.
     */
    public ArrayList<SparePart> arraySpareParts;
    /**
     * Unfiltered copy made once in the constructor; filter always searches this list.
     */
    ArrayList<SparePart> arraySparePartsFilter;
    Context context;

    public AddSparePartsServiceAdapter(Context context, ArrayList<SparePart> arraySpareParts) {
        this.context = context;
        this.arraySpareParts = arraySpareParts;
        arraySparePartsFilter = new ArrayList<>();
        arraySparePartsFilter.addAll(arraySpareParts);

    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_add_spare_parts2, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {


        holder.txtPartNo.setText(arraySpareParts.get(position).partNumber);
        holder.txtDescription.setText(arraySpareParts.get(position).ItemDesc);
        holder.txtPrice.setText(arraySpareParts.get(position).unit_price);
        // count is a float but is shown as a whole number: 3.0 shows as "3".
        holder.txtAmount.setText((int) arraySpareParts.get(position).count + "");


        holder.imgMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Steps down by 1 only while count is above 0, so starting from a whole count it
                // stops at 0.
                if (arraySpareParts.get(holder.getAdapterPosition()).count > 0) {
                    float value = arraySpareParts.get(holder.getAdapterPosition()).count - 1;

                    holder.txtAmount.setText(((int) value) + "");
                    arraySpareParts.get(holder.getAdapterPosition()).quantityByUser = (int) value;
                    arraySpareParts.get(holder.getAdapterPosition()).count = value;

                    // Updates every selected entry with the same inventoryId, and a part that
                    // reaches 0 stays in the selection.
                    if (ActAddSpareParts.arraySelectedParts != null && ActAddSpareParts.arraySelectedParts.size() > 0) {
                        for (int i = 0; i < ActAddSpareParts.arraySelectedParts.size(); i++) {
                            if (ActAddSpareParts.arraySelectedParts.get(i).inventoryId.equals(arraySpareParts.get(holder.getAdapterPosition()).inventoryId)) {
                                ActAddSpareParts.arraySelectedParts.get(i).count = value;
                            }
                        }
                    }

                }

            }
        });

        holder.imgPlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // No stock cap is applied here, so any count can be reached by repeated taps.
                float value2 = arraySpareParts.get(holder.getAdapterPosition()).count + 1f;

                arraySpareParts.get(holder.getAdapterPosition()).quantityByUser = (int) value2;
                arraySpareParts.get(holder.getAdapterPosition()).count = value2;
                holder.txtAmount.setText(((int) value2) + "");

                if (ActAddSpareParts.arraySelectedParts != null) {
                    if (ActAddSpareParts.arraySelectedParts.size() > 0) {
                        boolean found = false;
                        int position = 0;
                        // Last match wins, so with duplicate inventoryIds only that entry is
                        // updated.
                        for (int i = 0; i < ActAddSpareParts.arraySelectedParts.size(); i++) {
                            if (ActAddSpareParts.arraySelectedParts.get(i).inventoryId.equals(arraySpareParts.get(holder.getAdapterPosition()).inventoryId)) {
                                position = i;
                                found = true;
                            }
                        }
                        if (found) {
                            ActAddSpareParts.arraySelectedParts.get(position).count = value2;
                        } else {
                            // The SparePart object itself joins the selection, carrying the count
                            // just set.
                            ActAddSpareParts.arraySelectedParts.add(arraySpareParts.get(holder.getAdapterPosition()));
                        }
                    } else {
                        ActAddSpareParts.arraySelectedParts.add(arraySpareParts.get(holder.getAdapterPosition()));
                    }
                }

            }
        });

        // Glide loads product_image asynchronously into the row's image view and ties the request
        // to the context given at construction.
        Glide.with(context).load(arraySpareParts.get(holder.getAdapterPosition()).product_image).into(holder.imgSparePart);

    }

    @Override
    public int getItemCount() {
        return arraySpareParts.size();
    }

    /**
     * Returning the position gives each row its own view type, so holders are not shared between
     * positions.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView imgSparePart, imgMinus, imgPlus;
        TextView txtPartNo, txtDescription, txtPrice, txtAmount;

        public MyViewHolder(View v) {
            super(v);

            txtPartNo = v.findViewById(R.id.txtPartNo);
            App.fonts.textFontRegular(txtPartNo);

            txtDescription = v.findViewById(R.id.txtDescription);
            App.fonts.textFontRegular(txtDescription);

            txtPrice = v.findViewById(R.id.txtPrice);
            App.fonts.textFontRegular(txtPrice);

            txtAmount = v.findViewById(R.id.txtAmount);
            App.fonts.textFontSemiBold(txtAmount);

            imgPlus = v.findViewById(R.id.imgPlus);
            imgMinus = v.findViewById(R.id.imgMinus);
            imgSparePart = v.findViewById(R.id.imgSparePart);
        }
    }


    public void filter(String charText) {
        charText = charText.toLowerCase(Locale.getDefault());
        // Clearing the shown list clears the caller's list as well; only arraySparePartsFilter
        // keeps every part.
        arraySpareParts.clear();

        if (charText.length() == 0) {
            arraySpareParts.addAll(arraySparePartsFilter);
            notifyDataSetChanged();
        } else {
            for (SparePart temp : arraySparePartsFilter) {
                if (temp.partNumber.toLowerCase().contains(charText) || temp.ItemDesc.toLowerCase().contains(charText)) {
                    arraySpareParts.add(temp);
                }
            }
        }

        notifyDataSetChanged();

    }


}
