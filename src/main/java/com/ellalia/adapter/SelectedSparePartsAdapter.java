/*
 * Shows the parts already chosen for a job as editable rows, and sends every quantity change and
 * plus/minus tap to an EditSelectedItems listener. Each bind fills the row from the SparePart at
 * that position. For spare parts, it also replaces the quantity EditText's watcher, so typing
 * writes the new count into this list and into ActAddSpareParts.arraySelectedParts at the same
 * index. Both lists are read at the same index, so they must keep the same order and length for an
 * edit to land on the right part. Plus and minus taps do not change the count here; the listener
 * decides what happens.
 */
package com.ellalia.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ellalia.App;
import com.ellalia.R;
import com.ellalia.activity.ActAddSpareParts;
import com.ellalia.interfaces.EditSelectedItems;
import com.ellalia.model.SparePart;

import java.util.ArrayList;

public class SelectedSparePartsAdapter extends RecyclerView.Adapter<SelectedSparePartsAdapter.MyViewHolder> {

    Context context;
    public ArrayList<SparePart> arraySpareParts;
    ArrayList<SparePart> arraySparePartsFilter;
    /**
     * Receives typed quantity changes and plus/minus taps; the caller decides what follows from
     * them.
     */
    EditSelectedItems editSelectedItems;

    public SelectedSparePartsAdapter(Context context, ArrayList<SparePart> arraySpareParts, EditSelectedItems editSelectedItems) {
        this.context = context;
        this.arraySpareParts = arraySpareParts;

        arraySparePartsFilter = new ArrayList<>();
        arraySparePartsFilter.addAll(this.arraySpareParts);

        this.editSelectedItems = editSelectedItems;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_add_spare_parts3, parent, false);
        return (new MyViewHolder(view));
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        holder.txtSerialNo.setText(arraySpareParts.get(position).LOT_SERIAL_NUMBER);
        holder.txtPartNo.setText(arraySpareParts.get(position).partNumber);
        holder.txtDescription.setText(arraySpareParts.get(position).ItemDesc);
        holder.txtPrice.setText(arraySpareParts.get(position).unit_price);

        float countt = arraySpareParts.get(position).count;

        // The watcher this holder got on an earlier bind is detached before setText, otherwise
        // filling in this row's count would fire it and write the text into the part it was bound
        // to before.
        if (holder.quantityWatcher != null) {
            holder.edtQuantity.removeTextChangedListener(holder.quantityWatcher);
        }

        // Only rows with isSparePart "1" get an editable quantity; the others show the count cut
        // to a whole number, so a count of 2.5 shows as "2".
        if (arraySpareParts.get(position).isSparePart.equals("1")){
            holder.edtQuantity.setVisibility(View.VISIBLE);
            holder.txtQuantity.setVisibility(View.GONE);
            holder.edtQuantity.setText(""+arraySpareParts.get(position).count);
        } else {
            holder.edtQuantity.setVisibility(View.GONE);
            holder.txtQuantity.setVisibility(View.VISIBLE);
            holder.txtQuantity.setText(""+(int)arraySpareParts.get(position).count);
        }

        // This watcher is added after the setText above, so the text filled in by code never
        // reaches it; only the user's edits do.
        holder.quantityWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String txt = s.toString();
                // An empty field is ignored, so the stored count stays as it was while the user
                // clears the field and types again.
                if(txt!=null && txt.length()>0){
                    String hand = "";
                    // The on-hand quantity string is cut at its first dot and parsed as a whole
                    // number, so "12.000" becomes 12. A null or empty value counts as 0.
                    if (arraySpareParts.get(holder.getAdapterPosition()).onHandQty != null && arraySpareParts.get(holder.getAdapterPosition()).onHandQty.length() >0){
                        String onHand = arraySpareParts.get(holder.getAdapterPosition()).onHandQty;
                        hand = onHand.indexOf(".") >= 0 ? onHand.substring(0, onHand.indexOf(".")) : onHand;
                    } else {
                        hand = "0";
                    }
                    int onHandQuantity = Integer.parseInt(hand);
                    float count;
                    try {
                        // Input that is not a number, such as a lone ".", leaves the count
                        // unchanged.
                        count = Float.parseFloat(s.toString());
                    } catch (NumberFormatException e) {
                        return;
                    }
                    // Stock is checked only when division_flag is "0" and the row is a spare part.
                    // With 5 on hand, "7" is rejected, "4.5" is accepted because its whole part 4
                    // is within stock, and nothing is accepted when stock is 0. A rejected value
                    // stays in the field but is not stored.
                    if ((arraySpareParts.get(holder.getAdapterPosition()).division_flag.equals("0") && arraySpareParts.get(holder.getAdapterPosition()).isSparePart.equals("1")) && ((int) (count) > onHandQuantity || onHandQuantity == 0)){
                        // quantity exceeds the stock on hand: keep the previous count
                    } else {
                        // The watcher reads the holder's current adapter position at edit time,
                        // not the position it was bound with.
                        ActAddSpareParts.arraySelectedParts.get(holder.getAdapterPosition()).count = count;
                        arraySpareParts.get(holder.getAdapterPosition()).count = count;
                        editSelectedItems.onEdittextChangeListner(holder.getAdapterPosition(),arraySpareParts.get(holder.getAdapterPosition()), count);
                    }

                }
            }
        };
        holder.edtQuantity.addTextChangedListener(holder.quantityWatcher);

        holder.imgMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // true marks a minus tap and false a plus tap; the current count is passed so the
                // listener can work out the new one.
                editSelectedItems.onSelectedItemEdit(true,arraySpareParts.get(holder.getAdapterPosition()), arraySpareParts.get(holder.getAdapterPosition()).count, holder.getAdapterPosition());
            }
        });

        holder.imgPlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editSelectedItems.onSelectedItemEdit(false,arraySpareParts.get(holder.getAdapterPosition()), arraySpareParts.get(holder.getAdapterPosition()).count, holder.getAdapterPosition());
            }
        });

    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position makes every row its own view type, so a holder is only reused for
        // the same position.
        return position;
    }

    @Override
    public int getItemCount() {
        return arraySpareParts.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView txtPartNo, txtDescription, txtQuantity, txtPrice,txtSerialNo;
        ImageView imgPlus, imgMinus, imgSparePart;
        EditText edtQuantity;
        /**
         * Kept on the holder so the next bind can remove exactly the watcher this one attached.
         */
        TextWatcher quantityWatcher;
        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            txtSerialNo = itemView.findViewById(R.id.txtSerialNo);
            // A marquee-ellipsized TextView only scrolls while it is selected, which lets long
            // serial numbers scroll.
            txtSerialNo.setSelected(true);
            App.fonts.textFontRegular(txtSerialNo);

            txtPartNo = itemView.findViewById(R.id.txtPartNo);
            App.fonts.textFontRegular(txtPartNo);

            txtDescription = itemView.findViewById(R.id.txtDescription);
            App.fonts.textFontRegular(txtDescription);

            txtQuantity = itemView.findViewById(R.id.txtQuantity);
            App.fonts.textFontSemiBold(txtQuantity);

            txtPrice = itemView.findViewById(R.id.txtPrice);
            App.fonts.textFontRegular(txtPrice);

            imgSparePart = itemView.findViewById(R.id.imgSparePart);
            edtQuantity = itemView.findViewById(R.id.edtQuantity);

            imgPlus = itemView.findViewById(R.id.imgPlus);
            imgMinus = itemView.findViewById(R.id.imgMinus);
        }
    }
}
