/*
 * Lists the spare parts available for a job, with a search filter and plus/minus buttons that
 * change each part's count in place. The constructor copies the full list into
 * arraySparePartsFilter and builds the static arrayPartsCount, which holds each part's
 * whole-number count at that part's index in the full list. filter rebuilds the shown list from
 * that copy. Both lists hold the same SparePart objects, so counts changed on a filtered row are
 * still there after the search is cleared. Each click handler writes the new count to the
 * SparePart, to arrayPartsCount and to the row's amount text.
 */
package com.ellalia.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ellalia.App;
import com.ellalia.R;
import com.ellalia.interfaces.onItemEditListenerOfMTNdescription;
import com.ellalia.interfaces.onItemPlusAndMinusClickListener;
import com.ellalia.model.SparePart;

import java.util.ArrayList;
import java.util.Locale;

public class SparePartsAdapter extends RecyclerView.Adapter<SparePartsAdapter.MyViewHolder> {

    Context context;
    ArrayList<SparePart> arraySpareParts;
    ArrayList<SparePart> arraySparePartsFilter;
    private onItemEditListenerOfMTNdescription onItemEditListenerOfMTNdescription;
    private onItemPlusAndMinusClickListener onItemPlusAndMinusClickListener;
    /**
     * Static, so each new adapter replaces the counts of the previous one, and other classes can
     * read it without a reference to the adapter.
     */
    public static ArrayList<Integer> arrayPartsCount;

    public SparePartsAdapter(Context context, ArrayList<SparePart> arraySpareParts, onItemEditListenerOfMTNdescription onItemEditListenerOfMTNdescription, onItemPlusAndMinusClickListener onItemPlusAndMinusClickListener) {
        this.context = context;
        this.arraySpareParts = arraySpareParts;
        this.onItemEditListenerOfMTNdescription = onItemEditListenerOfMTNdescription;
        this.onItemPlusAndMinusClickListener = onItemPlusAndMinusClickListener;

        arrayPartsCount = new ArrayList<>();

        for (int i=0; i<this.arraySpareParts.size(); i++){
            // Parts flagged isUpdate start again at a count of 1; the others keep their count cut
            // to a whole number.
            if (this.arraySpareParts.get(i).isUpdate) {
                arrayPartsCount.add(i, 1);
                this.arraySpareParts.get(i).count=1;
            } else {
                arrayPartsCount.add(i, (int)this.arraySpareParts.get(i).count);
            }
        }

        arraySparePartsFilter = new ArrayList<>();
        arraySparePartsFilter.addAll(this.arraySpareParts);

        Log.d("TAG_COUNT_ARRAY: ", String.valueOf(arrayPartsCount.size()));
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_spare_parts, parent, false);
        return (new MyViewHolder(view));
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        holder.txtPartNo.setText(arraySpareParts.get(position).partNumber);
        holder.txtDescription.setText(arraySpareParts.get(position).ItemDesc);
        holder.txtQuantity.setText(arraySpareParts.get(position).onHandQty);
        holder.txtPrice.setText(arraySpareParts.get(position).unit_price);
        holder.txtAmount.setText(""+arraySpareParts.get(position).count);

        holder.imgMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The count is cut to a whole number first and never goes below 0: 2.5 becomes 2,
                // then 1, and 0 stays 0.
                float count = (int)arraySpareParts.get(holder.getAdapterPosition()).count;
                if (count != 0) {
                    count = count - 1;
                }
                int subSerialIndex = 0;
                // arrayPartsCount follows the full list, while the shown row may sit at another
                // index after filtering, so the part is found by partNumber. The first match wins,
                // and index 0 is used when nothing matches.
                for (int j=0; j<arraySparePartsFilter.size(); j++){
                    if (arraySparePartsFilter.get(j).partNumber.equals(arraySpareParts.get(holder.getAdapterPosition()).partNumber)){
                        subSerialIndex = j;
                        break;
                    }
                }
                arraySpareParts.get(holder.getAdapterPosition()).count = count;
                arrayPartsCount.set(subSerialIndex, (int)count);
                holder.txtAmount.setText(""+count);
            }
        });

        holder.imgPlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike minus, the fraction is kept here: 2.5 becomes 3.5 on the part and 3 in
                // arrayPartsCount, and the text shows "3.5".
                float count = arraySpareParts.get(holder.getAdapterPosition()).count + 1;
                int subSerialIndex = 0;
                for (int j=0; j<arraySparePartsFilter.size(); j++){
                    if (arraySparePartsFilter.get(j).partNumber.equals(arraySpareParts.get(holder.getAdapterPosition()).partNumber)){
                        subSerialIndex = j;
                        break;
                    }
                }
                arraySpareParts.get(holder.getAdapterPosition()).count = count;
                arrayPartsCount.set(subSerialIndex, (int)count);
                holder.txtAmount.setText(""+count);
            }
        });

        holder.txtDescription.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener gets the shown list and may change it, so every row is redrawn
                // afterwards.
                onItemEditListenerOfMTNdescription.onItemEdit(holder.getAdapterPosition(), arraySpareParts);
                SparePartsAdapter.this.notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return arraySpareParts.size();
    }

    /**
     * Both the search and the part fields are lower-cased, so matching ignores case. An empty
     * search restores every part from the copy, in its original order.
     */
    public void filter(String strSearch) {
        String str = strSearch.toLowerCase(Locale.getDefault());
        // arraySpareParts is the same list object passed to the constructor, so clearing and
        // refilling it also changes the caller's list.
        arraySpareParts.clear();
        if (str.length() == 0) {
            arraySpareParts.addAll(arraySparePartsFilter);
            SparePartsAdapter.this.notifyDataSetChanged();
        } else {
            for (SparePart wp : arraySparePartsFilter) {
                if (wp.partNumber.toLowerCase()
                        .contains(str) || wp.ItemDesc.toLowerCase()
                        .contains(str)) {
                    arraySpareParts.add(wp);
                }
            }
        }
        SparePartsAdapter.this.notifyDataSetChanged();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView txtPartNo, txtDescription, txtQuantity, txtPrice,txtAmount;
        ImageView imgPlus, imgMinus;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

            txtPartNo = itemView.findViewById(R.id.txtPartNo);
            App.fonts.textFontRegular(txtPartNo);

            txtDescription = itemView.findViewById(R.id.txtDescription);
            App.fonts.textFontRegular(txtDescription);

            txtQuantity = itemView.findViewById(R.id.txtQuantity);
            App.fonts.textFontRegular(txtQuantity);

            txtPrice = itemView.findViewById(R.id.txtPrice);
            App.fonts.textFontRegular(txtPrice);

            txtAmount = itemView.findViewById(R.id.txtAmount);
            App.fonts.textFontSemiBold(txtAmount);

            imgPlus = itemView.findViewById(R.id.imgPlus);
            imgMinus = itemView.findViewById(R.id.imgMinus);
        }
    }
}
