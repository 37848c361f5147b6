/*
 * Lists spare parts with a stepper on each row that lets the user pick a quantity, and keeps a
 * shared selection list in step with those picks. Each bind fills the row and attaches minus and
 * plus listeners that change the SparePart's count and quantityByUser, redraw the amount text and
 * copy the new count into the static ActAddSpareParts.arraySelectedParts, matched by inventoryId.
 * Plus is capped by the whole part of onHandQty and adds the part to the selection when it is
 * absent; minus only updates entries already selected. filter narrows the shown list in place from
 * a full copy, and updateAll swaps in new data and rebuilds that copy.
 */
package com.ellalia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ellalia.App;
import com.ellalia.R;
import com.ellalia.activity.ActAddSpareParts;
import com.ellalia.model.SparePart;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;

public class AddSparePartsAdapter extends RecyclerView.Adapter<AddSparePartsAdapter.MyViewHolder> {

    /**
     * The displayed list is the caller's own list, so filter clears and refills that same object.
     */
    public ArrayList<SparePart> arraySpareParts;
    /**
     * Unfiltered copy taken in the constructor and in updateAll; filter always searches this list,
     * never the shown one.
     */
    ArrayList<SparePart> arraySparePartsFilter;
    Context context;

    public AddSparePartsAdapter(Context context, ArrayList<SparePart> arraySpareParts) {
        this.context = context;
        this.arraySpareParts = arraySpareParts;
        arraySparePartsFilter = new ArrayList<>();
        arraySparePartsFilter.addAll(arraySpareParts);

    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_add_spare_parts, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        holder.txtSerialNo.setText(arraySpareParts.get(position).LOT_SERIAL_NUMBER);
        holder.txtPartNo.setText(arraySpareParts.get(position).partNumber);
        holder.txtDescription.setText(arraySpareParts.get(position).ItemDesc);
        // onHandQty is shown as the text it holds; the plus cap below parses its whole part.
        holder.txtQuantity.setText(arraySpareParts.get(position).onHandQty);
        holder.txtPrice.setText(arraySpareParts.get(position).unit_price);
        // avail_qty and count are turned into text by concatenation, so a float count of 3 shows
        // as "3.0".
        holder.txtAvailableSub.setText(arraySpareParts.get(position).avail_qty + "");
        holder.txtAmount.setText(arraySpareParts.get(position).count + "");


        holder.imgMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The fractional part picks the step size: with a fraction the amount moves by
                // 0.1, otherwise by 1. Count 2.5 has fraction 0.5 and becomes 2.4; count 3.0
                // becomes 2.0.
                float point_value = arraySpareParts.get(holder.getAdapterPosition()).count - (int) arraySpareParts.get(holder.getAdapterPosition()).count;
                // Nothing happens at zero, so this button does not take a count from 0 to a
                // negative value.
                if (arraySpareParts.get(holder.getAdapterPosition()).count > 0) {
                    float value = 0;
                    if (point_value > 0)
                        value = arraySpareParts.get(holder.getAdapterPosition()).count - 0.1f;
                    else
                        value = arraySpareParts.get(holder.getAdapterPosition()).count - 1;

                    // Rounding to one decimal with US symbols removes float drift and keeps a dot
                    // as the separator, so Float.valueOf can parse the text back; 2.5f - 0.1f
                    // comes out as "2.4".
                    DecimalFormat format3 = new DecimalFormat("#.#", DecimalFormatSymbols.getInstance(Locale.US));
                    String numberAsString3 = format3.format(value);
                    value = Float.valueOf(numberAsString3);

                    holder.txtAmount.setText(value + "");
                    // quantityByUser keeps only the whole part: 2.4 stores 2.
                    arraySpareParts.get(holder.getAdapterPosition()).quantityByUser = (int) value;
                    arraySpareParts.get(holder.getAdapterPosition()).count = value;

                    // Only parts already in the selection are updated; reaching 0 changes their
                    // count but does not take them out of the list.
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
                // Same step rule as minus: count 4.0 becomes 5.0, and count 4.3 becomes 4.4.
                float point_value = arraySpareParts.get(holder.getAdapterPosition()).count - (int) arraySpareParts.get(holder.getAdapterPosition()).count;
                float count = arraySpareParts.get(holder.getAdapterPosition()).count;
                float value2;
                if (point_value > 0) {
                    value2 = count + 0.1f;
                } else {
                    value2 = count + 1f;
                }

                DecimalFormat format3 = new DecimalFormat("#.#", DecimalFormatSymbols.getInstance(Locale.US));
                String numberAsString3 = format3.format(value2);
                value2 = Float.valueOf(numberAsString3);

                // The whole part of onHandQty is the cap, so "12.000" and "12" give 12. A null or
                // empty value gives a cap of 0.
                String qty = arraySpareParts.get(holder.getAdapterPosition()).onHandQty;
                int quantity = 0;
                if (qty != null && qty.length() > 0) {
                    String first = qty.indexOf(".") >= 0 ? qty.substring(0, qty.indexOf(".")) : qty;
                    // A whole part that is not a number makes Integer.parseInt throw
                    // NumberFormatException.
                    quantity = Integer.parseInt(first);
                }

                // The cap compares whole parts. With onHandQty "12", count 12.0 would step to 13
                // and is refused, while 11.9 steps to 12.0 and is allowed. A refused step changes
                // nothing, not even the text.
                if ((int) value2 <= quantity) {
                    arraySpareParts.get(holder.getAdapterPosition()).quantityByUser = (int) value2;
                    arraySpareParts.get(holder.getAdapterPosition()).count = value2;
                    holder.txtAmount.setText(value2 + "");

                    // When the shared list is null, the new count stays on the part but is not
                    // recorded as a selection.
                    if (ActAddSpareParts.arraySelectedParts != null) {
                        if (ActAddSpareParts.arraySelectedParts.size() > 0) {
                            boolean found = false;
                            int position = 0;
                            // The loop keeps the last match, so with duplicate inventoryIds only
                            // that entry's count is set.
                            for (int i = 0; i < ActAddSpareParts.arraySelectedParts.size(); i++) {
                                if (ActAddSpareParts.arraySelectedParts.get(i).inventoryId.equals(arraySpareParts.get(holder.getAdapterPosition()).inventoryId)) {
                                    position = i;
                                    found = true;
                                }
                            }
                            if (found) {
                                ActAddSpareParts.arraySelectedParts.get(position).count = value2;
                            } else {
                                // Adds the displayed SparePart object itself, whose count was
                                // already set above.
                                ActAddSpareParts.arraySelectedParts.add(arraySpareParts.get(holder.getAdapterPosition()));
                            }
                        } else {
                            ActAddSpareParts.arraySelectedParts.add(arraySpareParts.get(holder.getAdapterPosition()));
                        }
                    }
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return arraySpareParts.size();
    }

    /**
     * Every position is its own view type, so a recycled holder is reused only for the same
     * position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView imgSparePart, imgMinus, imgPlus;
        TextView txtPartNo, txtDescription, txtPrice, txtQuantity, txtAmount, txtSerialNo, txtAvailableSub;

        public MyViewHolder(View v) {
            super(v);
            txtSerialNo = v.findViewById(R.id.txtSerialNo);
            // Selecting the TextView lets a marquee ellipsize setting from the layout scroll a
            // long serial number.
            txtSerialNo.setSelected(true);
            App.fonts.textFontRegular(txtSerialNo);

            txtPartNo = v.findViewById(R.id.txtPartNo);
            App.fonts.textFontRegular(txtPartNo);

            txtDescription = v.findViewById(R.id.txtDescription);
            App.fonts.textFontRegular(txtDescription);

            txtQuantity = v.findViewById(R.id.txtQuantity);
            App.fonts.textFontRegular(txtQuantity);

            txtPrice = v.findViewById(R.id.txtPrice);
            App.fonts.textFontRegular(txtPrice);

            txtAvailableSub = v.findViewById(R.id.txtAvailableSub1);
            App.fonts.textFontRegular(txtAvailableSub);

            txtAmount = v.findViewById(R.id.txtAmount);
            App.fonts.textFontSemiBold(txtAmount);

            imgPlus = v.findViewById(R.id.imgPlus);
            imgMinus = v.findViewById(R.id.imgMinus);
            imgSparePart = v.findViewById(R.id.imgSparePart);
        }
    }


    /**
     * Matching is a case-insensitive substring test on partNumber or ItemDesc, and an empty query
     * restores every part. The query is lowercased with the default locale, while the fields use
     * toLowerCase() without one.
     */
    public void filter(String charText) {
        charText = charText.toLowerCase(Locale.getDefault());
        // Clearing the shown list also clears the caller's list, since they are the same object;
        // the full set survives only in arraySparePartsFilter.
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

    /**
     * Takes the new list by reference and rebuilds the copy from it, so later filters search the
     * new data.
     */
    public void updateAll(ArrayList<SparePart> arraySpareParts) {
        this.arraySpareParts = arraySpareParts;
        arraySparePartsFilter = new ArrayList<>();
        arraySparePartsFilter.addAll(this.arraySpareParts);
        notifyDataSetChanged();
    }
}
