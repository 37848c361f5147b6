/*
 * Robolectric tests that drive the work orders screen of ActMain against the in-memory backend
 * reached through `server`. Each test opens the screen or the job pool, then taps views, picks
 * popup items or answers dialogs. It then polls until the backend's records or the screen show the
 * result. Most helpers need `main` set first, since `state` and the started-intent checks read it.
 * `page` is needed wherever a view lives on the pager's page. `waitTicking` replaces `waitFor`
 * where a screen timer keeps reposting itself.
 */
package com.ellalia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ellalia.activity.ActAddProducts;
import com.ellalia.activity.ActAddReturnParts;
import com.ellalia.activity.ActAddSpareParts;
import com.ellalia.activity.ActInstalledProduct;
import com.ellalia.activity.ActMain;
import com.ellalia.activity.ActMap;
import com.ellalia.activity.ActWorkOrderUpdateTest;
import com.ellalia.fragment.WorkOrderFragment;
import com.ellalia.model.WorkOrderProduct;
import com.ellalia.servicelocation.LocationUpdatesService;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPopupMenu;

import java.util.function.BooleanSupplier;

public class WorkOrdersTest extends AppTestBase {

    /**
     * Holds the activity under test; `state` and the intent and string checks read it, so it must
     * be set before they run.
     */
    private ActMain main;

    /**
     * Opens the screen and keeps its activity in `main` as a side effect, so it has to come before
     * any call to `state`.
     */
    private View workOrders() throws Exception {
        main = openWorkOrders();
        return shown(main);
    }

    /** A field of the work orders screen that it keeps from the server's answers. */
    private Object state(String name) {
        try {
            // `getDeclaredField` sees only fields declared on `WorkOrderFragment` itself, not
            // those of its superclasses.
            java.lang.reflect.Field field = WorkOrderFragment.class.getDeclaredField(name);
            field.setAccessible(true);
            // The fragment is looked up again on each call, so this always reads the fragment in
            // the container now. If another fragment is there, the `IllegalArgumentException` is
            // not caught, as it is not a `ReflectiveOperationException`.
            return field.get(main.getSupportFragmentManager().findFragmentById(R.id.container));
        } catch (ReflectiveOperationException e) {
            // Turns the checked exception into an unchecked one, so the lambdas handed to
            // `waitFor` can call `state` without declaring it.
            throw new IllegalStateException(e);
        }
    }

    /** As waitFor while a timer of the screen reposts itself at once: the main looper's tasks run one at a time. */
    private static void waitTicking(BooleanSupplier condition) throws InterruptedException {
        // A 10-second deadline, checked each round by `assertTrue`, makes a condition that never
        // holds fail with "timed out" rather than hang.
        long end = System.currentTimeMillis() + 10000;
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Gives work on other threads 10 ms to post its results to the main looper before the
            // next batch runs.
            Thread.sleep(10);
            // Runs at most 200 tasks per round, so the condition is checked again even while tasks
            // keep posting new ones.
            for (int i = 0; i < 200; i++) {
                looper.runOneTask();
            }
        }
    }

    @Test
    public void todaysWorkOrdersWithTheirProductsInvoicesAndEstimates() throws Exception {
        View screen = workOrders();
        // Right after opening, the pager has one page and the product list two rows. The invoice
        // and estimate lists fill later, so they are polled instead.
        assertEquals(1, ((ViewPager) screen.findViewById(R.id.pager)).getAdapter().getCount());
        assertEquals(2, count(screen.findViewById(R.id.recycleWorkProducts)));
        RecyclerView invoices = screen.findViewById(R.id.recycleWorkGenerate);
        RecyclerView estimates = screen.findViewById(R.id.recycleWorkEstimate);
        waitFor(() -> count(invoices) == 1 && count(estimates) == 1);
    }

    /** The view of today's first work order (the pager's page) after a layout pass. */
    private static View page(View screen) {
        View pager = screen.findViewById(R.id.pager);
        // The pager adds its pages' views only when measured and laid out, so without this pass
        // `findViewById` would find nothing on the page.
        pager.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        pager.layout(0, 0, 1000, 2000);
        return pager;
    }

    /** Taps a button of the latest dialog (platform or AppCompat), as its listener runs after the tap. */
    private static void answer(int button) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The platform and AppCompat `AlertDialog` classes are unrelated, so each needs its own
        // cast; any other dialog type ends in a `ClassCastException`.
        if (dialog instanceof android.app.AlertDialog) {
            ((android.app.AlertDialog) dialog).getButton(button).performClick();
        } else {
            ((androidx.appcompat.app.AlertDialog) dialog).getButton(button).performClick();
        }
        // Runs what the button's listener posted, such as a dismissal or the next dialog, before
        // the caller looks at the result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void choose(PopupMenu popup, String title) {
        for (int i = 0; i < popup.getMenu().size(); i++) {
            if (popup.getMenu().getItem(i).getTitle().toString().equals(title)) {
                // Calls the listener directly with the matching item, since the popup is never
                // shown. Every item with that title is chosen; a title that matches nothing does
                // nothing, and the failure shows up only in later assertions.
                shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().getItem(i));
            }
        }
    }

    @Test
    public void travelAndTheProductTimerAreTimedByTheServer() throws Exception {
        View screen = workOrders();
        // The record is fetched once and read again after each step, so these checks rely on it
        // being the object the server keeps changing, not a snapshot.
        JsonObject workOrder = server.workOrder("501");
        TextView travel = screen.findViewById(R.id.txtStartWorkOrder);
        // The first tap starts travel; the label turning into the pause text marks that the screen
        // got the server's answer.
        travel.performClick();
        waitTicking(() -> travel.getText().toString().equals(main.getString(R.string.strPauseTravel)));
        assertEquals("1", workOrder.get("travelFlag").getAsString());
        screen.findViewById(R.id.txtStartWorkOrder).performClick();
        waitTicking(() -> workOrder.get("travelFlag").getAsString().equals("0"));
        // After the second tap, the server holds two travel events and a computed total.
        assertEquals(2, workOrder.getAsJsonArray("travel_events").size());
        assertTrue(workOrder.has("travel_seconds"));

        // The first product row, whose server record is product 801.
        View product = row(screen.findViewById(R.id.recycleWorkProducts), 0);
        product.findViewById(R.id.imgTimer).performClick();
        JsonObject timed = server.product("801");
        // Until the screen's service clock runs
        waitTicking(() -> WorkOrderFragment.timeProduct.length() > 0);
        assertTrue(timed.has("repair_started"));
        product.findViewById(R.id.imgTimer).performClick();
        waitTicking(() -> timed.has("repair_seconds"));
        // The second repair event has type "end", closing the timer the first tap opened.
        assertEquals("end", timed.getAsJsonArray("repair_events").get(1).getAsJsonObject().get("type").getAsString());
        assertTrue(workOrder.has("repair_seconds"));
    }

    @Test
    public void aStatusChangeKeepsItsCommentAndResolvedIsConfirmedFirst() throws Exception {
        // Two work orders today
        server.workOrder("506").addProperty("tech_id", "17");
        // Work order 506 is given to the same technician before the screen opens, so the server's
        // list holds two work orders.
        View screen = workOrders();
        // The status popup, then the comment dialog's Done, then the confirmation; the status
        // reaches the server only after all three.
        screen.findViewById(R.id.txtSetWorkOrderStatus).performClick();
        choose(ShadowPopupMenu.getLatestPopupMenu(), "In Progress");
        Dialog comment = ShadowDialog.getLatestDialog();
        ((EditText) comment.findViewById(R.id.etComment)).setText("Waiting for the capacitor");
        comment.findViewById(R.id.txtDone).performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> server.workOrder("501").get("work_order_status").getAsString().equals("In Progress"));
        assertEquals("Waiting for the capacitor", server.workOrder("501").getAsJsonArray("comments").get(0).getAsJsonObject().get("comment").getAsString());

        // The next change shows the earlier comment; Resolved asks before it is sent
        screen.findViewById(R.id.txtSetWorkOrderStatus).performClick();
        // The popup is kept before waiting, so the wait cannot lose it to a later popup.
        PopupMenu statuses = ShadowPopupMenu.getLatestPopupMenu();
        // Until the screen holds the work order's comments, which the dialog lists
        waitFor(() -> state("arrayComments") != null && ((java.util.List<?>) state("arrayComments")).size() == 1);
        choose(statuses, "Resolved");
        Dialog resolved = ShadowDialog.getLatestDialog();
        // The Resolved dialog lists the one comment saved by the first change.
        assertEquals(1, count(resolved.findViewById(R.id.recycleComments)));
        ((EditText) resolved.findViewById(R.id.etComment)).setText("Capacitor replaced");
        resolved.findViewById(R.id.txtDone).performClick();
        assertEquals("Are you sure you want to make the work order status as Resolved?", message());
        // The status is unchanged until the confirmation is answered, which shows that Resolved
        // waits for it.
        assertEquals("In Progress", server.workOrder("501").get("work_order_status").getAsString());
        answer(DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> server.workOrder("501").get("work_order_status").getAsString().equals("Resolved"));
        assertEquals(2, server.workOrder("501").getAsJsonArray("comments").size());

        // The list comes again with the other work order, its case's mode on its page
        ViewPager pager = screen.findViewById(R.id.pager);
        // The wait also ends if the pager is hidden. The next assertion then fails plainly instead
        // of timing out.
        waitFor(() -> text(page(screen), R.id.txtWorkOrderId).equals("Work Order - 506") || pager.getVisibility() != View.VISIBLE);
        assertEquals(View.VISIBLE, pager.getVisibility());
        // Only 506 is left, since the resolved 501 no longer appears in today's list.
        assertEquals(1, pager.getAdapter().getCount());
        assertEquals("MODE - Email", text(page(screen), R.id.txtCaseMode));
    }

    private static String message() {
        // Casts to the platform `AlertDialog`, so it can read only those dialogs' messages.
        return shadowOf((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString();
    }

    @Test
    public void aTransferredWorkOrderLeavesTheList() throws Exception {
        View screen = workOrders();
        screen.findViewById(R.id.txtSetWorkOrderStatus).performClick();
        choose(ShadowPopupMenu.getLatestPopupMenu(), "Transfer To");
        // Done in the transfer dialog leads to a second popup that lists the technicians to
        // transfer to.
        ShadowDialog.getLatestDialog().findViewById(R.id.txtDone).performClick();
        // One technician is listed; the next line picks that name.
        waitFor(() -> ShadowPopupMenu.getLatestPopupMenu().getMenu().size() == 1);
        choose(ShadowPopupMenu.getLatestPopupMenu(), "Sara Khan");
        waitFor(() -> server.workOrder("501").get("tech_id").getAsString().equals("23"));
        // With its only work order transferred, the screen shows its empty state.
        waitFor(() -> screen.findViewById(R.id.txtNoWorkOrder).getVisibility() == View.VISIBLE);
    }

    /** Asks for the emergency exit of the first work order, with its reason, and confirms it. */
    private static void leave(View screen) {
        // The emergency button lives on the pager's page, so the page must be laid out first.
        page(screen).findViewById(R.id.txtEmergency).performClick();
        Dialog exit = ShadowDialog.getLatestDialog();
        ((EditText) exit.findViewById(R.id.etDescription)).setText("Called to another site");
        exit.findViewById(R.id.txtDone).performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
    }

    @Test
    public void emergencyExitIsRefusedWhileTheWorkOrderHasAnInvoice() throws Exception {
        // An invoice is generated for the work order before the screen opens, so the screen loads
        // it with the rest.
        generate(openFromWorkOrder(false));
        View screen = workOrders();
        // Until the screen knows of the invoice
        waitFor(() -> "1".equals(state("strDraftInvoiceStatus")));
        leave(screen);
        // The screen answers with the draft-invoice refusal, and the work order stays with
        // technician 17.
        assertEquals(main.getString(R.string.msgDraftEmergency), message());
        assertEquals("17", server.workOrder("501").get("tech_id").getAsString());
    }

    @Test
    public void emergencyExitHandsTheWorkOrderBack() throws Exception {
        View screen = workOrders();
        leave(screen);
        // An accepted exit empties the technician id, and the reason is kept as the unassign
        // message.
        waitFor(() -> server.workOrder("501").get("tech_id").getAsString().isEmpty());
        assertEquals("Called to another site", server.workOrder("501").get("unassign_message").getAsString());
    }

    @Test
    public void restrictedAreaAndProjectNameAreKept() throws Exception {
        View screen = workOrders();
        JsonObject workOrder = server.workOrder("501");
        screen.findViewById(R.id.btnRestrictedArea).performClick();
        // `flagIsRestrictedArea` is static, so it can be read without the fragment.
        waitTicking(() -> WorkOrderFragment.flagIsRestrictedArea);
        assertEquals("1", workOrder.get("restrictedFlag").getAsString());
        screen.findViewById(R.id.btnRestrictedArea).performClick();
        waitTicking(() -> workOrder.get("restrictedFlag").getAsString().equals("0"));
        // Two toggles leave two restricted-area events on the server.
        assertEquals(2, workOrder.getAsJsonArray("restricted_events").size());

        View page = page(screen);
        ((EditText) page.findViewById(R.id.txtProjectName2)).setText("Olaya tower");
        page.findViewById(R.id.btnUpdate).performClick();
        // The project name is sent only when the page's update button is tapped.
        waitTicking(() -> workOrder.has("project_name") && workOrder.get("project_name").getAsString().equals("Olaya tower"));
    }

    @Test
    public void theCustomersLocationIsPickedOnTheMap() throws Exception {
        View screen = workOrders();
        page(screen).findViewById(R.id.imgLocation).performClick();
        // Answering neutral and then positive on the two location dialogs is what leads to the map
        // being started.
        answer(DialogInterface.BUTTON_NEUTRAL);
        answer(DialogInterface.BUTTON_POSITIVE);
        Intent map = shadowOf(main).getNextStartedActivity();
        assertEquals(ActMap.class.getName(), map.getComponent().getClassName());
        // The result comes back with request code 100 and string extras. The test depends on the
        // screen having started the map with that code and reading those keys.
        shadowOf(main).receiveResult(map, 100, new Intent().putExtra("latitude", "24.70").putExtra("longitude", "46.68").putExtra("address", "Olaya"));
        waitFor(() -> server.workOrder("501").get("customer_loc_lat").getAsString().equals("24.70"));
        assertEquals("46.68", server.workOrder("501").get("customer_loc_lng").getAsString());
    }

    @Test
    public void aJobFromThePoolIsAcceptedAfterInterest() throws Exception {
        // Opens the activity without taking the screen view, since this test works from the job
        // pool.
        main = openWorkOrders();
        View pool = open(main, R.id.txtJobPool);
        RecyclerView jobs = pool.findViewById(R.id.recycleJobPool);
        waitFor(() -> count(jobs) == 1);
        row(jobs, 0).findViewById(R.id.relInterest).performClick();
        // Interest is shown first; accepting comes after it on the same row.
        waitFor(() -> server.workOrder("506").has("interested"));
        row(jobs, 0).findViewById(R.id.relAccept).performClick();
        // An accepted job leaves the pool and is assigned to technician 17.
        waitFor(() -> count(jobs) == 0);
        assertEquals("17", server.workOrder("506").get("tech_id").getAsString());

        View screen = open(main, R.id.txtWorkOrders);
        // The adapter is set only once the reopened screen has loaded its work orders.
        waitFor(() -> ((ViewPager) screen.findViewById(R.id.pager)).getAdapter() != null);
        assertEquals(2, ((ViewPager) screen.findViewById(R.id.pager)).getAdapter().getCount());
    }

    @Test
    public void aProductsButtonsOpenTheEarlierScreens() throws Exception {
        View screen = workOrders();
        View product = row(screen.findViewById(R.id.recycleWorkProducts), 0);
        product.findViewById(R.id.txtWorkOrderUpdate).performClick();
        Intent report = shadowOf(main).getNextStartedActivity();
        assertEquals(ActWorkOrderUpdateTest.class.getName(), report.getComponent().getClassName());
        assertEquals("501", report.getStringExtra("woId"));
        // The product travels as a serialized `WorkOrderProduct`; its id ties the report screen to
        // the first product row.
        assertEquals("801", ((WorkOrderProduct) report.getSerializableExtra("product")).product_id);

        product.findViewById(R.id.linearProduct).performClick();
        Intent installed = shadowOf(main).getNextStartedActivity();
        assertEquals(ActInstalledProduct.class.getName(), installed.getComponent().getClassName());
        assertEquals("901", installed.getStringExtra("userId"));

        product.findViewById(R.id.txtAddSpareParts).performClick();
        // The spare parts screen starts only after some delay, unlike the other buttons, so its
        // start is polled.
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent parts = shadowOf(main).getNextStartedActivity();
        assertEquals(ActAddSpareParts.class.getName(), parts.getComponent().getClassName());
        assertEquals("SN-801", parts.getStringExtra("serialnumber"));
        // Opening spare parts from a work order stores the additional-invoice preference as "0".
        assertEquals("0", App.sharePreference.getPref("sp_additional_invoice"));

        screen.findViewById(R.id.relAddProducts).performClick();
        Intent add = shadowOf(main).getNextStartedActivity();
        assertEquals(ActAddProducts.class.getName(), add.getComponent().getClassName());
        assertEquals("workorder", add.getStringExtra("from"));
        screen.findViewById(R.id.relReturnParts).performClick();
        assertEquals(ActAddReturnParts.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theLocationServicesPositionReachesTheServer() throws Exception {
        View screen = workOrders();
        // Opening the screen starts the location service; its recorded intent is used to build the
        // service by hand.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        LocationUpdatesService service = Robolectric.buildService(LocationUpdatesService.class, started).create().get();
        // Robolectric does not deliver the start command on its own, so it is called directly with
        // the recorded intent.
        service.onStartCommand(started, 0, 1);
        TextView travel = screen.findViewById(R.id.txtStartWorkOrder);
        travel.performClick();
        waitTicking(() -> travel.getText().toString().equals(main.getString(R.string.strPauseTravel)));

        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(24.7001);
        location.setLongitude(46.6802);
        // The fix is fed straight to the service while travel is running. Ending travel is what
        // brings it to the technician's record.
        service.onLocationChanged(location);
        screen.findViewById(R.id.txtStartWorkOrder).performClick();
        waitTicking(() -> server.technician("17").has("last_lat") && server.technician("17").get("last_lat").getAsString().equals("24.7001"));
        assertEquals("46.6802", server.technician("17").get("last_long").getAsString());
    }

    @Test
    public void theJobPoolReportsAFixThatComesAfterItOpened() throws Exception {
        // Logs in without opening the work orders screen, so the job pool alone has to report the
        // position.
        main = logInAndOpenMain();
        open(main, R.id.txtJobPool);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(24.6877);
        fix.setLongitude(46.7219);
        // The fix is simulated only after the pool opened, so it checks that a later fix is
        // reported, not just one already on hand.
        shadowOf((LocationManager) main.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        waitFor(() -> server.technician("17").has("last_lat") && server.technician("17").get("last_lat").getAsString().equals("24.6877"));
    }
}
