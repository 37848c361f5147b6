/*
 * Stand-in for LightCalendarView's MonthView (jp.co.recruit_mp.android.lightcalendarview): one
 * month as a grid of weekday names and day numbers; a tapped day is marked and reported.
 */
package jp.co.recruit_mp.android.lightcalendarview;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.GridLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.function.Consumer;

public class MonthView extends GridLayout {

    private TextView selected;

    MonthView(Context context, Date firstDay, Locale locale, Consumer<Date> onDateSelected) {
        super(context);
        setColumnCount(7);
        Calendar day = Calendar.getInstance();
        day.setTime(firstDay);
        SimpleDateFormat weekday = new SimpleDateFormat("EEE", locale);
        Calendar names = (Calendar) day.clone();
        names.set(Calendar.DAY_OF_WEEK, names.getFirstDayOfWeek());
        for (int i = 0; i < 7; i++, names.add(Calendar.DAY_OF_MONTH, 1)) {
            addView(cell(weekday.format(names.getTime())));
        }
        for (int i = (day.get(Calendar.DAY_OF_WEEK) - day.getFirstDayOfWeek() + 7) % 7; i > 0; i--) {
            addView(cell(""));
        }
        int month = day.get(Calendar.MONTH);
        for (; day.get(Calendar.MONTH) == month; day.add(Calendar.DAY_OF_MONTH, 1)) {
            final Date date = day.getTime();
            final TextView cell = cell(String.valueOf(day.get(Calendar.DAY_OF_MONTH)));
            cell.setOnClickListener(v -> {
                if (selected != null) {
                    selected.setBackgroundColor(Color.TRANSPARENT);
                }
                selected = cell;
                cell.setBackgroundColor(0x553F51B5);
                onDateSelected.accept(date);
            });
            addView(cell);
        }
    }

    private TextView cell(String text) {
        TextView cell = new TextView(getContext());
        cell.setText(text);
        cell.setGravity(Gravity.CENTER);
        GridLayout.LayoutParams params = new GridLayout.LayoutParams(GridLayout.spec(GridLayout.UNDEFINED),
                GridLayout.spec(GridLayout.UNDEFINED, 1f));
        params.width = 0;
        cell.setPadding(0, 12, 0, 12);
        cell.setLayoutParams(params);
        return cell;
    }
}
