/*
 * Drives the spare-parts picker for product 801 with model and serial passed in: three parts and
 * one service item load, the plus button raises a quantity only up to the stock on hand, a search
 * narrows the part list, and the chosen lines are saved together as one server entry. The server's
 * productSpareParts already holds one entry, so the new one is expected at index 1.
 */
package com.ellalia;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ellalia.activity.ActAddSpareParts;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SparePartsForProductTest extends AppTestBase {

    /** The row of the list that shows the part number, laid out so that it can be tapped. */
    private static View row(RecyclerView list, String partNumber) {
        // Rows are bound only after measure and layout; 1000×4000 leaves room for every row.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        // The view showing the part number is a direct child of its row, so its parent is the row.
        return ((View) find(list, partNumber).getParent());
    }

    /**
     * Clicks the same view the given number of times; zero clicks nothing.
     */
    private static void tap(View row, int id, int times) {
        for (int i = 0; i < times; i++) {
            row.findViewById(id).performClick();
        }
    }

    @Test
    public void chosenPartsAndServiceItemAreSavedForTheProduct() throws Exception {
        logInAndOpenMain();
        Intent intent = new Intent().setClassName("com.ellalia", ActAddSpareParts.class.getName()).putExtra("woId", "501")
                .putExtra("productId", "801").putExtra("modelnumber", "SPL-24").putExtra("serialnumber", "SN-801");
        ActAddSpareParts screen = Robolectric.buildActivity(ActAddSpareParts.class, intent).setup().get();
        RecyclerView parts = screen.findViewById(R.id.recycleSpareParts);
        RecyclerView services = screen.findViewById(R.id.recycleServiceItems);
        waitFor(() -> count(parts) == 3 && count(services) == 1);

        // Two compressors are on hand: a third is refused
        View compressor = row(parts, "CMP-24K");
        // Three taps with two compressors on hand leave the amount at 2.0: the third is ignored.
        tap(compressor, R.id.imgPlus, 3);
        assertEquals("2.0", ((TextView) compressor.findViewById(R.id.txtAmount)).getText().toString());

        ((EditText) screen.findViewById(R.id.etSpareParts)).setText("45 uF");
        // Searching "45 uF" leaves only the capacitor in the list.
        screen.findViewById(R.id.search).performClick();
        waitFor(() -> count(parts) == 1);
        tap(row(parts, "CAP-45"), R.id.imgPlus, 2);
        // The service item has its own list and is picked separately from the parts.
        tap(row(services, "SRV-VISIT"), R.id.imgPlus, 1);

        screen.findViewById(R.id.txSeletedItems).performClick();
        // The compressor chosen before the search stays selected, so three lines are listed: two
        // parts and the service item.
        assertEquals(3, count(screen.findViewById(R.id.recycleSelectedItems)));
        screen.findViewById(R.id.txtAdd).performClick();
        // The save has landed once a second entry appears next to the existing one.
        waitFor(() -> server.data.getAsJsonArray("productSpareParts").size() == 2);

        JsonObject saved = server.data.getAsJsonArray("productSpareParts").get(1).getAsJsonObject();
        assertEquals("801", saved.get("product_id").getAsString());
        JsonArray lines = saved.getAsJsonArray("parts");
        assertEquals(3, lines.size());
        assertEquals("CMP-24K", lines.get(0).getAsJsonObject().get("partNumber").getAsString());
        // The compressor is saved with the capped quantity of 2, and the capacitor with its two
        // taps.
        assertEquals(2, lines.get(0).getAsJsonObject().get("quantity").getAsInt());
        assertEquals(2, lines.get(1).getAsJsonObject().get("quantity").getAsInt());
        assertEquals("SRV-VISIT", lines.get(2).getAsJsonObject().get("partNumber").getAsString());
        // The service line carries its cost center as well as its part number.
        assertEquals("CC-100", lines.get(2).getAsJsonObject().get("cost_center").getAsString());
    }
}
