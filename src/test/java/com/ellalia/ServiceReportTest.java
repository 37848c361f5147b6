package com.ellalia;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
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

import org.junit.Test;
import org.robolectric.Robolectric;

public class ServiceReportTest extends AppTestBase {

    @Test
    public void serviceReportIsSavedAndShownInTheServiceDetail() throws Exception {
        ActMain main = openWorkOrders();
        row(shown(main).findViewById(R.id.recycleWorkProducts), 0).findViewById(R.id.txtWorkOrderUpdate).performClick();
        ActWorkOrderUpdateTest report = Robolectric.buildActivity(ActWorkOrderUpdateTest.class, shadowOf(main).getNextStartedActivity()).setup().get();
        Spinner component = report.findViewById(R.id.spinComponent);
        Spinner failureMode = report.findViewById(R.id.spinFailureMode);
        RecyclerView parts = report.findViewById(R.id.recycleSpareParts);
        ListView technicians = report.findViewById(R.id.listItems);
        EditText complaint = report.findViewById(R.id.etComplaint);
        // The two pages saved before load, the first on screen
        waitFor(() -> component.getCount() == 2 && failureMode.getCount() == 2 && count(parts) == 1 && technicians.getCount() == 1
                && complaint.getText().toString().equals("Unit blows warm air"));

        // The page's applied compressor checklist opens for this product and page
        report.findViewById(R.id.btnAppliedCompressorChecklist).performClick();
        Intent checklist = shadowOf(report).getNextStartedActivity();
        assertEquals("801", checklist.getStringExtra("product"));
        assertEquals(1, checklist.getIntExtra("selectedTab", 0));
        assertEquals(0, checklist.getIntExtra("compressor_master_id", -1));
        report.findViewById(R.id.btnConsumerCompressorChecklist).performClick();
        assertEquals(ActCompressorChecklistConsumer.class.getName(), shadowOf(report).getNextStartedActivity().getComponent().getClassName());

        component.setSelection(1);
        waitFor(() -> failureMode.getCount() == 1);
        ((EditText) report.findViewById(R.id.etRootCauseFailure)).setText("Capacitor swollen by heat");
        row(parts, 0).findViewById(R.id.checkSelection).performClick();
        technicians.setItemChecked(0, true);
        report.findViewById(R.id.txtAddNotes).performClick();
        waitFor(report::isFinishing);

        Intent detailIntent = new Intent().setClassName("com.ellalia", ActCaseServiceDetail.class.getName()).putExtra("woId", "501")
                .putExtra("productId", "801").putExtra("caseId", "301");
        ActCaseServiceDetail detail = Robolectric.buildActivity(ActCaseServiceDetail.class, detailIntent).setup().get();
        ExpandableListView notes = detail.findViewById(R.id.lvExp);
        waitFor(() -> notes.getExpandableListAdapter() != null);
        ExpandableListAdapter pages = notes.getExpandableListAdapter();
        assertEquals(2, pages.getGroupCount());
        View first = pages.getChildView(0, 0, true, null, notes);
        assertEquals("Capacitor", ((TextView) first.findViewById(R.id.txtComponent2)).getText().toString());
        assertEquals("Bulged", ((TextView) first.findViewById(R.id.txtFailureMode2)).getText().toString());
        assertEquals("Capacitor swollen by heat", ((EditText) first.findViewById(R.id.etRootCauseFailure)).getText().toString());
        assertEquals("Run capacitor 45 uF\n", ((TextView) first.findViewById(R.id.txtSpareParts2)).getText().toString());
        assertEquals("Clogged", ((TextView) pages.getChildView(1, 0, true, null, notes).findViewById(R.id.txtFailureMode2)).getText().toString());
    }
}
