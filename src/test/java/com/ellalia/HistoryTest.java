/*
 * Drives ActMain's history screen against ApiServer. Each test logs in and opens the history
 * entry. It checks the invoice list and its totals, search and reset, the separate estimate list,
 * MTN rows that open ActInventory, and the work order details that open
 * ActWorkOrderUpdateTestInHistory. A row's button is clicked after a layout pass binds the row.
 * The intent that the click started is read from ActMain's shadow and used to build the next
 * screen. The main field shared by openHistory and tap means openHistory has to run first.
 */
package com.ellalia;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.ellalia.activity.ActInventory;
import com.ellalia.activity.ActMain;
import com.ellalia.activity.ActViewFullDetail;
import com.ellalia.activity.ActWorkOrderUpdateTestInHistory;

import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class HistoryTest extends AppTestBase {

    /**
     * Set by openHistory; tap reads the next started activity from it, so calling tap before
     * openHistory throws NullPointerException.
     */
    private ActMain main;

    /** Logs in and opens the history, once its invoices (the first tab) are there. */
    private View openHistory() throws Exception {
        main = logInAndOpenMain();
        View history = open(main, R.id.txtGenerate);
        RecyclerView invoices = history.findViewById(R.id.recycleInvoice);
        waitFor(() -> count(invoices) > 0);
        return history;
    }

    /** Taps a button of a row of the list, as the user does, and returns the screen that it starts. */
    private Intent tap(RecyclerView list, int position, int button) {
        // Clicks the button inside the row directly. The inherited two-argument tap instead sends
        // touch events to the list.
        row(list, position).findViewById(button).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    private static void pickDate(View field, int day) {
        field.performClick();
        // The cast assumes the click opened a DatePickerDialog; its months are zero-based, so 11
        // is the twelfth month.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(2026, 11, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs what the choice posted to the main looper before the next field or button is used.
        shadowOf(field.getContext().getMainLooper()).idle();
    }

    @Test
    public void invoicesWithTheirTotalsSearchAndReset() throws Exception {
        View history = openHistory();
        RecyclerView invoices = history.findViewById(R.id.recycleInvoice);
        assertEquals(2, count(invoices));
        // The rejected invoice is a warranty one (SDW), the approved one a cash call (SDC), each with 15 % VAT
        View totals = history.findViewById(R.id.linearBottom);
        // The totals arrive after the list, hence the wait; they add up as 1092.5 + 198.38 =
        // 1290.88.
        waitFor(() -> "1290.88 SAR".equals(text(totals, R.id.txtTotalAmount2)));
        assertEquals("1092.5 SAR", text(totals, R.id.txtWarrantyTotal2));
        assertEquals("198.38 SAR", text(totals, R.id.txtCashcallTotal2));

        ((EditText) history.findViewById(R.id.etSearch)).setText("SDW");
        history.findViewById(R.id.txtSearch).performClick();
        // The search for SDW keeps only the warranty invoice, so the count drops from 2 to 1.
        waitFor(() -> count(invoices) == 1);
        // With the search box emptied, the tab shows every invoice again, and a tap opens the one shown
        ((EditText) history.findViewById(R.id.etSearch)).setText("");
        history.findViewById(R.id.txtInvoice).performClick();
        assertEquals("2201", tap(invoices, 0, R.id.txtPreview).getStringExtra("invoiceId"));

        // Dates that leave out the MTN of the 10th are gone after the reset: the next search finds it
        RecyclerView mtns = history.findViewById(R.id.recycleMtn);
        // A new adapter instance is taken as the sign that the MTN list was reloaded, because its
        // item count need not change.
        RecyclerView.Adapter<?> first = mtns.getAdapter();
        pickDate(history.findViewById(R.id.etDateFrom), 11);
        pickDate(history.findViewById(R.id.etDateTo), 31);
        history.findViewById(R.id.txtReset).performClick();
        // The reset has to both restore the two invoices and rebuild the MTN list before the
        // date-free search starts.
        waitFor(() -> count(invoices) == 2 && mtns.getAdapter() != first);
        RecyclerView.Adapter<?> reset = mtns.getAdapter();
        history.findViewById(R.id.txtSearch).performClick();
        waitFor(() -> mtns.getAdapter() != reset);

        Intent detail = tap(invoices, 0, R.id.txtPreview);
        // The from extra tells the detail screen that it was opened from the history.
        assertEquals("history", detail.getStringExtra("from"));
        ActViewFullDetail screen = Robolectric.buildActivity(ActViewFullDetail.class, detail).setup().get();
        RecyclerView lines = screen.findViewById(R.id.recycleSecond);
        // Invoice 2201 has three lines; the header joins the prefix, the number and the status.
        waitFor(() -> count(lines) == 3);
        assertEquals("SDC-2201 - Approved", text(screen, R.id.txtInvoiceNo2));
    }

    @Test
    public void estimatesHaveTheirOwnList() throws Exception {
        // Generating from the work order's estimate list first makes the server hold invoice 2203
        // as an estimate.
        generate(openFromWorkOrder(true));
        View history = openHistory();
        RecyclerView estimates = history.findViewById(R.id.recyclerEstimate);
        waitFor(() -> count(estimates) == 1);
        history.findViewById(R.id.txtEstimate).performClick();
        assertEquals(View.VISIBLE, estimates.getVisibility());
        Intent detail = tap(estimates, 0, R.id.txtPreview);
        assertEquals("2203", detail.getStringExtra("invoiceId"));
        // The isEstimate extra is the string "1", not a boolean.
        assertEquals("1", detail.getStringExtra("isEstimate"));

        // A search that finds only the estimate leaves no invoice listed
        ((EditText) history.findViewById(R.id.etSearch)).setText("EST");
        history.findViewById(R.id.txtSearch).performClick();
        RecyclerView invoices = history.findViewById(R.id.recycleInvoice);
        // count returns -1 when there is no adapter, so this waits for an empty adapter rather
        // than a missing one.
        waitFor(() -> count(invoices) == 0);
    }

    @Test
    public void anMtnOpensItsParts() throws Exception {
        // A request with no parts is listed beside the others
        server.data.getAsJsonArray("mtns").add(JsonParser.parseString("{\"mtn_no\": \"MTN-1002\", \"request_on\": \"2026-12-12\", \"techid\": \"17\", "
                + "\"epn\": \"Package unit 5 TR\", \"work_order_id\": \"502\", \"warehouse_status\": \"Pending\", \"spare_details\": []}"));
        View history = openHistory();
        history.findViewById(R.id.txMtn).performClick();
        RecyclerView mtns = history.findViewById(R.id.recycleMtn);
        // The MTN added above brings the list to two.
        waitFor(() -> count(mtns) == 2);

        ActInventory parts = Robolectric.buildActivity(ActInventory.class, tap(mtns, 0, R.id.txtPreview)).setup().get();
        assertEquals("MTN-1001", text(parts, R.id.txtMTNNum1));
        RecyclerView list = parts.findViewById(R.id.recycleInventory);
        // The part list is checked right after setup, without a wait, and has a single part.
        assertEquals(1, count(list));
    }

    @Test
    public void aPastWorkOrderShowsItsProducts() throws Exception {
        View history = openHistory();
        RecyclerView invoices = history.findViewById(R.id.recycleInvoice);

        Intent intent = tap(invoices, 0, R.id.txtWODetails);
        ActWorkOrderUpdateTestInHistory screen = Robolectric.buildActivity(ActWorkOrderUpdateTestInHistory.class, intent).setup().get();
        ListView products = screen.findViewById(R.id.listItems);
        // A non-null adapter marks that the work order's products have loaded.
        waitFor(() -> products.getAdapter() != null);
        assertEquals("WO-0502", text(screen, R.id.txtWONumber1));
        // Each item is a plain string: the product's name, a newline, then two codes joined by " /
        // ".
        assertEquals("Package unit 5 TR\nPKG-5 / SN-803", products.getAdapter().getItem(0));
    }
}
