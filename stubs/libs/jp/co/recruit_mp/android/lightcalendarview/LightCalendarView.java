/*
 * Stand-in for LightCalendarView (jp.co.recruit_mp.android.lightcalendarview), which no registry
 * serves: a month grid with buttons for the month before and after; it tells its listener the month
 * shown and the date tapped.
 */
package jp.co.recruit_mp.android.lightcalendarview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class LightCalendarView extends LinearLayout {

    public interface OnStateUpdatedListener {
        void onMonthSelected(Date date, MonthView monthView);

        void onDateSelected(Date date);
    }

    private final Calendar month = Calendar.getInstance();
    private Locale locale = Locale.getDefault();
    private MonthView monthView;
    private OnStateUpdatedListener listener;

    public LightCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        month.set(Calendar.DAY_OF_MONTH, 1);
        LinearLayout arrows = new LinearLayout(context);
        arrows.addView(arrow("<", -1), new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        arrows.addView(arrow(">", 1), new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(arrows);
        showMonth();
    }

    private TextView arrow(String text, final int months) {
        TextView arrow = new TextView(getContext());
        arrow.setText(text);
        arrow.setGravity(Gravity.CENTER);
        arrow.setPadding(0, 16, 0, 16);
        arrow.setOnClickListener(v -> {
            month.add(Calendar.MONTH, months);
            showMonth();
        });
        return arrow;
    }

    private void showMonth() {
        if (monthView != null) {
            removeView(monthView);
        }
        monthView = new MonthView(getContext(), month.getTime(), locale, date -> {
            if (listener != null) {
                listener.onDateSelected(date);
            }
        });
        addView(monthView);
        if (listener != null) {
            listener.onMonthSelected(month.getTime(), monthView);
        }
    }

    public void setLocale(Locale locale) {
        this.locale = locale;
        showMonth();
    }

    public void setOnStateUpdatedListener(OnStateUpdatedListener listener) {
        this.listener = listener;
        listener.onMonthSelected(month.getTime(), monthView);
    }
}
