/*
 * Drives the return-parts screen opened from the work-order list: the form arrives filled from the
 * product's part, the remaining fields are typed, a row is added and submitted, and the returned
 * row is then deleted through a confirmation dialog. Server state is read from its scrapParts
 * array and screen state from the list's adapter.
 */
package com.ellalia;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.ellalia.activity.ActAddReturnParts;
import com.ellalia.activity.ActMain;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class ReturnPartsTest extends AppTestBase {

    @Test
    public void returnedPartIsAddedListedAndDeleted() throws Exception {
        ActMain main = openWorkOrders();
        shown(main).findViewById(R.id.relReturnParts).performClick();
        // The intent the main screen started is reused, so the screen gets the same extras as in
        // the app.
        ActAddReturnParts screen = Robolectric.buildActivity(ActAddReturnParts.class, shadowOf(main).getNextStartedActivity()).setup().get();
        EditText total = screen.findViewById(R.id.edittextReturnTotalPrice);
        // The part added for the product fills the form: one capacitor at 12.50
        waitFor(() -> total.getText().toString().equals("12.5"));

        ((EditText) screen.findViewById(R.id.edittextInstalledMadeBy)).setText("Cool Air");
        ((EditText) screen.findViewById(R.id.edittextReturnMadeBy)).setText("Cool Air");
        ((EditText) screen.findViewById(R.id.edittextPartReturnDate)).setText("2026-12-17");
        ((EditText) screen.findViewById(R.id.edittextCommentsOnCondition)).setText("Bulged");
        RecyclerView list = screen.findViewById(R.id.recycleReturnParts);
        screen.findViewById(R.id.btnAddReturnParts).performClick();
        // Kept so the wait below can tell the locally added row from the list rebuilt with the
        // server's rows, which has a new adapter.
        RecyclerView.Adapter<?> added = list.getAdapter();
        screen.findViewById(R.id.btnSubmit).performClick();
        waitFor(() -> server.data.getAsJsonArray("scrapParts").size() == 1);
        // The list as the server sends it back, whose row carries its scrap id
        waitFor(() -> list.getAdapter() != added && count(list) == 1);
        assertEquals("CAP-45", server.data.getAsJsonArray("scrapParts").get(0).getAsJsonObject().get("part_number").getAsString());

        // Deleting needs the scrap id of the server's row, hence the wait for the reloaded list
        // above.
        row(list, 0).findViewById(R.id.imgbtnDelete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The server entry goes first, then the list empties when it reloads.
        waitFor(() -> server.data.getAsJsonArray("scrapParts").size() == 0);
        waitFor(() -> count(list) == 0);
    }
}
