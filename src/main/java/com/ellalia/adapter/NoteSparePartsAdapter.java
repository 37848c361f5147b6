/*
 * Shows spare parts as rows, each with a selection checkbox, editable defective-part and made-in
 * fields, and a second checkbox with its own image. It keeps two running cost totals for the
 * selected rows: one for type "P" and one for type "SERV". A row bound already marked selected
 * adds its cost on its first bind only, and an identity set records which rows have been counted.
 * Toggling the checkbox adds or subtracts that row's cost, then reports the row position and both
 * totals to the listener given at construction. Tapping the name or the image toggles the checkbox
 * through the same path.
 */
package com.ellalia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ellalia.App;
import com.ellalia.R;
import com.ellalia.interfaces.onItemCheckedListner;
import com.ellalia.model.AddedSapreParts;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

public class NoteSparePartsAdapter extends RecyclerView.Adapter<NoteSparePartsAdapter.MyViewHolder> {

    Context context;
    public List<AddedSapreParts> arraySpareParts;
    /**
     * Cost times quantity of the "P" row computed most recently; only scratch space, since the
     * running sum lives in pFinal.
     */
    private float pTemp = 0f;
    /**
     * Running sum of cost times quantity over the selected "P" rows, shared by every row's
     * listener and sent out on each toggle.
     */
    private float pFinal = 0f;
    /**
     * Scratch product and running sum for "SERV" rows, kept separately from the "P" totals.
     */
    private float servTemp = 0f;
    private float servFinal = 0f;
    /**
     * Rows whose preselected cost is already in the totals, compared by object identity, so
     * rebinding the same object after scrolling does not add it twice; two distinct objects with
     * equal contents are each counted.
     */
    private final Set<AddedSapreParts> countedParts = Collections.newSetFromMap(new IdentityHashMap<AddedSapreParts, Boolean>());
    private onItemCheckedListner onItemCheckedListner;

    /**
     * Keeps the caller's list itself, so later changes to that list show up in getItemCount and
     * binding.
     */
    public NoteSparePartsAdapter(Context context, List<AddedSapreParts> arraySpareParts, com.ellalia.interfaces.onItemCheckedListner onItemCheckListner) {
        this.context = context;
        this.arraySpareParts = arraySpareParts;
        this.onItemCheckedListner = onItemCheckListner;
    }

    @Override
    public NoteSparePartsAdapter.MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {


        View itemView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.row__note_spare_parts, viewGroup, false);

        return new NoteSparePartsAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        final AddedSapreParts addedSapreParts = arraySpareParts.get(position);


        // Label is part number, a dash, then description; e.g. number 100 and description Filter
        // give "100-Filter".
        String spareName = addedSapreParts.getPart_number() + "-" + addedSapreParts.getItem_description();

        holder.txtSparePartName.setText(spareName);

        // Selection arrives as the exact string "true"; any other value, including a different
        // case, shows the row unchecked. For a selected row, countedParts.add both tests and marks
        // the object, so its cost enters the totals only on that object's first bind.
        if (addedSapreParts.getSelected().equals("true")) {
            //total cost
            if (addedSapreParts.getSpare_type() == null || !countedParts.add(addedSapreParts)) {
                // No type, or this part's cost is already in the totals.
            } else if (addedSapreParts.getSpare_type().equalsIgnoreCase("P")) {
                // Cost and quantity are strings, trimmed before parsing; e.g. cost "12.5" and
                // quantity " 2" add 25 to pFinal. A non-numeric string makes Float.parseFloat
                // throw NumberFormatException, and spare types other than P or SERV add nothing.
                float spareCost = Float.parseFloat(addedSapreParts.getSpare_cost().trim());
                float spareQuantity = Float.parseFloat(addedSapreParts.getSpare_quantity().trim());
                pTemp = spareCost * spareQuantity;
                pFinal = pTemp + pFinal;
            } else if (addedSapreParts.getSpare_type().equalsIgnoreCase("SERV")) {
                float spareCost = Float.parseFloat(addedSapreParts.getSpare_cost().trim());
                float spareQuantity = Float.parseFloat(addedSapreParts.getSpare_quantity().trim());
                servTemp = spareCost * spareQuantity;
                servFinal = servTemp + servFinal;
            }
            // The box state is set here, before this bind attaches its own change listener below.
            holder.checkSelection.setChecked(true);
            holder.imgSpareParts.setImageDrawable(context.getResources().getDrawable(R.drawable.right_active, context.getTheme()));
        } else {
            holder.checkSelection.setChecked(false);
            holder.imgSpareParts.setImageDrawable(context.getResources().getDrawable(R.drawable.right_inactive, context.getTheme()));
        }

        holder.defectiveParts.setText(addedSapreParts.getDefectivePart());
        holder.madeIn.setText(addedSapreParts.getMadein());

        // Checking adds the row's cost times quantity to the matching total, and unchecking
        // subtracts the same product, so checking then unchecking leaves the totals where they
        // were; e.g. cost 10 and quantity 3 move pFinal by 30 each way. Either way the listener
        // gets the position captured at bind time and both current totals.
        holder.checkSelection.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                if (b) {

                    if (addedSapreParts.getSpare_type() != null) {

                        if (addedSapreParts.getSpare_type().equalsIgnoreCase("P")) {
                            float spareCost = Float.parseFloat(addedSapreParts.getSpare_cost().trim());
                            float spareQuantity = Float.parseFloat(addedSapreParts.getSpare_quantity().trim());
                            pTemp = spareCost * spareQuantity;
                            pFinal = pTemp + pFinal;
                        } else if (addedSapreParts.getSpare_type().equalsIgnoreCase("SERV")) {
                            float spareCost = Float.parseFloat(addedSapreParts.getSpare_cost().trim());
                            float spareQuantity = Float.parseFloat(addedSapreParts.getSpare_quantity().trim());
                            servTemp = spareCost * spareQuantity;
                            servFinal = servTemp + servFinal;
                        }
                    }


                    // Calling setChecked with the state the box already has does not fire this
                    // change listener again.
                    holder.checkSelection.setChecked(true);
                    holder.imgSpareParts.setImageDrawable(context.getResources().getDrawable(R.drawable.right_active, context.getTheme()));
                    onItemCheckedListner.onItemChecked(position, pFinal, servFinal);
                } else {

                    if (addedSapreParts.getSpare_type() != null) {

                        if (addedSapreParts.getSpare_type().equalsIgnoreCase("P")) {
                            float spareCost = Float.parseFloat(addedSapreParts.getSpare_cost().trim());
                            float spareQuantity = Float.parseFloat(addedSapreParts.getSpare_quantity().trim());
                            pTemp = spareCost * spareQuantity;
                            pFinal = pFinal - pTemp;
                        } else if (addedSapreParts.getSpare_type().equalsIgnoreCase("SERV")) {
                            float spareCost = Float.parseFloat(addedSapreParts.getSpare_cost().trim());
                            float spareQuantity = Float.parseFloat(addedSapreParts.getSpare_quantity().trim());
                            servTemp = spareCost * spareQuantity;
                            servFinal = servFinal - servTemp;
                        }
                    }


                    holder.checkSelection.setChecked(false);
                    holder.imgSpareParts.setImageDrawable(context.getResources().getDrawable(R.drawable.right_inactive, context.getTheme()));
                    onItemCheckedListner.onItemChecked(position, pFinal, servFinal);
                }
            }
        });


        // Name and image taps go through performClick, so they toggle the box and run the cost
        // logic above.
        holder.txtSparePartName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                holder.checkSelection.performClick();
            }
        });

        holder.imgSpareParts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                holder.checkSelection.performClick();
            }
        });


        // The image tap toggles the second checkbox, not the selection checkbox.
        holder.imgLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                holder.checkboxLogin.performClick();
            }
        });

        // This second box only swaps the row's imgSpareParts drawable; it leaves the totals and
        // the selection checkbox as they are.
        holder.checkboxLogin.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                if (b) {

                    holder.checkboxLogin.setChecked(true);
                    holder.imgSpareParts.setImageDrawable(context.getResources().getDrawable(R.drawable.right_active, context.getTheme()));
                } else {

                    holder.checkboxLogin.setChecked(false);
                    holder.imgSpareParts.setImageDrawable(context.getResources().getDrawable(R.drawable.right_inactive, context.getTheme()));
                }
            }
        });


    }

    @Override
    public int getItemCount() {
        return arraySpareParts.size();
    }

    /**
     * Reads straight from the shared list, so the result reflects any edits made to that item.
     */
    public AddedSapreParts getNoteSapre(int position) {
        return arraySpareParts.get(position);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        public EditText defectiveParts;
        public EditText madeIn;
        public CheckBox checkSelection;
        TextView txtSparePartName;
        LinearLayout linearMain;
        ImageView imgSpareParts;

        private ImageView imgLogin;
        private CheckBox checkboxLogin;

        /**
         * Fonts are applied once per holder, when it is created, not on every bind.
         */
        public MyViewHolder(View itemView) {
            super(itemView);


            txtSparePartName = itemView.findViewById(R.id.txtSparePartName);
            App.fonts.textFontRegular(txtSparePartName);

            defectiveParts = itemView.findViewById(R.id.defectiveParts);
            App.fonts.textFontRegular(defectiveParts);

            madeIn = itemView.findViewById(R.id.madeIn);
            App.fonts.textFontRegular(madeIn);

            checkSelection = itemView.findViewById(R.id.checkSelection);
            linearMain = itemView.findViewById(R.id.linearMain);

            imgSpareParts = itemView.findViewById(R.id.imgSpareParts);

            imgLogin = itemView.findViewById(R.id.logincheckimage);
            checkboxLogin = itemView.findViewById(R.id.logincheckbox);


        }
    }

    /**
     * Using the position as the view type gives each row its own type, so RecyclerView only reuses
     * a holder for the same position and inflates a new one for every other position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }
}
