/*
 * Robolectric tests for the invoice detail screen, opened either as a draft from a work order (an
 * invoice or an estimate) or as an existing invoice from history. Each test changes fields,
 * dialogs or connectivity on the screen, then checks what the server stored for the work order or
 * the invoice. Totals follow one run capacitor of 12.50 with 15 % VAT, rounded to two places. Some
 * actions start other activities (warranty for all spare items, post to Oracle), which the tests
 * build from the captured intent or answer with a result.
 */
package com.ellalia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.ellalia.activity.ActMain;
import com.ellalia.activity.ActPostToOracleDialog;
import com.ellalia.activity.ActUpdateWarrantyAndDiscountForAllSpareItems;
import com.ellalia.activity.ActViewFullDetail;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * openFromWorkOrder, openFromHistory, generate, invoice, text, tap and server are inherited from
 * AppTestBase.
 */
public class InvoicesTest extends AppTestBase {

    @Test
    public void generatesAnInvoiceFromTheWorkOrdersPartsWithVat() throws Exception {
        ActViewFullDetail screen = openFromWorkOrder(false);
        // One capacitor of 12.50 and 15 % VAT
        assertEquals("14.38 SAR", text(screen, R.id.txtTotalPayable2));
        // A draft that has not been generated yet shows "Draft" where the invoice number goes.
        assertEquals("Draft", text(screen, R.id.txtInvoiceNo2));

        JsonObject created = generate(screen);
        // An invoice takes the SDC prefix, while an estimate takes EST, as
        // anEstimateIsGeneratedAsAnEstimate checks.
        assertEquals("SDC-2203", created.get("invoice_no").getAsString());
        assertEquals("0", created.get("is_estimate").getAsString());
        assertEquals("Credit", created.getAsJsonObject("info").get("Cash_Or_Credits").getAsString());
        assertEquals("CAP-45", created.getAsJsonArray("lines").get(0).getAsJsonObject().get("part_number").getAsString());
        // Generating also stores the customer signature on the work order, as a base64 PNG data
        // URL.
        assertTrue(server.workOrder("501").get("signature_CUST").getAsString().startsWith("data:image/png;base64,"));
    }

    @Test
    public void aDraftLineWithADiscountIsRepriced() throws Exception {
        ActViewFullDetail screen = openFromWorkOrder(false);
        // The line dialog's warranty spinner is filled from the codes saved in preferences, so the
        // test waits until they exist before tapping.
        waitFor(() -> App.sharePreference.getArrayListWarrantyCode("ArraylistWarrantyCode") != null);
        tap(screen.findViewById(R.id.recycleFirst), 0);
        // Advancing the main looper's clock by 600 ms lets delayed work on it run, so the line
        // dialog is showing before the test reads it.
        shadowOf(screen.getMainLooper()).idleFor(Duration.ofMillis(600));
        Dialog line = ShadowDialog.getLatestDialog();
        ((Spinner) line.findViewById(R.id.spinnerWarrantyCode)).setSelection(2);
        // The looper is idled after the selection so that the spinner's selection callback runs
        // before the discount is typed.
        shadowOf(screen.getMainLooper()).idle();
        ((EditText) line.findViewById(R.id.etDiscount)).setText("10");
        line.findViewById(R.id.txtSave).performClick();
        waitFor(() -> server.workOrder("501").has("line_edits"));
        // Warranty index 2 is saved as code W1, the third entry of the saved list that
        // MainScreenTest reads.
        assertEquals("W1", server.workOrder("501").getAsJsonObject("line_edits").getAsJsonObject("801-62").get("warranty_code").getAsString());
        // 12.50 less 10 %, with 15 % VAT
        waitFor(() -> text(screen, R.id.txtTotalPayable2).equals("12.94 SAR"));

        // Opened again, the line offers each warranty code once, and a lone decimal point changes nothing
        tap(screen.findViewById(R.id.recycleFirst), 0);
        shadowOf(screen.getMainLooper()).idleFor(Duration.ofMillis(600));
        Dialog again = ShadowDialog.getLatestDialog();
        // Four entries after reopening means the spinner's list is not appended to each time the
        // dialog opens.
        assertEquals(4, ((Spinner) again.findViewById(R.id.spinnerWarrantyCode)).getAdapter().getCount());
        EditText discount = again.findViewById(R.id.etDiscount);
        // Focus is taken first so that the "." is handled as typed input; Cancel then closes the
        // dialog, and the totals below show it changed nothing.
        discount.requestFocus();
        discount.setText(".");
        again.findViewById(R.id.txtCancel).performClick();

        // The reloaded draft asks for its one line and its repriced total
        screen.findViewById(R.id.txtAdvancePayment).performClick();
        waitFor(() -> server.workOrder("501").has("advance_payment"));
        // The advance payment asks for the one line id and the repriced 12.94, so the discount and
        // the reload both reached the draft.
        assertEquals("801-62", server.workOrder("501").getAsJsonObject("advance_payment").get("update_ids").getAsString());
        assertEquals("12.94", server.workOrder("501").getAsJsonObject("advance_payment").get("totalamount").getAsString());
    }

    @Test
    public void aTechnicianWhoMayNotPostIsToldOnlyOnceTheInvoiceIsCreated() throws Exception {
        // The technician's "No" is what makes the notice appear after the invoice is created.
        server.technician("17").addProperty("allow_post_to_oracle", "No");
        ActViewFullDetail screen = openFromWorkOrder(false);
        ConnectivityManager connectivity = (ConnectivityManager) screen.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // With no active network, Submit must stop at a network toast; assertSame shows that it
        // opened no dialog.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Dialog before = ShadowDialog.getLatestDialog();
        screen.findViewById(R.id.txtSubmit).performClick();
        assertEquals(screen.getString(R.string.strNetwork), ShadowToast.getTextOfLatestToast());
        assertSame(before, ShadowDialog.getLatestDialog());

        // The saved network info is restored so that generating can reach the server.
        shadowOf(connectivity).setActiveNetworkInfo(online);
        generate(screen);
        String told = "Invoice Created Successfully You are not allowed to post invoice to oracle please contact with your dispatcher.";
        // The notice is only shown after the create request returns, so the test waits for the
        // alert and its exact message.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && told.equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
    }

    @Test
    public void anEstimateIsGeneratedAsAnEstimate() throws Exception {
        ActViewFullDetail screen = openFromWorkOrder(true);
        // An estimate changes the number label to "ESTIMATE NO.".
        assertEquals("ESTIMATE NO.", text(screen, R.id.txtInvoiceNo));
        JsonObject created = generate(screen);
        assertEquals("EST-2203", created.get("invoice_no").getAsString());
        assertEquals("1", created.get("is_estimate").getAsString());
    }

    @Test
    public void aRejectedInvoiceKeepsItsAnalysisAndGoesBackForApproval() throws Exception {
        // History index 1 opens invoice 2202, which was rejected; its status is shown after the
        // number.
        ActViewFullDetail screen = openFromHistory(1);
        assertEquals("SDW-2202 - Invoice Rejected", text(screen, R.id.txtInvoiceNo2));
        ((EditText) screen.findViewById(R.id.etAnalysis)).setText("Compressor seized");
        ((EditText) screen.findViewById(R.id.etCostCenter)).setText("CC-200");
        ((EditText) screen.findViewById(R.id.etChequeNo)).setText("CH-55");
        ((EditText) screen.findViewById(R.id.etCheque2)).setText("500");
        screen.findViewById(R.id.txtSaveService).performClick();
        // The info object is read once and then polled, so the wait relies on the server updating
        // that same object in place.
        JsonObject info = invoice("2202").getAsJsonObject("info");
        waitFor(() -> info.has("Cost_Center"));
        assertEquals("Compressor seized", invoice("2202").get("analysis_description").getAsString());
        assertEquals("CH-55", info.get("Cheque_No").getAsString());
        assertEquals("500", info.get("Cheque_Cash_Recieved").getAsString());

        screen.findViewById(R.id.txtSubmit2).performClick();
        // Submitting sets the status to "3", and the checks after it show that resubmitting kept
        // the analysis and the cost center.
        waitFor(() -> invoice("2202").get("invoicestatus").getAsString().equals("3"));
        assertEquals("CC-200", info.get("Cost_Center").getAsString());
        assertEquals("Compressor seized", invoice("2202").get("analysis_description").getAsString());
    }

    @Test
    public void aHistoryInvoiceReloadsWhenWarrantyForAllReturns() throws Exception {
        ActViewFullDetail screen = openFromHistory(1);
        screen.findViewById(R.id.txtUpdateWarrantyDiscounttoAll).performClick();
        RecyclerView lines = screen.findViewById(R.id.recycleSecond);
        RecyclerView.Adapter<?> before = lines.getAdapter();
        // The activity's result is delivered by hand; RESULT_OK is what makes the screen reload
        // its lines.
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivity(), Activity.RESULT_OK, new Intent());
        // A reload installs a new adapter, so a different adapter instance marks that it happened.
        waitFor(() -> lines.getAdapter() != before);
    }

    @Test
    public void requestsAnAdvancePaymentOfTheDraftsTotal() throws Exception {
        ActViewFullDetail screen = openFromWorkOrder(false);
        screen.findViewById(R.id.txtAdvancePayment).performClick();
        waitFor(() -> server.workOrder("501").has("advance_payment"));
        JsonObject request = server.workOrder("501").getAsJsonObject("advance_payment");
        // The request asks for the whole draft total, 14.38, with the draft's one line id, and the
        // screen closes once it is sent.
        assertEquals("14.38", request.get("totalamount").getAsString());
        assertEquals("801-62", request.get("update_ids").getAsString());
        waitFor(screen::isFinishing);
    }

    @Test
    public void warrantyAndDiscountReachEverySpareItemOfTheDraft() throws Exception {
        // Today's one work order, and its draft
        ActViewFullDetail draft = openFromWorkOrder(false);
        draft.findViewById(R.id.txtUpdateWarrantyDiscounttoAll).performClick();
        Intent started = shadowOf(draft).getNextStartedActivity();
        // The button starts the warranty-for-all activity, and the test builds it from that exact
        // intent so that it gets the draft's extras.
        assertEquals(ActUpdateWarrantyAndDiscountForAllSpareItems.class.getName(), started.getComponent().getClassName());
        ActUpdateWarrantyAndDiscountForAllSpareItems screen = Robolectric.buildActivity(ActUpdateWarrantyAndDiscountForAllSpareItems.class, started).setup().get();

        ((Spinner) screen.findViewById(R.id.spinnerWarrantyCode)).setSelection(3);
        // Idling lets the spinner's selection take effect before the discount is typed and saved.
        shadowOf(screen.getMainLooper()).idle();
        ((EditText) screen.findViewById(R.id.etDiscount)).setText("10");
        screen.findViewById(R.id.txtSave).performClick();
        // The screen returns RESULT_OK after saving, which is what
        // aHistoryInvoiceReloadsWhenWarrantyForAllReturns relies on to reload.
        waitFor(() -> shadowOf(screen).getResultCode() == Activity.RESULT_OK);

        // The draft's one spare part
        JsonObject line = server.workOrder("501").getAsJsonObject("line_edits").getAsJsonObject("801-62");
        assertEquals("W2", line.get("warranty_code").getAsString());
        // Index 3 is saved as code W2, and the discount is kept as the text "10".
        assertEquals("10", line.get("discount").getAsString());
    }

    @Test
    public void postsAnApprovedInvoiceToOracle() throws Exception {
        // History index 0 opens the approved invoice 2201.
        ActViewFullDetail invoice = openFromHistory(0);
        invoice.findViewById(R.id.txtPostToOracle).performClick();
        ActPostToOracleDialog screen = Robolectric.buildActivity(ActPostToOracleDialog.class, shadowOf(invoice).getNextStartedActivity()).setup().get();
        Spinner salesPerson = screen.findViewById(R.id.spinnerSelectOracleSalesPerson);
        // The sales person spinner gets its adapter only after its list loads, so a submit before
        // that would not test the selection check.
        waitFor(() -> salesPerson.getAdapter() != null);

        // The sales person is still to be chosen
        screen.findViewById(R.id.txtSubmit).performClick();
        assertEquals("Please Select Oracle Sales Person", ShadowToast.getTextOfLatestToast());
        // A refused submit leaves the invoice unposted on the server.
        assertEquals("No", invoice("2201").get("post_to_oracle").getAsString());

        // Another customer brings its own ship-to and bill-to sites
        ((Spinner) screen.findViewById(R.id.spinnerSelectOracleCustomer)).setSelection(1);
        Spinner shipTo = screen.findViewById(R.id.spinnerSelectOracleShipTo);
        // Choosing customer index 1 reloads the ship-to sites, so the test waits for that
        // customer's warehouse before going on.
        waitFor(() -> "Al Noor warehouse".equals(shipTo.getSelectedItem()));
        salesPerson.setSelection(2);
        ((EditText) screen.findViewById(R.id.edt_customer_name_arabic)).setText("خالد نور");
        ((EditText) screen.findViewById(R.id.edt_address_arabic)).setText("شارع العليا");
        // Idling lets the sales person selection and the typed Arabic text settle before submit.
        shadowOf(screen.getMainLooper()).idle();
        screen.findViewById(R.id.txtSubmit).performClick();
        waitFor(() -> invoice("2201").get("post_to_oracle").getAsString().equals("Yes"));
        JsonObject posted = invoice("2201");
        assertEquals("C-7002", posted.get("oracle_customer").getAsString());
        assertEquals("S-21", posted.get("oracle_ship_to").getAsString());
        assertEquals("S-22", posted.get("oracle_bill_to").getAsString());
        assertEquals("SP-2", posted.get("oracle_sales_person").getAsString());
        // A successful post stores the chosen customer, the sites, the sales person and the Oracle
        // number on the invoice.
        assertEquals("10002201", posted.get("oracle_number").getAsString());

        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent main = shadowOf(screen).getNextStartedActivity();
        assertEquals(ActMain.class.getName(), main.getComponent().getClassName());
        // After posting, the screen starts ActMain with an empty FragmentPos extra.
        assertEquals("", main.getStringExtra("FragmentPos"));
    }
}
