/*
 * Robolectric tests for the installed-product screen of one work-order product and for the service
 * notes that it opens. openInstalledProduct logs in first, starts ActInstalledProduct with the
 * product and the work order, user and case ids as extras, and returns only when both the case
 * history and the area text have loaded. One test changes the status through a spinner and deletes
 * the product, checking each change on the server. The other taps the case row and then builds the
 * started ActCaseServiceDetail from the captured intent, reading its notes page by page.
 */
package com.ellalia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.Spinner;
import android.widget.TextView;

import android.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.ellalia.activity.ActCaseServiceDetail;
import com.ellalia.activity.ActInstalledProduct;
import com.ellalia.model.WorkOrderProduct;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class InstalledProductTest extends AppTestBase {

    /** ActInstalledProduct for the split unit of WO-0501, as the work order's product list starts it. */
    private ActInstalledProduct openInstalledProduct() throws Exception {
        // Logging in comes first so that the screen's requests run under an open session for the
        // technician.
        logInAndOpenMain();
        WorkOrderProduct product = new WorkOrderProduct();
        product.product_id = "801";
        product.productName = "Split AC 24000 BTU";
        product.serial_number = "SN-801";
        // The intent is built without a component, so setClassName below is what lets
        // buildActivity resolve it to ActInstalledProduct.
        Intent intent = new Intent().putExtra("product", product).putExtra("woId", "501").putExtra("userId", "901").putExtra("caseId", "301");
        ActInstalledProduct screen = Robolectric.buildActivity(ActInstalledProduct.class,
                intent.setClassName("com.ellalia", ActInstalledProduct.class.getName())).setup().get();
        RecyclerView cases = screen.findViewById(R.id.recycleCaseHistory);
        // Both conditions are needed because the case list and the product details arrive
        // separately: one row for case 301 and the area text "Main office".
        waitFor(() -> count(cases) == 1 && ((TextView) screen.findViewById(R.id.txtArea2)).getText().toString().equals("Main office"));
        return screen;
    }

    @Test
    public void installedProductShowsCaseHistoryAndKeepsStatusAndDelete() throws Exception {
        ActInstalledProduct screen = openInstalledProduct();
        RecyclerView cases = screen.findViewById(R.id.recycleCaseHistory);
        assertEquals("301", ((TextView) cases.getChildAt(0).findViewById(R.id.txtCaseId)).getText().toString());
        assertEquals("Parts and labour warranty", ((TextView) screen.findViewById(R.id.txtWarCode2)).getText().toString());

        // Tapping the status text makes the spinner usable, and selecting index 1 sends that
        // choice to the server, which stores it as "Hold".
        screen.findViewById(R.id.txtProStatus2).performClick();
        ((Spinner) screen.findViewById(R.id.spinStatus)).setSelection(1);
        waitFor(() -> server.product("801").has("status"));
        assertEquals("Hold", server.product("801").get("status").getAsString());

        screen.findViewById(R.id.txtDeleteProduct).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(screen::isFinishing);
        assertNull(server.product("801"));
    }

    @Test
    public void caseOpensTheServiceNotesByPage() throws Exception {
        ActInstalledProduct screen = openInstalledProduct();
        RecyclerView cases = screen.findViewById(R.id.recycleCaseHistory);
        View row = cases.getChildAt(0);
        // getX and getY are relative to the RecyclerView, so the point lies 10 px inside the first
        // row, in the coordinates that dispatchTouchEvent on the list expects.
        float x = row.getX() + 10, y = row.getY() + 10;
        long now = SystemClock.uptimeMillis();
        cases.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // An UP 50 ms after the DOWN at the same point makes a tap rather than a drag.
        cases.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        Intent intent = shadowOf(screen).getNextStartedActivity();
        // The started intent carries the product id 801 from the product extra, which the detail
        // screen needs to load its notes.
        assertEquals("801", intent.getStringExtra("productId"));

        ActCaseServiceDetail detail = Robolectric.buildActivity(ActCaseServiceDetail.class, intent).setup().get();
        ExpandableListView notes = detail.findViewById(R.id.lvExp);
        // The adapter is set only once the notes have loaded, so the test waits for it before
        // reading any page.
        waitFor(() -> notes.getExpandableListAdapter() != null);
        ExpandableListAdapter pages = notes.getExpandableListAdapter();

        // The notes come as two groups, each shown as a page whose title is "Page n".
        assertEquals(2, pages.getGroupCount());
        assertEquals("Page 1", pages.getGroup(0));
        View note = pages.getChildView(0, 0, true, null, notes);
        assertEquals("Run capacitor failed", ((EditText) note.findViewById(R.id.etRootCauseFailure)).getText().toString());
        // The spare parts text has one line per part, each ending in a newline, so one part gives
        // "Run capacitor 45 uF\n".
        assertEquals("Run capacitor 45 uF\n", ((TextView) note.findViewById(R.id.txtSpareParts2)).getText().toString());
        // Page 2's only child holds the recommendation, so fields are split across pages rather
        // than repeated on each.
        assertEquals("Clean monthly", ((EditText) pages.getChildView(1, 0, true, null, notes).findViewById(R.id.etRecommendation)).getText().toString());
    }
}
