package com.ellalia.activity;
import android.app.Dialog;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import com.ellalia.ActBase2;
import com.ellalia.App;
import com.ellalia.R;
import com.ellalia.adapter.ViewAllSecondAdapter;
import com.ellalia.interfaces.onCancelButtonClickListener;
import com.ellalia.model.InvoiceData;
import com.ellalia.model.warrantyCode.ListWarrantyCode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds the invoice rows in arrayInvoiceDetail that dialogTeamDetail edits in place; adapter2 and
 * adapter4 are refreshed after a save.
 */
public class ActViewFullDetail extends ActBase2 implements onCancelButtonClickListener{
    TextView txtModel, txtSerial, txtDateSold, txtQuantity, txtUnitCost, txtDiscount, txtDiscountCost, txtVat, txtEmpID;
    public static onCancelButtonClickListener onCancelButtonClickListener;
    /**
     * Spinner positions are used as indexes into this list, so stringArrayListWarrantyCode must
     * hold its descriptions in the same order.
     */
    List<ListWarrantyCode> getArrayListWarrantyCode = new ArrayList<ListWarrantyCode>();
    ArrayList<String>stringArrayListWarrantyCode = new ArrayList<>();
    /**
     * These hold the last warranty code and description picked in the spinner; Save copies them
     * into the invoice row.
     */
    String sWarrantyCode, sWarrantyDescription;
    ViewAllSecondAdapter adapter2, adapter4;
    ArrayList<InvoiceData> arrayInvoiceDetail;
    /**
     * Gates the discount, discount-amount and VAT-percent watchers. The quantity and unit cost
     * watchers recalculate regardless of it.
     */
    boolean editableFlag = false;


    /**
     * Opens a fullscreen dialog to view and edit the invoice row at position. arrayInvoiceDetail,
     * flag and that row's division_flag must be non-null, and position must be a valid index, or
     * this throws before the dialog shows. Cost fields are recalculated as the user types, and
     * Save writes the edited values back into the row.
     */
    public void dialogTeamDetail(final int position, String flag) {

        final Dialog dialogDetail = new Dialog(ActViewFullDetail.this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        dialogDetail.setContentView(R.layout.dialog_viewall_team_detail_edittext);
        // Keeps the soft keyboard hidden when the dialog opens, although several fields are
        // editable.
        dialogDetail.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        LinearLayout titleLayout = dialogDetail.findViewById(R.id.titleLayout);
        final EditText etModel = dialogDetail.findViewById(R.id.etModel);
        App.fonts.editFontRegular(etModel);
        final EditText etTitle = dialogDetail.findViewById(R.id.etTitle);
        App.fonts.editFontRegular(etTitle);
        TextView txtEmpID = dialogDetail.findViewById(R.id.txtEmpID);
        etModel.setFilters(new InputFilter[]{App.commonFilterText()});
         etModel.setEnabled(false);
        final EditText etSerial = dialogDetail.findViewById(R.id.etSerial);
        App.fonts.editFontRegular(etSerial);
        etSerial.setFilters(new InputFilter[]{App.commonFilterText()});
         etSerial.setEnabled(false);
        final EditText etPart = dialogDetail.findViewById(R.id.etPart);
        App.fonts.editFontRegular(etPart);
        etSerial.setFilters(new InputFilter[]{App.commonFilterText()});
        EditText etDateSold = dialogDetail.findViewById(R.id.etDateSold);
        App.fonts.editFontRegular(etDateSold);
        etDateSold.setFilters(new InputFilter[]{App.commonFilterText()});
        EditText etWarrantyCode = dialogDetail.findViewById(R.id.etWarrantyCode);
        App.fonts.editFontRegular(etWarrantyCode);
        etWarrantyCode.setFilters(new InputFilter[]{App.commonFilterText()});

        Spinner spinner_select_type = dialogDetail.findViewById(R.id.spinnerWarrantyCode);
        // The warranty codes are read from App.sharePreference under "ArraylistWarrantyCode", and
        // their descriptions fill the spinner.
        getArrayListWarrantyCode = App.sharePreference.getArrayListWarrantyCode("ArraylistWarrantyCode");
        for(int i=0; i<getArrayListWarrantyCode.size(); i++){
            stringArrayListWarrantyCode.add(getArrayListWarrantyCode.get(i).getWarrantyDescription());
        }
        // Create an ArrayAdapter and set it to the spinner
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.spinner_select_type, stringArrayListWarrantyCode);
        arrayAdapter.setDropDownViewResource(R.layout.spinner_select_type);
        spinner_select_type.setAdapter(arrayAdapter);

        int warranty_code = getIndex(spinner_select_type, sWarrantyDescription);
        spinner_select_type.setSelection(warranty_code);

        final EditText etQuantity = dialogDetail.findViewById(R.id.etQuantity);
        App.fonts.editFontRegular(etQuantity);
        etQuantity.setEnabled(false);
        final EditText etUnitCost = dialogDetail.findViewById(R.id.etUnitCost);
        App.fonts.editFontRegular(etUnitCost);
         final EditText etEmpID = dialogDetail.findViewById(R.id.etEmpID);
         App.fonts.editFontRegular(etEmpID);


         // Only a non-empty price_edit other than "0" unlocks unit cost and employee id; null,
         // empty and "0" all lock them. The flag and division_flag checks below can override this.
         String price_edit = arrayInvoiceDetail.get(position).price_edit;
         if (price_edit!=null && price_edit.length()>0){
             if (price_edit.equalsIgnoreCase("0")){
                 etUnitCost.setEnabled(false);
                 txtEmpID.setEnabled(false);
                 etEmpID.setEnabled(false);
             }else {
                 txtEmpID.setEnabled(true);
                 etEmpID.setEnabled(true);
                 etUnitCost.setEnabled(true);

             }
         }else {
             txtEmpID.setEnabled(false);
             etEmpID.setEnabled(false);
             etUnitCost.setEnabled(false); }

        final EditText etDiscount = dialogDetail.findViewById(R.id.etDiscount);
        App.fonts.editFontRegular(etDiscount);
        final EditText etDiscountCost = dialogDetail.findViewById(R.id.etDiscountCost);
        App.fonts.editFontRegular(etDiscountCost);
        final EditText etVatPercent = dialogDetail.findViewById(R.id.etVatPercent);
        App.fonts.editFontRegular(etVatPercent);
        final EditText etVat = dialogDetail.findViewById(R.id.etVat);
        App.fonts.editFontRegular(etVat);
        etVat.setEnabled(false);
        final EditText etTotalCharge = dialogDetail.findViewById(R.id.etTotalCharge);
        App.fonts.editFontRegular(etTotalCharge);
        etTotalCharge.setEnabled(false);
        TextView txtModel = dialogDetail.findViewById(R.id.txtModel);
        App.fonts.textFontRegular(txtModel);
        TextView txtSerial = dialogDetail.findViewById(R.id.txtSerial);
        App.fonts.textFontRegular(txtSerial);
        TextView txtPart = dialogDetail.findViewById(R.id.txtPart);
        App.fonts.textFontRegular(txtPart);
        TextView txtFailureCode = dialogDetail.findViewById(R.id.txtFailureCode);
        App.fonts.textFontRegular(txtFailureCode);
        TextView txtDateSold = dialogDetail.findViewById(R.id.txtDateSold);
        App.fonts.textFontRegular(txtDateSold);
        TextView txtOriginalInvoice= dialogDetail.findViewById(R.id.txtOriginalInvoice3);
        App.fonts.textFontRegular(txtOriginalInvoice);
        TextView txtWarrantyCode = dialogDetail.findViewById(R.id.txtWarrrantyCode);
        App.fonts.textFontRegular(txtWarrantyCode);
        TextView txtQuantity = dialogDetail.findViewById(R.id.txtQuantity);
        App.fonts.textFontRegular(txtQuantity);
        TextView txtUnitCost = dialogDetail.findViewById(R.id.txtUnitCost);
        App.fonts.textFontRegular(txtUnitCost);
         TextView txtDiscount = dialogDetail.findViewById(R.id.txtDiscount);
         App.fonts.textFontRegular(txtDiscount);
         TextView txtDiscountCost = dialogDetail.findViewById(R.id.txtDiscountCost);
         App.fonts.textFontRegular(txtDiscountCost);
         TextView txtVat = dialogDetail.findViewById(R.id.txtVatPercent);
         App.fonts.textFontRegular(txtVat);
         TextView txtVatCost = dialogDetail.findViewById(R.id.txtVat);
         App.fonts.textFontRegular(txtVatCost);
         TextView txtEmpIDTitle = dialogDetail.findViewById(R.id.txtEmpID);
         App.fonts.textFontRegular(txtEmpIDTitle);
         TextView txtTotalCharge = dialogDetail.findViewById(R.id.txtTotalCharge);
         App.fonts.textFontRegular(txtTotalCharge);
         TextView txtCancel = dialogDetail.findViewById(R.id.txtCancel);
         App.fonts.textFontRegular(txtCancel);
         final TextView txtSave = dialogDetail.findViewById(R.id.txtSave);
         App.fonts.textFontRegular(txtSave);
        final TextView txtAddSparePartsNote = dialogDetail.findViewById(R.id.txtAddSparePartsNote);
        txtAddSparePartsNote.setVisibility(View.GONE);

        // The fields are filled before any TextWatcher is attached further down, so these setText
        // calls cause no recalculation. The quantity and unit cost watchers have no focus check,
        // so attaching them first would recompute the totals as the dialog opens.
        etModel.setText(arrayInvoiceDetail.get(position).model_number);
        etSerial.setText(arrayInvoiceDetail.get(position).serial_number);
        etPart.setText(arrayInvoiceDetail.get(position).part_number);
        etDateSold.setText(arrayInvoiceDetail.get(position).date_sold);
        etQuantity.setText(arrayInvoiceDetail.get(position).quantity);
        etUnitCost.setText(arrayInvoiceDetail.get(position).unit_price);
         etDiscount.setText(arrayInvoiceDetail.get(position).discount);
        etDiscountCost.setText(arrayInvoiceDetail.get(position).discount_cost);
        etVatPercent.setText(arrayInvoiceDetail.get(position).vat);
        etVat.setText(arrayInvoiceDetail.get(position).vat_cost);


        etEmpID.setText(arrayInvoiceDetail.get(position).emp_id);
        etTotalCharge.setText(""+arrayInvoiceDetail.get(position).price);

        // Create an ArrayAdapter and set it to the spinner
        ArrayAdapter<String> arrayAdapter2 = new ArrayAdapter<String>(getApplicationContext(), R.layout.spinner_select_type, stringArrayListWarrantyCode);
        arrayAdapter2.setDropDownViewResource(R.layout.spinner_select_type);
        spinner_select_type.setAdapter(arrayAdapter2);
        // The row's own warranty description decides the final selection, replacing the one chosen
        // from sWarrantyDescription above.
        int warranty_code2 = getIndex(spinner_select_type, arrayInvoiceDetail.get(position).warranty_descriptions);
        spinner_select_type.setSelection(warranty_code2);

        // Flags "1" and "4" make the whole form read-only, overriding the price_edit choice above.
        if(flag.equals("1")||flag.equals("4")) {
            etModel.setEnabled(false);
            etSerial.setEnabled(false);
            etPart.setEnabled(false);
            etDateSold.setEnabled(false);
            spinner_select_type.setClickable(false);
            spinner_select_type.setEnabled(false);
            etQuantity.setEnabled(false);
            etUnitCost.setEnabled(false);
            etDiscount.setEnabled(false);
            etDiscountCost.setEnabled(false);
            etVatPercent.setEnabled(false);
            etVat.setEnabled(false);
            etEmpID.setEnabled(false);
            etTotalCharge.setEnabled(false);
        }

        // This runs after the read-only block. For a division row, quantity and unit cost
        // therefore become editable again even when flag is "1" or "4", while employee id and part
        // number stay locked. Only division rows show the title layout.
        if (arrayInvoiceDetail.get(position).division_flag.equals("1")){
            titleLayout.setVisibility(View.VISIBLE);
            etQuantity.setEnabled(true);
            etUnitCost.setEnabled(true);
            etEmpID.setEnabled(false);
            etPart.setEnabled(false);
        }else {
            titleLayout.setVisibility(View.GONE); }

        String title = arrayInvoiceDetail.get(position).item_description;
        etTitle.setText(title);

        spinner_select_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Here position is the spinner row, shadowing the invoice row index. It indexes
                // getArrayListWarrantyCode, which lines up because the spinner strings were built
                // from that list in the same order.
                sWarrantyCode = getArrayListWarrantyCode.get(position).getWarrantyCode();
                sWarrantyDescription = getArrayListWarrantyCode.get(position).getWarrantyDescription();
                Log.d("WarrantyCode: ", sWarrantyCode);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }

        });

        txtCancel.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialogDetail.dismiss();

                }
            });

        txtSave.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Save is disabled at once to block repeated taps. Every path that returns without
                // dismissing must re-enable it, as the validation branches below do.
                txtSave.setClickable(false);
                // The row is overwritten before validation runs. A save rejected below still
                // leaves the edited values in arrayInvoiceDetail.
                arrayInvoiceDetail.get(position).warrenty_code = sWarrantyCode;
                arrayInvoiceDetail.get(position).warranty_descriptions = sWarrantyDescription;
                arrayInvoiceDetail.get(position).quantity = etQuantity.getText().toString().trim();
                arrayInvoiceDetail.get(position).unit_price = etUnitCost.getText().toString().trim();
                arrayInvoiceDetail.get(position).discount = etDiscount.getText().toString().trim();
                arrayInvoiceDetail.get(position).discount_cost = etDiscountCost.getText().toString().trim();
                arrayInvoiceDetail.get(position).vat = etVatPercent.getText().toString().trim();
                arrayInvoiceDetail.get(position).emp_id = etEmpID.getText().toString().trim();
                arrayInvoiceDetail.get(position).vat_cost = etVat.getText().toString().trim();
                arrayInvoiceDetail.get(position).price = etTotalCharge.getText().toString().trim();
                arrayInvoiceDetail.get(position).item_description = etTitle.getText().toString().trim();
                arrayInvoiceDetail.get(position).part_number = etPart.getText().toString().trim();
                // The check uses the untrimmed text. A part number of only spaces passes here,
                // although the value stored above was trimmed to empty.
                if (etPart.getText().toString().equals(""))
                {
                    Toast.makeText(getApplicationContext(), "Part number can't be empty", Toast.LENGTH_SHORT)
                            .show();
                    txtSave.setClickable(true);
                }
                else if (etTitle.getText().toString().equals(""))
                {
                    Toast.makeText(getApplicationContext(), "Description can't be empty", Toast.LENGTH_SHORT)
                            .show();
                    txtSave.setClickable(true);
                }else {

                    if (arrayInvoiceDetail.get(position).division_flag.equals("1")){
                        try {
                            // An empty quantity counts as 0 and is rejected. Text that does not
                            // parse as an int throws and is caught below, and the save goes on
                            // without a quantity check.
                            String quantity = (etQuantity.getText().toString().equals("")?"0":etQuantity.getText().toString());

                            int qty = Integer.parseInt(quantity);
                            if (qty<1){
                                Toast.makeText(getApplicationContext(), "Please enter quantity", Toast.LENGTH_SHORT)
                                        .show();
                                txtSave.setClickable(true);
                                return;
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }

                    // The dialog is dismissed first. Then whichever of adapter2 and adapter4 exist
                    // are refreshed, and the row index is passed to asyncUpdateNote.
                    dialogDetail.dismiss();
                    if (adapter2!=null)
                        adapter2.notifyDataSetChanged();
                    if (adapter4!=null)
                        adapter4.notifyDataSetChanged();
                    asyncUpdateNote(position);
                }
            }
        });

        // Recalculates discount cost, VAT and total when the discount percentage changes
        etDiscount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only typing in this field triggers a recalculation. The watchers below write
                // into one another's fields with setText. This focus check keeps those
                // programmatic writes from firing a second watcher and looping back.
                if (etDiscount.hasFocus()) {
                    if (editableFlag){
                        if (s != null && s.length() > 0) {

                            // This watcher rounds to one decimal, while the others keep two. Unit
                            // cost 25, quantity 3, discount 10 and VAT 15 give a discount of 7.5,
                            // VAT of 10.125 shown as 10.1, and a total of 77.625 shown as 77.6.
                            DecimalFormat df = new DecimalFormat("#.#");
                            double discount = 0;
                            if (etDiscount.getText().toString().trim().length() > 0) {
                                discount = Double.parseDouble(etDiscount.getText().toString().trim());
                            }
                            double vatPercent = 0;
                            if (etVatPercent.getText().toString().trim().length() > 0) {
                                vatPercent = Double.parseDouble(etVatPercent.getText().toString().trim());
                            }

                            if (vatPercent > 0) //  There is vat
                            {
                                double total = 0;
                                if (etUnitCost.getText().toString().length() > 0) {
                                    total = Double.parseDouble(etUnitCost.getText().toString().trim()) * Double.parseDouble(etQuantity.getText().toString().trim());
                                } else {
                                    total = 0 * Double.parseDouble(etQuantity.getText().toString().trim());
                                }

                                // VAT is charged on the amount left after the discount. The
                                // discount and VAT fields show rounded values, while the total is
                                // built from the unrounded ones.
                                if (discount > 0) {
                                    double discountCost = discount * total / 100;

                                    double disCosst = 0;
                                    disCosst = Double.valueOf(df.format(discountCost));
                                    etDiscountCost.setText(String.valueOf(disCosst));
                                    double totalCost = total - discountCost;
                                    double vatCost = vatPercent * totalCost / 100;
                                    etVat.setText("" + Double.valueOf(df.format(vatCost)));
                                    double finalTotoal = Double.valueOf(df.format((totalCost + vatCost)));
                                    etTotalCharge.setText("" + finalTotoal);
                                } else {
                                    // Without discount
                                    double vatCost = vatPercent * total / 100;
                                    etVat.setText("" + Double.valueOf(df.format(vatCost)));
                                    double finalTotoal = Double.valueOf(df.format((total + vatCost)));
                                    etTotalCharge.setText("" + finalTotoal);
                                }
                            } else {
                                double total = 0;
                                if (etUnitCost.getText().toString().length() > 0) {
                                    total = Double.parseDouble(etUnitCost.getText().toString().trim()) * Double.parseDouble(etQuantity.getText().toString().trim());
                                } else {
                                    total = 0 * Double.parseDouble(etQuantity.getText().toString().trim());
                                }
                                double discountCost = discount * total / 100;
                                Log.d("Discount: ", "" + discountCost);
                                etDiscountCost.setText("" + Double.valueOf(df.format(discountCost)));
                                etTotalCharge.setText("" + Double.valueOf(df.format(total - discountCost)));

                            }
                        } else {
                            // An emptied discount means no discount: VAT and total are rebuilt
                            // from the full amount, and the discount amount is reset.
                            double total = 0;
                            if (etUnitCost.getText().toString().length() > 0) {
                                total = Double.parseDouble(etUnitCost.getText().toString().trim()) * Double.parseDouble(etQuantity.getText().toString().trim());
                            } else {
                                total = 0 * Double.parseDouble(etQuantity.getText().toString().trim());
                            }
                            DecimalFormat df = new DecimalFormat("#.#");
                            double vatPercent = 0;
                            if (etVatPercent.getText().toString().trim().length() > 0) {
                                vatPercent = Double.parseDouble(etVatPercent.getText().toString().trim());
                            }
                            double vatCost = vatPercent * total / 100;
                            etVat.setText("" + Double.valueOf(df.format(vatCost)));
                            double finalTotal = (total + vatCost);
                            etTotalCharge.setText("" + Double.valueOf(df.format(finalTotal)));
                            // The literal keeps two zeros, unlike computed values, which pass
                            // through Double and print as 0.0.
                            etDiscountCost.setText("0.00");
                        }
                    }
                }
            }
        });
        // Recalculates discount percentage, VAT and total when the discount amount changes
        etDiscountCost.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (etDiscountCost.hasFocus()) {
                    if (editableFlag){
                        DecimalFormat df = new DecimalFormat("#.##");
                        if (s != null && s.length() > 0) {
                            double discountCost = Double.parseDouble(s.toString());
                            double total = 0;
                            if (etUnitCost.getText().toString().length() > 0) {
                                total = Double.parseDouble(etUnitCost.getText().toString().trim()) * Double.parseDouble(etQuantity.getText().toString().trim());
                            } else {
                                total = 0 * Double.parseDouble(etQuantity.getText().toString().trim());
                            }
                            // The percentage is the amount's share of the gross total, so 15 off a
                            // total of 60 gives 25.0. A discount amount of 0 changes no other
                            // field.
                            if (discountCost > 0) {
                                double discount = discountCost / total * 100;
                                double vatPercent = 0;
                                if (etVatPercent.getText().toString().trim().length() > 0) {
                                    vatPercent = Double.parseDouble(etVatPercent.getText().toString().trim());
                                }
                                Log.d("came Discount", "" + discount);
                                // etDiscount has no focus at this point, so this write does not
                                // re-run its watcher.
                                etDiscount.setText("" + Double.valueOf(df.format(discount)));
                                double newTotal = total - discountCost;
                                double vatCost = vatPercent * newTotal / 100;
                                etVat.setText("" + Double.valueOf(df.format(vatCost)));
                                double finalTotoal = Double.valueOf(df.format((newTotal + vatCost)));
                                etTotalCharge.setText("" + finalTotoal);

                            }
                        } else {
                            // Clearing the amount resets only the percentage; VAT and total keep
                            // their previous values.
                            etDiscount.setText("0.00");
                        }
                    }
                }

            }
        });
        // Recalculates discount cost, VAT and total when the VAT percentage changes
        etVatPercent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (etVatPercent.hasFocus()) {

                    if (editableFlag){
                        if (s != null && s.length() > 0) {
                            DecimalFormat df = new DecimalFormat("#.##");
                            double discount = 0;
                            if (etDiscount.getText().toString().trim().length() > 0) {
                                discount = Double.parseDouble(etDiscount.getText().toString().trim());
                            }
                            double vatPercent = 0;
                            if (etVatPercent.getText().toString().trim().length() > 0) {
                                vatPercent = Double.parseDouble(etVatPercent.getText().toString().trim());
                            } else {
                                // Reached only when the text is all whitespace, since the outer
                                // check already ruled out empty; VAT percent then stays 0.
                                etVat.setText("");
                            }
                            double total = 0;
                            if (etUnitCost.getText().toString().length() > 0) {
                                total = Double.parseDouble(etUnitCost.getText().toString().trim()) * Double.parseDouble(etQuantity.getText().toString().trim());
                            } else {
                                total = 0 * Double.parseDouble(etQuantity.getText().toString().trim());
                            }

                            if (discount > 0) {
                                double discountCost = discount * total / 100;

                                etDiscountCost.setText("" + Double.valueOf(df.format(discountCost)));
                                double totalCost = total - discountCost;
                                double vatCost = vatPercent * totalCost / 100;
                                etVat.setText("" + Double.valueOf(df.format(vatCost)));
                                double finalTotoal = Double.valueOf(df.format((totalCost + vatCost)));
                                etTotalCharge.setText("" + finalTotoal);
                            } else {
                                // Without discount
                                double vatCost = vatPercent * total / 100;
                                etVat.setText("" + Double.valueOf(df.format(vatCost)));
                                double finalTotoal = Double.valueOf(df.format((total + vatCost)));
                                etTotalCharge.setText("" + finalTotoal);
                            }

                        } else {
                            // An emptied VAT percent means no VAT, so the total falls back to the
                            // amount after any discount.
                            etVat.setText("" + "0");
                            double total = 0;
                            if (etUnitCost.getText().toString().length() > 0) {
                                total = Double.parseDouble(etUnitCost.getText().toString().trim()) * Double.parseDouble(etQuantity.getText().toString().trim());
                            } else {
                                total = 0 * Double.parseDouble(etQuantity.getText().toString().trim());
                            }
                            double vatCost = 0;
                            DecimalFormat df = new DecimalFormat("#.##");
                            double discount = 0;
                            if (etDiscount.getText().toString().trim().length() > 0) {
                                discount = Double.parseDouble(etDiscount.getText().toString().trim());
                            }
                            if (discount > 0) {
                                double discountCost = discount * total / 100;
                                etDiscountCost.setText("" + Double.valueOf(df.format(discountCost)));
                                double newTotal = total - discountCost;
                                vatCost = 0 * newTotal / 100;
                                etVat.setText("" + Double.valueOf(df.format(vatCost)));
                                double finalTotoal = Double.valueOf(df.format((newTotal + vatCost)));
                                etTotalCharge.setText("" + finalTotoal);

                            } else {
                                vatCost = 0 * total / 100;
                                etVat.setText("" + Double.valueOf(df.format(vatCost)));
                                double finalTotal = total + vatCost;
                                etTotalCharge.setText("" + Double.valueOf(df.format(finalTotal)));
                            }

                        }
                    }
                }
            }
        });

        // Recalculates all costs when the quantity changes
        etQuantity.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Unlike the discount and VAT watchers, this one checks neither focus nor
                // editableFlag, so any change to the quantity text recalculates. VAT here is
                // charged on the gross total, not on the discounted amount. Unit cost 20, quantity
                // 5, discount 10 and VAT 15 give 100 - 10 + 15 = 105, where the other watchers
                // would give 90 + 13.5 = 103.5.
                if (s != null && s.length() > 0) {
                    try {
                        DecimalFormat df = new DecimalFormat("#.##");
                        double total = Double.parseDouble(etUnitCost.getText().toString().trim()) * Double.parseDouble(s.toString());
                        etTotalCharge.setText("" + Double.valueOf(df.format(total)));
                        double discount = Double.parseDouble(etDiscount.getText().toString().trim());
                        double vatPercent = Double.parseDouble(etVatPercent.getText().toString().trim());
                        double discountCost = discount * total / 100;
                        etDiscountCost.setText("" + Double.valueOf(df.format(discountCost)));
                        double vatCost = total * vatPercent / 100;
                        etVat.setText("" + Double.valueOf(df.format(vatCost)));
                        double finalTotal = total - discountCost + vatCost;
                        etTotalCharge.setText("" + Double.valueOf(df.format(finalTotal)));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        });

        // Recalculates all costs when the unit cost changes
        etUnitCost.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Any non-empty unit cost recalculates discount amount, VAT and total, with VAT
                // charged on the discounted amount.
                if (s != null && s.length() > 0) {
                    DecimalFormat df = new DecimalFormat("#.##");
                    double discount = 0;
                    if (etDiscount.getText().toString().trim().length() > 0) {
                        discount = Double.parseDouble(etDiscount.getText().toString().trim());
                    }
                    double vatPercent = 0;
                    if (etVatPercent.getText().toString().trim().length() > 0) {
                        vatPercent = Double.parseDouble(etVatPercent.getText().toString().trim());
                    }
                    double total = 0;
                    if (etUnitCost.getText().toString().length() > 0) {
                        total = Double.parseDouble(etUnitCost.getText().toString().trim()) * Double.parseDouble(etQuantity.getText().toString().trim());
                    } else {
                        total = 0 * Double.parseDouble(etQuantity.getText().toString().trim());
                    }

                    if (discount > 0) {
                        double discountCost = discount * total / 100;

                        etDiscountCost.setText("" + Double.valueOf(df.format(discountCost)));
                        double totalCost = total - discountCost;
                        double vatCost = vatPercent * totalCost / 100;
                        etVat.setText("" + Double.valueOf(df.format(vatCost)));
                        double finalTotoal = Double.valueOf(df.format((totalCost + vatCost)));
                        etTotalCharge.setText("" + finalTotoal);
                    } else {
                        // Without discount
                        double vatCost = vatPercent * total / 100;
                        etVat.setText("" + Double.valueOf(df.format(vatCost)));
                        double finalTotoal = Double.valueOf(df.format((total + vatCost)));
                        etTotalCharge.setText("" + finalTotoal);
                    }
                } else {
                    // With unit cost cleared the total is 0, so every derived field becomes 0. The
                    // try covers the quantity parse when that field is empty or not a number.
                    try {
                        double total = 0 * Double.parseDouble(etQuantity.getText().toString().trim());
                        DecimalFormat df = new DecimalFormat("#.##");
                        double vatCost = 0;
                        double discount = 0;
                        if (etDiscount.getText().toString().trim().length() > 0) {
                            discount = Double.parseDouble(etDiscount.getText().toString().trim());
                        }
                        if (discount > 0) {
                            double discountCost = discount * total / 100;
                            etDiscountCost.setText("" + Double.valueOf(df.format(discountCost)));
                            double newTotal = total - discountCost;
                            vatCost = 0 * newTotal / 100;
                            etVat.setText("" + Double.valueOf(df.format(vatCost)));
                            double finalTotoal = Double.valueOf(df.format((newTotal + vatCost)));
                            etTotalCharge.setText("" + finalTotoal);

                        } else {
                            vatCost = 0 * total / 100;
                            etVat.setText("" + Double.valueOf(df.format(vatCost)));
                            double finalTotal = total + vatCost;
                            etTotalCharge.setText("" + Double.valueOf(df.format(finalTotal)));
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        });

        // The dialog is shown only after every listener is attached, so no input reaches the form
        // before its watchers exist.
        dialogDetail.show();
    }

}
