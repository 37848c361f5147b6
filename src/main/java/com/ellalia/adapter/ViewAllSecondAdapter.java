/*
 * Shows the details of each invoice line in one row per InvoiceData: model, serial, sale date,
 * warranty, quantity, prices, discount, VAT, total and employee. The holder looks up each text
 * view once and applies the app's fonts, and binding only copies field values into those views
 * without formatting them.
 */
package com.ellalia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ellalia.App;
import com.ellalia.R;
import com.ellalia.model.InvoiceData;

import java.util.ArrayList;

public class ViewAllSecondAdapter extends RecyclerView.Adapter<ViewAllSecondAdapter.MyViewHolder> {

    Context context;
    ArrayList<InvoiceData> arrayInvoiceData;

    public ViewAllSecondAdapter(Context context, ArrayList<InvoiceData> arrayInvoiceData) {
        this.context = context;
        this.arrayInvoiceData = arrayInvoiceData;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row__viewall_second, parent, false);
        return (new MyViewHolder(view));
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        try {
            // Fields are shown as stored; for the cost columns, the *_show fields are the ones
            // displayed.
            holder.txtModel.setText(arrayInvoiceData.get(position).model_number);
            holder.txtSerial.setText(arrayInvoiceData.get(position).serial_number);
            holder.txtDateSold.setText(arrayInvoiceData.get(position).date_sold);
            holder.txtWarrantyCode.setText(arrayInvoiceData.get(position).warranty_descriptions);
            holder.txtQuantity.setText(arrayInvoiceData.get(position).quantity);
            holder.txtUnitCost.setText(arrayInvoiceData.get(position).unit_price_show);
            holder.txtDiscount.setText(arrayInvoiceData.get(position).discount_show);
            holder.txtDiscountCost.setText(arrayInvoiceData.get(position).discount_cost_show);
            holder.txtVat.setText(arrayInvoiceData.get(position).vat_cost_show);
            // Appending an empty string turns price_show into text whatever its declared type, so
            // setText receives a CharSequence.
            holder.txtTotalCharges.setText(arrayInvoiceData.get(position).price_show+"");
            holder.txtEmployeeID.setText(arrayInvoiceData.get(position).emp_id);
        } catch (Exception e) {
            // An exception partway through is printed and swallowed, so fields set before it show
            // their new text and the rest keep what they had.
            e.printStackTrace();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position gives every row its own view type, so a holder is only reused for
        // the same position.
        return position;
    }

    @Override
    public int getItemCount() {
        return arrayInvoiceData.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView txtModel, txtSerial, txtFailureMode, txtDateSold, txtOriginalInvoice, txtWarrantyCode, txtQuantity, txtUnitCost, txtDiscount,  txtDiscountCost, txtVat, txtTotalCharges, txtEmployeeID;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            // Each view is looked up once here instead of on every bind, and each gets the app's
            // regular font.
            txtModel = itemView.findViewById(R.id.txtModel);
            App.fonts.textFontRegular(txtModel);
            txtSerial = itemView.findViewById(R.id.txtSerial);
            App.fonts.textFontRegular(txtSerial);
            txtFailureMode = itemView.findViewById(R.id.txtFailureMode);
            App.fonts.textFontRegular(txtFailureMode);
            txtDateSold = itemView.findViewById(R.id.txtDateSold);
            App.fonts.textFontRegular(txtDateSold);
            txtOriginalInvoice = itemView.findViewById(R.id.txtOriginalInvoice);
            App.fonts.textFontRegular(txtOriginalInvoice);
            txtWarrantyCode = itemView.findViewById(R.id.txtWarrantyCode);
            App.fonts.textFontRegular(txtWarrantyCode);
            txtQuantity = itemView.findViewById(R.id.txtQuantity);
            App.fonts.textFontRegular(txtQuantity);
            txtUnitCost = itemView.findViewById(R.id.txtUnitCost);
            App.fonts.textFontRegular(txtUnitCost);
            txtDiscount = itemView.findViewById(R.id.txtDiscount);
            App.fonts.textFontRegular(txtDiscount);
            txtDiscountCost = itemView.findViewById(R.id.txtDiscountCost);
            App.fonts.textFontRegular(txtDiscountCost);
            txtVat = itemView.findViewById(R.id.txtVat);
            App.fonts.textFontRegular(txtVat);
            txtTotalCharges = itemView.findViewById(R.id.txtTotalCharges);
            App.fonts.textFontRegular(txtTotalCharges);
            txtEmployeeID = itemView.findViewById(R.id.txtEmployeeID);
            App.fonts.textFontRegular(txtEmployeeID);
        }
    }
}
