package com.ellalia;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;

import com.ellalia.activity.ActUpdateWarrantyAndDiscountForAllSpareItems;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import org.junit.Test;
import org.robolectric.Robolectric;

public class InvoicesTest extends AppTestBase {

    @Test
    public void warrantyAndDiscountReachEverySpareItemOfTheInvoice() throws Exception {
        logInAndOpenMain();
        waitFor(() -> App.sharePreference.getArrayListWarrantyCode("ArraylistWarrantyCode") != null);
        // What the invoice screen keeps before it starts this one
        App.sharePreference.setPref("sp_additional_invoice", "0");
        App.sharePreference.setPref("sp_invoiceId", "2201");
        App.sharePreference.setPref("sp_workorderId", "502");
        ActUpdateWarrantyAndDiscountForAllSpareItems screen = Robolectric.buildActivity(ActUpdateWarrantyAndDiscountForAllSpareItems.class,
                new Intent().setClassName("com.ellalia", ActUpdateWarrantyAndDiscountForAllSpareItems.class.getName())).setup().get();

        ((Spinner) screen.findViewById(R.id.spinnerWarrantyCode)).setSelection(3);
        shadowOf(screen.getMainLooper()).idle();
        ((EditText) screen.findViewById(R.id.etDiscount)).setText("10");
        screen.findViewById(R.id.txtSave).performClick();
        waitFor(() -> shadowOf(screen).getResultCode() == Activity.RESULT_OK);

        JsonArray lines = server.data.getAsJsonArray("invoices").get(0).getAsJsonObject().getAsJsonArray("lines");
        for (JsonElement line : lines) {
            boolean spare = line.getAsJsonObject().get("type").getAsString().equals("P");
            assertEquals(spare ? "W2" : "", line.getAsJsonObject().get("warranty_code").getAsString());
            assertEquals(spare ? "10" : "0", line.getAsJsonObject().get("discount").getAsString());
        }
    }
}
