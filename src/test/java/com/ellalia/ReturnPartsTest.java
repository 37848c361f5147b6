package com.ellalia;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.ellalia.activity.ActAddReturnParts;
import com.ellalia.model.WorkOrder;
import com.ellalia.model.WorkOrderProduct;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;

public class ReturnPartsTest extends AppTestBase {

    @Test
    public void returnedPartIsAddedListedAndDeleted() throws Exception {
        logInAndOpenMain();
        // What the work-order screen keeps for the work order on screen, and sends
        WorkOrder workOrder = new WorkOrder();
        workOrder.work_order_id = "501";
        App.sharePreference.saveArrayListWorkOrderDetails(new ArrayList<>(Collections.singletonList(workOrder)), "ArraylistWorkOrderDetails");
        App.sharePreference.setPref("lastPos", "0");
        WorkOrderProduct product = new WorkOrderProduct();
        product.product_id = "801";
        product.serial_number = "SN-801";
        product.model_number = "SPL-24";
        product.productName = "Split AC 24000 BTU";
        Intent intent = new Intent().setClassName("com.ellalia", ActAddReturnParts.class.getName())
                .putStringArrayListExtra("arraylistSerialNumber", new ArrayList<>(Collections.singletonList("SN-801")))
                .putExtra("arraylistProducts", new ArrayList<>(Collections.singletonList(product)));
        ActAddReturnParts screen = Robolectric.buildActivity(ActAddReturnParts.class, intent).setup().get();
        EditText total = screen.findViewById(R.id.edittextReturnTotalPrice);
        // The part added for the product fills the form: one capacitor at 12.50
        waitFor(() -> total.getText().toString().equals("12.5"));

        ((EditText) screen.findViewById(R.id.edittextInstalledMadeBy)).setText("Cool Air");
        ((EditText) screen.findViewById(R.id.edittextReturnMadeBy)).setText("Cool Air");
        ((EditText) screen.findViewById(R.id.edittextPartReturnDate)).setText("2026-12-17");
        ((EditText) screen.findViewById(R.id.edittextCommentsOnCondition)).setText("Bulged");
        screen.findViewById(R.id.btnAddReturnParts).performClick();
        screen.findViewById(R.id.btnSubmit).performClick();
        waitFor(() -> server.data.getAsJsonArray("scrapParts").size() == 1);
        RecyclerView list = screen.findViewById(R.id.recycleReturnParts);
        waitFor(() -> count(list) == 1);
        assertEquals("CAP-45", server.data.getAsJsonArray("scrapParts").get(0).getAsJsonObject().get("part_number").getAsString());

        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        list.getChildAt(0).findViewById(R.id.imgbtnDelete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> server.data.getAsJsonArray("scrapParts").size() == 0);
        waitFor(() -> count(list) == 0);
    }
}
