package com.ellalia;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ellalia.activity.ActLogin;
import com.ellalia.activity.ActMain;
import com.ellalia.activity.ActViewFullDetail;
import com.ellalia.backend.ApiServer;
import com.ellalia.rest.ApiClient;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Runs the app against the stand-in server from stubs/backend, started afresh for each test. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected ApiServer server;

    @Before
    public void startServer() throws Exception {
        // As on a phone whose user allowed what ActLogin asks for
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        // FileProvider keeps the app's folders of the first test; each test has its own
        java.lang.reflect.Field roots = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
        // A Snackbar still showing when an earlier test ended would keep later ones waiting
        java.lang.reflect.Field snackbars = Class.forName("com.google.android.material.snackbar.SnackbarManager").getDeclaredField("snackbarManager");
        snackbars.setAccessible(true);
        snackbars.set(null, null);
        server = new ApiServer(App.ENCRYPT_DECRYPT_KEY).start();
        System.setProperty(ApiClient.BASE_URL_PROPERTY, server.url());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Lets the main looper run until the condition holds, as the server's replies come in. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    /** Logs in on ActLogin and returns the intent that it starts (ActMain's), or null. */
    protected static Intent logIn(ActLogin login, String email, String password) throws InterruptedException {
        ((EditText) login.findViewById(R.id.etEmail)).setText(email);
        ((EditText) login.findViewById(R.id.etPassword)).setText(password);
        login.findViewById(R.id.txtLogin).performClick();
        // Until login either leaves or shows a dialog other than its progress dialog
        waitFor(() -> login.isFinishing() || !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        return shadowOf(login).getNextStartedActivity();
    }

    /** Opens a side-menu entry of ActMain and returns the screen that it shows. */
    protected static View open(ActMain main, int menuId) {
        main.findViewById(menuId).performClick();
        shadowOf(main.getMainLooper()).idle();
        return shown(main);
    }

    /** The screen that ActMain shows. */
    protected static View shown(ActMain main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.container).getView();
    }

    protected static int count(RecyclerView list) {
        return list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    /** The view under this one that shows the text (as a Snackbar's or a calendar day's does), or null. */
    protected static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Logs the first technician of the server's data in and opens the screen that login opens. */
    protected ActMain logInAndOpenMain() throws InterruptedException {
        ActLogin login = Robolectric.buildActivity(ActLogin.class).setup().get();
        Intent main = logIn(login, "omar.haddad@example.com", "secret17");
        return Robolectric.buildActivity(ActMain.class, main).setup().get();
    }

    /** Draws a stroke on the signature dialog's pad and saves it. */
    protected static void sign(Dialog dialog) {
        View pad = dialog.findViewById(R.id.signature_pad);
        pad.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        pad.layout(0, 0, 400, 200);
        long now = SystemClock.uptimeMillis();
        pad.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 20, 20, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_MOVE, 200, 120, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(now, now + 40, MotionEvent.ACTION_UP, 300, 150, 0));
        dialog.findViewById(R.id.btnSave).performClick();
    }

    protected JsonObject invoice(String id) {
        return server.find("invoices", "invoice_id", id);
    }

    /** A row of the list, after a layout pass that binds it. */
    protected static View row(RecyclerView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps a row of a list that reacts to touches (RecyclerItemClickListener), as the user does. */
    protected static void tap(RecyclerView list, int position) {
        View row = row(list, position);
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, row.getTop() + 10, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, row.getTop() + 10, 0));
    }

    /**
     * Logs in and opens today's work orders once the Ably key (which the screen needs) is kept,
     * and waits for the first work order and its products.
     */
    protected ActMain openWorkOrders() throws InterruptedException {
        ActMain main = logInAndOpenMain();
        waitFor(() -> !App.sharePreference.getPref("AblyAPIKey").isEmpty());
        View screen = open(main, R.id.txtWorkOrders);
        ViewPager pager = screen.findViewById(R.id.pager);
        RecyclerView products = screen.findViewById(R.id.recycleWorkProducts);
        waitFor(() -> pager.getAdapter() != null && count(products) > 0);
        return main;
    }

    /** Starts the invoice screen that the tap started, once its lines are there. */
    private static ActViewFullDetail lines(ActMain main) throws InterruptedException {
        ActViewFullDetail screen = Robolectric.buildActivity(ActViewFullDetail.class, shadowOf(main).getNextStartedActivity()).setup().get();
        RecyclerView lines = screen.findViewById(R.id.recycleSecond);
        waitFor(() -> count(lines) > 0);
        return screen;
    }

    /** Logs in and taps the first invoice (or estimate) of today's first work order. */
    protected ActViewFullDetail openFromWorkOrder(boolean estimate) throws InterruptedException {
        ActMain main = openWorkOrders();
        View screen = shown(main);
        screen.findViewById(R.id.relGenerate).performClick();
        RecyclerView list = screen.findViewById(estimate ? R.id.recycleWorkEstimate : R.id.recycleWorkGenerate);
        waitFor(() -> count(list) > 0);
        tap(list, 0);
        return lines(main);
    }

    /** Logs in and opens an invoice of the history (its preview button), once its preview is in too. */
    protected ActViewFullDetail openFromHistory(int position) throws InterruptedException {
        ActMain main = logInAndOpenMain();
        RecyclerView invoices = open(main, R.id.txtGenerate).findViewById(R.id.recycleInvoice);
        waitFor(() -> count(invoices) > position);
        row(invoices, position).findViewById(R.id.txtPreview).performClick();
        ActViewFullDetail screen = lines(main);
        waitFor(() -> text(screen, R.id.txtCustomerSerivice).endsWith("+966500000017"));
        return screen;
    }

    protected static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Chooses the payment type, signs as the customer and submits the draft; returns the invoice that the server then holds. */
    protected JsonObject generate(ActViewFullDetail screen) throws Exception {
        screen.findViewById(R.id.txtCustomerAccount2).performClick();
        ((Spinner) screen.findViewById(R.id.spinPaymentType)).setSelection(1);
        shadowOf(screen.getMainLooper()).idle();
        screen.findViewById(R.id.linearSignCustomer).performClick();
        sign(ShadowDialog.getLatestDialog());
        waitFor(() -> server.workOrder("501").has("signature_CUST"));
        screen.findViewById(R.id.txtSubmit).performClick();
        waitFor(() -> invoice("2203") != null);
        return invoice("2203");
    }
}
