/*
 * Robolectric tests for the side-menu screens of ActMain: dashboard, cases, leads, spare parts,
 * notifications and behaviour when requests fail. Each test logs in, opens a menu entry through
 * the inherited open helper and works with the view that it returns. Results are checked on the
 * server's stored data (leads and mtns) or in the views' text, waiting for requests that finish
 * later.
 */
package com.ellalia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ellalia.activity.ActMain;
import com.ellalia.fragment.LeadsFragment;
import com.ellalia.rest.ApiClient;
import com.github.mikephil.charting.charts.BarChart;
import com.google.gson.JsonObject;
import com.mikelau.croperino.CroperinoFileUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.time.LocalDate;

public class MainMenuTest extends AppTestBase {

    /** Opens a side-menu entry and returns the screen that it shows. */
    @Test
    public void dashboardShowsPendingWorkOrdersByDay() throws Exception {
        // The dashboard list starts with one row, for today's pending work order.
        View screen = open(logInAndOpenMain(), R.id.txtDashboard);
        RecyclerView list = screen.findViewById(R.id.recycleViewOfDashboard);
        BarChart chart = screen.findViewById(R.id.barchart);
        waitFor(() -> count(list) == 1);

        // WO-0502 of today is completed; two are pending tomorrow and none the day after
        assertEquals(1, chart.getData().getEntries().get(0).getVal(), 0);
        assertEquals(2, chart.getData().getEntries().get(1).getVal(), 0);
        assertEquals(0, chart.getData().getEntries().get(2).getVal(), 0);

        // Tapping the middle bar lists tomorrow's
        float x = chart.getWidth() / 2f;
        // The touch pair at half the chart's width hits the middle of three bars, which selects
        // tomorrow.
        chart.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 10, 0));
        chart.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, 10, 0));
        waitFor(() -> count(list) == 2);
        TextView first = row(list, 0).findViewById(R.id.txtWorkOrderId);
        // Each row's title joins a fixed prefix, the date and the time, so tomorrow's first order
        // reads "Schedule WO For - <date> 10:30".
        assertEquals("Schedule WO For - " + LocalDate.now().plusDays(1) + " 10:30", first.getText().toString());
    }

    @Test
    public void casesShowTodaysCasesWithTheirWorkOrders() throws Exception {
        ActMain main = logInAndOpenMain();
        View screen = open(main, R.id.txtCases);
        ViewPager cases = screen.findViewById(R.id.pager);
        ViewPager workOrders = screen.findViewById(R.id.pager2);
        // The work-order pager is filled after the cases, so waiting for its adapter means both
        // have loaded.
        waitFor(() -> workOrders.getAdapter() != null);

        assertEquals(1, cases.getAdapter().getCount());
        assertEquals("CS-0301", ((TextView) cases.getChildAt(0).findViewById(R.id.txtCasesNo)).getText().toString());
        assertEquals(2, workOrders.getAdapter().getCount());
        // One case with two work orders, shown in two pagers whose first pages are CS-0301 and
        // WO-0501.
        assertEquals("WO-0501", ((TextView) workOrders.getChildAt(0).findViewById(R.id.txtCasesNote)).getText().toString());
    }

    @Test
    public void leadWithPhotoIsSentAndKept() throws Exception {
        ActMain main = logInAndOpenMain();
        View screen = open(main, R.id.txtLeads);
        ((EditText) screen.findViewById(R.id.etTitle)).setText("Second unit for the office");
        ((EditText) screen.findViewById(R.id.etPhone)).setText("+966533000003");
        ((EditText) screen.findViewById(R.id.etDetails)).setText("Al Noor Trading");
        ((EditText) screen.findViewById(R.id.etDescription)).setText("Wants a quote for a 5 TR package unit");

        // The camera (a device here) answers by writing the picture where Croperino asked
        screen.findViewById(R.id.imgLeads).performClick();
        // Tapping the image starts the camera for a result, from the activity rather than the
        // fragment, so the result is given back to main.
        Intent camera = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        try (FileOutputStream out = new FileOutputStream(CroperinoFileUtil.getmFileTemp())) {
            // A 4×4 PNG written to the temp file stands as the photo that the camera would have
            // saved there.
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The result has no data intent, so the screen has to read the picture from the temp file.
        shadowOf(main).receiveResult(camera, Activity.RESULT_OK, null);

        screen.findViewById(R.id.txtSubmit).performClick();
        // Submitting posts the lead, and the server's leads array then holds exactly that one.
        waitFor(() -> server.data.getAsJsonArray("leads").size() == 1);

        JsonObject lead = server.data.getAsJsonArray("leads").get(0).getAsJsonObject();
        assertEquals("Second unit for the office", lead.get("title").getAsString());
        assertEquals("+966533000003", lead.get("phone").getAsString());
        // The image is sent as a data URL, so anything longer than the prefix means the photo
        // bytes were included.
        assertTrue(lead.get("image64").getAsString().length() > "data:image/png;base64,".length());
        waitFor(() -> find(main.getWindow().getDecorView(), "Lead submitted") != null);
    }

    @Test
    public void leadWithoutTitleIsRefused() throws Exception {
        ActMain main = logInAndOpenMain();
        View screen = open(main, R.id.txtLeads);
        ((EditText) screen.findViewById(R.id.etTitle)).setText("   ");
        ((EditText) screen.findViewById(R.id.etPhone)).setText("+966533000003");

        screen.findViewById(R.id.txtSubmit).performClick();
        // The Snackbar shows once any earlier one is gone
        waitFor(() -> find(main.getWindow().getDecorView(), "Please enter title.") != null);
        // A title of spaces counts as empty, so nothing reaches the server.
        assertEquals(0, server.data.getAsJsonArray("leads").size());
    }

    @Test
    public void chosenScreenStaysWhenTheDeviceTurns() throws Exception {
        // An ActivityController is needed so that recreate can rebuild the same activity, as a
        // configuration change would.
        ActivityController<ActMain> main = Robolectric.buildActivity(ActMain.class, logInAndOpenMain().getIntent()).setup();
        open(main.get(), R.id.txtLeads);
        main.recreate();
        shadowOf(main.get().getMainLooper()).idle();
        // After recreation the container again holds the leads screen rather than the default one.
        assertTrue(main.get().getSupportFragmentManager().findFragmentById(R.id.container) instanceof LeadsFragment);
    }

    @Test
    public void sparePartsRequestForAWorkOrderProductIsKept() throws Exception {
        ActMain main = logInAndOpenMain();
        View screen = open(main, R.id.txtSpareParts);
        RecyclerView parts = screen.findViewById(R.id.recyclerSpareParts);
        Spinner products = screen.findViewById(R.id.spinnerProductNameAsEPN);
        // The screen is ready when the parts list has three rows and the product spinner, with two
        // products, has its adapter.
        waitFor(() -> count(parts) == 3 && products.getAdapter() != null);
        assertEquals(2, products.getCount());
        SpinnerAdapter firstProducts = products.getAdapter();

        // Two run capacitors for the first product of the first work order
        View capacitor = row(parts, 1);
        // Two taps on plus set the quantity of the second row to 2.
        capacitor.findViewById(R.id.imgPlus).performClick();
        capacitor.findViewById(R.id.imgPlus).performClick();
        screen.findViewById(R.id.txtRequestMtn).performClick();
        // One MTN exists before this, so a count of 2 means this request was stored, at index 1.
        waitFor(() -> server.data.getAsJsonArray("mtns").size() == 2);

        JsonObject mtn = server.data.getAsJsonArray("mtns").get(1).getAsJsonObject();
        assertEquals("501", mtn.get("work_order_id").getAsString());
        assertEquals("801", mtn.get("product_id").getAsString());
        assertEquals("Split AC 24000 BTU", mtn.get("epn").getAsString());
        assertEquals(1, mtn.getAsJsonArray("spare_details").size());
        JsonObject part = mtn.getAsJsonArray("spare_details").get(0).getAsJsonObject();
        assertEquals("CAP-45", part.get("part_number").getAsString());
        assertEquals(2, part.get("quantity").getAsInt());
        // 25.0 matches two capacitors at the 12.50 the invoice tests use, and it is sent as the
        // text "25.0".
        assertEquals("25.0", part.get("price").getAsString());
        waitFor(() -> find(screen.getRootView(), "MTN requested") != null);

        // A second request, for the product of the second work order, holds only its own part
        // Robolectric's setSelection reports a selection at once and again on layout, so the screen may fetch a
        // work order's products twice: its reset after the request (work order 1) has landed before the choice
        waitFor(() -> products.getAdapter() != firstProducts);
        ((Spinner) screen.findViewById(R.id.spinnerEPN_WO)).setSelection(1);
        // Until they come, the product spinner's adapter still holds what the spinner shows (its next layout reads it)
        assertEquals(products.getCount(), products.getAdapter().getCount());
        // Choosing the second work order loads its products, so the test waits for the 18000 BTU
        // unit to be selected.
        waitFor(() -> "Split AC 18000 BTU".equals(products.getSelectedItem()));
        // Only the third part row gets a quantity, so the second MTN must not carry the earlier
        // capacitors.
        row(parts, 2).findViewById(R.id.imgPlus).performClick();
        screen.findViewById(R.id.txtRequestMtn).performClick();
        waitFor(() -> server.data.getAsJsonArray("mtns").size() == 3);
        JsonObject second = server.data.getAsJsonArray("mtns").get(2).getAsJsonObject();
        assertEquals("503", second.get("work_order_id").getAsString());
        assertEquals("804", second.get("product_id").getAsString());
        assertEquals(1, second.getAsJsonArray("spare_details").size());
        // The second request names work order 503 and product 804, and holds just the expansion
        // valve.
        assertEquals("EXP-VALVE", second.getAsJsonArray("spare_details").get(0).getAsJsonObject().get("part_number").getAsString());
    }

    @Test
    public void notificationsAreCountedAndListed() throws Exception {
        ActMain main = logInAndOpenMain();
        TextView badge = main.findViewById(R.id.txt_notification_count);
        // The count arrives from the server after login, so the badge is waited on before it is
        // checked as visible.
        waitFor(() -> badge.getText().toString().equals("1"));
        assertEquals(View.VISIBLE, badge.getVisibility());

        main.findViewById(R.id.imgNotification).performClick();
        // The dialog may exist before its content is set, so the wait also checks that it is
        // showing and has its list.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.recyclerNotificationlist) != null);

        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView list = dialog.findViewById(R.id.recyclerNotificationlist);
        // The list shows both notifications even though the badge reads 1.
        assertEquals(2, count(list));
        assertTrue(find(list, "New work order assigned") != null);
        assertTrue(find(list, "Invoice SDC-2201 reached Oracle.") != null);
    }

    @Test
    public void leavingScreensWhoseRequestsFail() throws Exception {
        ActMain main = logInAndOpenMain();
        // No server answers any more; each screen is left before its failed request comes back
        System.setProperty(ApiClient.BASE_URL_PROPERTY, "http://127.0.0.1:1/");
        // Each entry starts a request and is replaced by the next at once, so the failures arrive
        // after their fragments have gone.
        for (int entry : new int[]{R.id.txtDashboard, R.id.txtSpareParts, R.id.txtGenerate, R.id.txtMyProfile}) {
            main.findViewById(entry).performClick();
            // Pending transactions are run at once so that each fragment is added and then
            // replaced within the loop.
            main.getSupportFragmentManager().executePendingTransactions();
        }
        // Every dialog that a screen showed, such as a progress dialog, must have closed once its
        // request failed.
        waitFor(() -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
    }
}
