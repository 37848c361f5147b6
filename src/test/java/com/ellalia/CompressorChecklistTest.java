/*
 * Drives both compressor checklist screens, applied and consumer, end to end against ApiServer.
 * Each test first logs in. It opens a blank checklist (compressor_master_id 0), fills the header
 * fields, answers the two question rows, signs and submits. It then checks the draft the server
 * saved under id 1. It reopens that checklist with master id 1, checks that the saved answers
 * load, changes one answer, updates, confirms the answer dialog's positive button, and waits for
 * the status "waiting". The helpers build the intent, lay out the rows so they can be clicked, and
 * tell the result dialog apart from progress dialogs.
 */
package com.ellalia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import com.ellalia.activity.ActCompressorChecklistApplied;
import com.ellalia.activity.ActCompressorChecklistConsumer;
import com.ellalia.activity.ActMain;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * Both tests use work order 501 and product 801, and rely on the fresh server of each test, so the
 * first save lands under checklist id 1.
 */
public class CompressorChecklistTest extends AppTestBase {

    /** The checklist screen as the service report's page 1 opens it. */
    private static Intent checklist(Class<?> screen, int masterId) {
        // Master id 0 opens a blank checklist; an id the server has saved (1 here) opens that
        // checklist with its answers and the update button.
        return new Intent().setClassName("com.ellalia", screen.getName()).putExtra("woId", "501")
                .putExtra("product", "801").putExtra("selectedTab", 1).putExtra("compressor_master_id", masterId);
    }

    /** The answer rows, laid out so that they can be tapped. */
    private static RecyclerView rows(android.app.Activity screen) throws Exception {
        RecyclerView rows = screen.findViewById(R.id.recycleTwo);
        // Waits for exactly two question rows. The layout pass then creates and binds the child
        // views; without it, getChildAt(0) and getChildAt(1) would return null.
        waitFor(() -> count(rows) == 2);
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 1000);
        return rows;
    }

    /** Whether the screen's answer to a save (not its progress dialog) is showing. */
    private static boolean answerShown() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // ProgressDialog is itself an AlertDialog, so it has to be excluded explicitly; the check
        // also skips the signature dialog and closed dialogs.
        return dialog instanceof AlertDialog && !(dialog instanceof ProgressDialog) && dialog.isShowing();
    }

    @Test
    public void appliedChecklistIsSavedReopenedUpdatedAndSubmitted() throws Exception {
        // Only the login's side effects are needed here; the returned ActMain is not used.
        logInAndOpenMain();
        ActCompressorChecklistApplied screen = Robolectric.buildActivity(ActCompressorChecklistApplied.class, checklist(ActCompressorChecklistApplied.class, 0)).setup().get();
        RecyclerView rows = rows(screen);
        ((EditText) screen.findViewById(R.id.etCompressor_manufacturing2)).setText("Cool Air");
        ((EditText) screen.findViewById(R.id.etCompressor_part2)).setText("CMP-24K");
        ((EditText) screen.findViewById(R.id.edtCompressor_serial)).setText("C-7781");
        screen.findViewById(R.id.txtInsulation_date2).performClick();
        // Runs posted work so that the date dialog opened by the click is the latest dialog before
        // its positive button is pressed.
        shadowOf(screen.getMainLooper()).idleFor(Duration.ofMillis(200));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        screen.findViewById(R.id.linearSignFilledBy).performClick();
        sign(ShadowDialog.getLatestDialog());
        // Until the upload's reply has closed its progress dialog
        waitFor(() -> server.workOrder("501").has("signature_TECH") && !ShadowDialog.getLatestDialog().isShowing());

        // Nothing answered yet: refused, and nothing is sent
        screen.findViewById(R.id.txtSubmit).performClick();
        assertEquals("Please enter all fields", ShadowToast.getTextOfLatestToast());
        // A progress dialog that was showing would mean a request had been started despite the
        // refusal.
        assertFalse(ShadowDialog.getLatestDialog() instanceof ProgressDialog && ShadowDialog.getLatestDialog().isShowing());

        rows.getChildAt(0).findViewById(R.id.status1).performClick();
        rows.getChildAt(1).findViewById(R.id.status2).performClick();
        // Row 1 takes two answers and row 0 one, so the saved draft holds 1 + 2 = 3 options, as
        // checked below.
        rows.getChildAt(1).findViewById(R.id.status5).performClick();
        ((EditText) rows.getChildAt(1).findViewById(R.id.edt_notes)).setText("Terminal 2 retightened");
        screen.findViewById(R.id.txtSubmit).performClick();
        // Waits for both the saved record and the screen's answer dialog; its neutral button then
        // returns to ActMain.
        waitFor(() -> server.savedChecklist("1") != null && answerShown());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        shadowOf(screen.getMainLooper()).idle();
        assertEquals(ActMain.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        JsonObject saved = server.savedChecklist("1");
        assertEquals("C-7781", saved.get("comp_serial").getAsString());
        assertEquals(3, saved.getAsJsonArray("options").size());
        // A plain submit stores the status "draft"; only the update's confirmation moves it on to
        // "waiting".
        assertEquals("draft", saved.get("compressor_status").getAsString());

        // Opened again, the saved answers load; one is changed, updated and sent for review
        ActCompressorChecklistApplied again = Robolectric.buildActivity(ActCompressorChecklistApplied.class, checklist(ActCompressorChecklistApplied.class, 1)).setup().get();
        // The update button appears once the saved checklist has loaded, so waiting for it means
        // the rows are bound with the saved answers before they are read.
        waitFor(() -> again.findViewById(R.id.txtUpdate).getVisibility() == View.VISIBLE);
        RecyclerView savedRows = rows(again);
        assertTrue(((RadioButton) savedRows.getChildAt(0).findViewById(R.id.status1)).isChecked());
        assertTrue(((RadioButton) savedRows.getChildAt(1).findViewById(R.id.status5)).isChecked());
        assertEquals("Terminal 2 retightened", ((EditText) savedRows.getChildAt(1).findViewById(R.id.edt_notes)).getText().toString());
        assertEquals("C-7781", ((EditText) again.findViewById(R.id.edtCompressor_serial)).getText().toString());

        savedRows.getChildAt(0).findViewById(R.id.status2).performClick();
        again.findViewById(R.id.txtUpdate).performClick();
        // The changed answer on row 0 shows up in the saved options as option id "12"; waiting on
        // it makes sure the update reached the server.
        waitFor(() -> answerShown() && server.savedChecklist("1").getAsJsonArray("options").toString().contains("\"12\""));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> server.savedChecklist("1").get("compressor_status").getAsString().equals("waiting"));
        // The looser wait above only saw "12" somewhere; this pins it to the selected_option_id
        // field.
        assertTrue(server.savedChecklist("1").getAsJsonArray("options").toString().contains("\"selected_option_id\":\"12\""));
    }

    /**
     * Unlike the applied form, the rows are answered first, with one answer each. The form adds an
     * invoice issue number, an extra part and a repair choice, and it is submitted without waiting
     * for the signature upload.
     */
    @Test
    public void consumerChecklistIsSavedReopenedUpdatedAndSubmitted() throws Exception {
        logInAndOpenMain();
        ActCompressorChecklistConsumer screen = Robolectric.buildActivity(ActCompressorChecklistConsumer.class,
                checklist(ActCompressorChecklistConsumer.class, 0)).setup().get();
        RecyclerView rows = rows(screen);
        rows.getChildAt(0).findViewById(R.id.status2).performClick();
        rows.getChildAt(1).findViewById(R.id.status3).performClick();
        ((EditText) screen.findViewById(R.id.etCompressor_manufacturing2)).setText("Cool Air");
        ((EditText) screen.findViewById(R.id.etCompressor_part2)).setText("CMP-24K");
        ((EditText) screen.findViewById(R.id.edtCompressor_serial)).setText("C-7781");
        ((EditText) screen.findViewById(R.id.edtInvoiceIssueNumber)).setText("INV-2201");
        ((EditText) screen.findViewById(R.id.edtPartOne)).setText("CAP-45");
        screen.findViewById(R.id.radioRepairAtSite).performClick();
        screen.findViewById(R.id.linearSignFilledBy).performClick();
        sign(ShadowDialog.getLatestDialog());

        screen.findViewById(R.id.txtSubmit).performClick();
        waitFor(() -> server.savedChecklist("1") != null && answerShown());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        shadowOf(screen.getMainLooper()).idle();
        assertEquals(ActMain.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // The screen's invoice issue number and first extra part fields are stored under
        // invoice_issue_number and other_part_one.
        assertEquals("INV-2201", server.savedChecklist("1").get("invoice_issue_number").getAsString());
        assertEquals("CAP-45", server.savedChecklist("1").get("other_part_one").getAsString());

        ActCompressorChecklistConsumer again = Robolectric.buildActivity(ActCompressorChecklistConsumer.class,
                checklist(ActCompressorChecklistConsumer.class, 1)).setup().get();
        waitFor(() -> again.findViewById(R.id.txtUpdate).getVisibility() == View.VISIBLE);
        RecyclerView savedRows = rows(again);
        assertTrue(((RadioButton) savedRows.getChildAt(0).findViewById(R.id.status2)).isChecked());
        assertTrue(((RadioButton) savedRows.getChildAt(1).findViewById(R.id.status3)).isChecked());
        assertEquals("INV-2201", ((EditText) again.findViewById(R.id.edtInvoiceIssueNumber)).getText().toString());

        // Switching row 0 to its first answer shows up as option id "311" in the updated options.
        savedRows.getChildAt(0).findViewById(R.id.status1).performClick();
        again.findViewById(R.id.txtUpdate).performClick();
        waitFor(() -> answerShown() && server.savedChecklist("1").getAsJsonArray("options").toString().contains("\"311\""));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The update dialog's positive button sends the checklist for review, and the server's
        // status becomes "waiting".
        waitFor(() -> server.savedChecklist("1").get("compressor_status").getAsString().equals("waiting"));
    }
}
