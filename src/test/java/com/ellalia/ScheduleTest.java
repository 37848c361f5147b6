/*
 * Tests the schedule screen opened from main: choosing a calendar day filters work orders, tasks
 * are added through a time picker and a task dialog, and the list view leads to a work-order
 * detail and its driving directions. openSchedule stores the screen in a field that addTask and
 * the tests read, so every test calls it first; it returns once today's two work orders are shown.
 */
package com.ellalia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.ellalia.activity.ActDrivingDirection;
import com.ellalia.activity.ActWorkOrderDetail;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

public class ScheduleTest extends AppTestBase {

    /**
     * Set by openSchedule and null until it runs.
     */
    private View screen;

    private View openSchedule() throws Exception {
        screen = open(logInAndOpenMain(), R.id.txtMySchedule);
        // Today's two work orders mark the screen as loaded.
        waitFor(() -> count(screen.findViewById(R.id.recyclerWorkOrders)) == 2);
        return screen;
    }

    @Test
    public void choosingADateShowsItsWorkOrders() throws Exception {
        openSchedule();
        RecyclerView cards = screen.findViewById(R.id.recyclerWorkOrders);
        View calendar = screen.findViewById(R.id.calendarView);
        // Day of the current month; the days clicked below stay inside the month shown.
        int today = LocalDate.now().getDayOfMonth();

        // A day two or more away from today has none
        find(calendar, String.valueOf(today > 15 ? 1 : 28)).performClick();
        waitFor(() -> screen.findViewById(R.id.txtNoWorkOrder).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, cards.getVisibility());
        // The list button shows no other day's work orders
        screen.findViewById(R.id.txtListview).performClick();
        // Switching to the list keeps the empty state of the chosen day.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.txtNoWorkOrder).getVisibility());

        find(calendar, String.valueOf(today)).performClick();
        waitFor(() -> cards.getVisibility() == View.VISIBLE);
        assertEquals(2, count(cards));
        assertEquals("WO-000501", text(row(cards, 0), R.id.txtWorkOrderNo));
        // The date label is in ISO form, yyyy-MM-dd.
        assertEquals(LocalDate.now().toString(), text(screen, R.id.txtDate));
    }

    /** Adds a task at 14:05 with the description through the time picker and the task dialog. */
    private Dialog addTask(String description) {
        // The tasks button opens a TimePickerDialog; confirming it opens the description dialog.
        screen.findViewById(R.id.txtTasks).performClick();
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        ((android.app.TimePickerDialog) picker).updateTime(14, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Dialog task = ShadowDialog.getLatestDialog();
        ((EditText) task.findViewById(R.id.etDescription)).setText(description);
        // Done submits the task; the dialog is returned so callers can check whether it stayed
        // open.
        task.findViewById(R.id.txtDone).performClick();
        return task;
    }

    @Test
    public void newTaskIsStoredAndListed() throws Exception {
        openSchedule();
        RecyclerView tasks = screen.findViewById(R.id.recyclerTasks);
        addTask("Collect the spare compressor");
        waitFor(() -> count(tasks) == 1);

        View task = row(tasks, 0);
        // Dates are shown as dd-MM-yyyy, while the minute is not zero-padded: 14:05 appears as
        // "14:5".
        String today = String.format("%1$td-%1$tm-%1$tY", LocalDate.now());
        assertEquals("Collect the spare compressor", text(task, R.id.txtTaskTitle));
        assertEquals(today + " 14:5", text(task, R.id.txtTaskTime));
    }

    @Test
    public void taskWithoutDescriptionIsRefused() throws Exception {
        openSchedule();
        // Two spaces count as no description.
        Dialog task = addTask("  ");

        assertEquals("Please enter descrption.", ShadowToast.getTextOfLatestToast());
        assertTrue(task.isShowing());
        // The refused task never reaches the server.
        assertEquals(0, server.data.getAsJsonArray("tasks").size());
    }

    @Test
    public void workOrderDetailOpensFromTheListAndLeadsToItsRoute() throws Exception {
        openSchedule();
        screen.findViewById(R.id.txtListview).performClick();
        RecyclerView list = screen.findViewById(R.id.recyclerListview);
        // Without measure and layout the RecyclerView binds no rows, so find would see no text.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 10000);
        // The row of 9 AM holds WO-0501
        View nine = find(list, "9:00 AM");
        ((View) nine.getParent()).findViewById(R.id.linearDetail).performClick();
        // The schedule lives inside the main activity, so the detail intent is started from it.
        Activity main = (Activity) screen.getContext();
        Intent detailIntent = shadowOf(main).getNextStartedActivity();
        ActWorkOrderDetail detail = Robolectric.buildActivity(ActWorkOrderDetail.class, detailIntent).setup().get();

        // Views are looked up through the decor view of the detail screen.
        assertEquals("501", text(detail.getWindow().getDecorView(), R.id.txtCaseNo2));
        assertEquals("Khalid Noor", text(detail.getWindow().getDecorView(), R.id.txtContactName2));
        assertEquals("Omar Haddad", text(detail.getWindow().getDecorView(), R.id.txtTechnician2));
        assertEquals("Assigned", text(detail.getWindow().getDecorView(), R.id.txtWorkStatus2));

        detail.findViewById(R.id.imgDirection).performClick();
        Intent directionIntent = shadowOf(detail).getNextStartedActivity();
        // The direction button starts ActDrivingDirection, checked by class name before it is
        // built.
        assertEquals(ActDrivingDirection.class.getName(), directionIntent.getComponent().getClassName());
        ActDrivingDirection direction = Robolectric.buildActivity(ActDrivingDirection.class, directionIntent).setup().get();
        direction.findViewById(R.id.txtGetDrivingDirection).performClick();

        Intent route = shadowOf(direction).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, route.getAction());
        // The destination is passed as daddr with latitude and longitude; the & on both sides
        // shows it sits between other parameters.
        assertTrue(route.getDataString(), route.getDataString().contains("&daddr=24.7136,46.6753&"));
    }
}
