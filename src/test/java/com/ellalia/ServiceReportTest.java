/*
 * Checks the service report for the first product of today's work order: two saved pages load with
 * their own component, failure mode, spare part and technician; switching pages keeps each page's
 * choices; saving stores them, the service detail shows both pages, and a second edit of page 1
 * leaves both pages' codes and parts unchanged on the server. open builds the report from the
 * intent the product row starts, selected and ticked read the widgets, and note reads a saved page
 * from the server.
 */
package com.ellalia;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ellalia.activity.ActCaseServiceDetail;
import com.ellalia.activity.ActCompressorChecklistConsumer;
import com.ellalia.activity.ActWorkOrderUpdateTest;
import com.ellalia.activity.ActMain;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ServiceReportTest extends AppTestBase {

    /** Opens the first product's service report of today's work order. */
    private static ActWorkOrderUpdateTest open(ActMain main) {
        // Only the first product row is used, so the tests always work on product 801.
        row(shown(main).findViewById(R.id.recycleWorkProducts), 0).findViewById(R.id.txtWorkOrderUpdate).performClick();
        return Robolectric.buildActivity(ActWorkOrderUpdateTest.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    private static String selected(ActWorkOrderUpdateTest report, int spinner) {
        Object item = ((Spinner) report.findViewById(spinner)).getSelectedItem();
        // Empty rather than null while a spinner has no items, so the waits can compare strings
        // before loading finishes.
        return item == null ? "" : item.toString();
    }

    private static boolean ticked(RecyclerView parts) {
        // True only when the list holds exactly one part and it is ticked; an empty list or an
        // unticked box gives false.
        return count(parts) == 1 && ((CheckBox) row(parts, 0).findViewById(R.id.checkSelection)).isChecked();
    }

    /** The product's pages that the server holds. */
    private JsonObject note(String page) {
        // Looks up the notes entry whose page_no equals the given page.
        return server.find("notes", "page_no", page);
    }

    @Test
    public void serviceReportIsSavedAndShownInTheServiceDetail() throws Exception {
        ActMain main = openWorkOrders();
        ActWorkOrderUpdateTest report = open(main);
        Spinner component = report.findViewById(R.id.spinComponent);
        Spinner failureMode = report.findViewById(R.id.spinFailureMode);
        RecyclerView parts = report.findViewById(R.id.recycleSpareParts);
        RecyclerView pages = report.findViewById(R.id.pagesCountRecyclerView);
        ListView technicians = report.findViewById(R.id.listItems);
        EditText complaint = report.findViewById(R.id.etComplaint);
        // The two pages saved before load, the first on screen with its part and technician
        waitFor(() -> component.getCount() == 2 && failureMode.getCount() == 2 && ticked(parts) && technicians.isItemChecked(0)
                && complaint.getText().toString().equals("Unit blows warm air"));

        // The page's applied compressor checklist opens for this product and page
        report.findViewById(R.id.btnAppliedCompressorChecklist).performClick();
        Intent checklist = shadowOf(report).getNextStartedActivity();
        // The checklist opens for product 801 with tab 1 and master id 0.
        assertEquals("801", checklist.getStringExtra("product"));
        assertEquals(1, checklist.getIntExtra("selectedTab", 0));
        assertEquals(0, checklist.getIntExtra("compressor_master_id", -1));
        report.findViewById(R.id.btnConsumerCompressorChecklist).performClick();
        assertEquals(ActCompressorChecklistConsumer.class.getName(), shadowOf(report).getNextStartedActivity().getComponent().getClassName());

        // These edits belong to page 1 and have to survive the switch to page 2 and back.
        failureMode.setSelection(1);
        ((EditText) report.findViewById(R.id.etRootCauseFailure)).setText("Capacitor swollen by heat");
        // Page 2 shows its own choices; its part is ticked there, and page 1 shows its own again
        row(pages, 1).performClick();
        waitFor(() -> selected(report, R.id.spinGroup).equals("Airflow") && selected(report, R.id.spinFailureMode).equals("Clogged") && !ticked(parts));
        // Ticking page 2's part must not change page 1's, which is still ticked when page 1
        // returns.
        row(parts, 0).findViewById(R.id.checkSelection).performClick();
        row(pages, 0).performClick();
        waitFor(() -> selected(report, R.id.spinComponent).equals("Compressor") && selected(report, R.id.spinFailureMode).equals("Noisy") && ticked(parts));
        // Saving finishes the report.
        report.findViewById(R.id.txtAddNotes).performClick();
        waitFor(report::isFinishing);

        // The detail screen is built directly for the same work order, product and case.
        Intent detailIntent = new Intent().setClassName("com.ellalia", ActCaseServiceDetail.class.getName()).putExtra("woId", "501")
                .putExtra("productId", "801").putExtra("caseId", "301");
        ActCaseServiceDetail detail = Robolectric.buildActivity(ActCaseServiceDetail.class, detailIntent).setup().get();
        ExpandableListView notes = detail.findViewById(R.id.lvExp);
        waitFor(() -> notes.getExpandableListAdapter() != null);
        ExpandableListAdapter shown = notes.getExpandableListAdapter();
        // One group for each saved page.
        assertEquals(2, shown.getGroupCount());
        // A null convertView makes the adapter inflate a new child view.
        View first = shown.getChildView(0, 0, true, null, notes);
        assertEquals("Noisy", ((TextView) first.findViewById(R.id.txtFailureMode2)).getText().toString());
        assertEquals("Capacitor swollen by heat", ((EditText) first.findViewById(R.id.etRootCauseFailure)).getText().toString());
        // Each spare part is shown with a trailing newline.
        assertEquals("Run capacitor 45 uF\n", ((TextView) first.findViewById(R.id.txtSpareParts2)).getText().toString());
        assertEquals("Clogged", ((TextView) shown.getChildView(1, 0, true, null, notes).findViewById(R.id.txtFailureMode2)).getText().toString());

        // Opened again, only page 1's recommendation changed: both pages keep what they hold
        ActWorkOrderUpdateTest again = open(main);
        EditText recommendation = again.findViewById(R.id.etRecommendation);
        // Waiting for a non-empty recommendation makes sure page 1 is loaded before it is
        // overwritten.
        waitFor(() -> selected(again, R.id.spinFailureMode).equals("Noisy") && ticked(again.findViewById(R.id.recycleSpareParts))
                && ((ListView) again.findViewById(R.id.listItems)).isItemChecked(0) && recommendation.getText().length() > 0);
        recommendation.setText("Check the compressor mounts");
        again.findViewById(R.id.txtAddNotes).performClick();
        waitFor(again::isFinishing);
        assertEquals("Check the compressor mounts", note("1").get("recommendation").getAsString());
        // The server holds codes, not labels: group and failure mode per page, and spare id 62 for
        // both pages' part.
        for (String[] page : new String[][]{{"1", "F1", "M112"}, {"2", "F2", "M211"}}) {
            assertEquals(page[1], note(page[0]).get("group_code").getAsString());
            assertEquals(page[2], note(page[0]).get("failure_mode").getAsString());
            assertEquals("62", note(page[0]).getAsJsonArray("spare_details").get(0).getAsJsonObject().get("spareid").getAsString());
        }
    }
}
