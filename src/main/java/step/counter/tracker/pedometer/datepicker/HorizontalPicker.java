/*
 * A layout that inflates a title, a day label, an indicator and a day list, and implements
 * PickerView to show or hide the indicator and bind a day. bindDay updates the month title, hides
 * the day label on today's date and passes the start-of-day date to the listener. setDate and
 * setDateWithoutAnim queue the change on the day list, so it runs later on the UI thread rather
 * than during the call.
 */
package step.counter.tracker.pedometer.datepicker;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import org.joda.time.DateTime;

import step.counter.tracker.pedometer.R;

public class HorizontalPicker extends LinearLayout implements PickerView {

    private TextView dayTextView;
    private TextView titleView;
    private View indicatorView;
    private HorizontalPickerRecyclerView recyclerView;

    /**
     * Both start at -1 through resetCounters, meaning unset, and the getters return them as they
     * are.
     */
    private int days;
    private int offset;

    private boolean shouldToggleDayView = true;

    /**
     * Empty, so formatMonth keeps DayItem's default month pattern.
     */
    private String dateFormat = "";

    private OnDateSelectedListener listener;

    public HorizontalPicker(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.horizontal_picker, this);
        titleView = findViewById(R.id.picker_title);
        dayTextView = findViewById(R.id.picker_day);
        indicatorView = findViewById(R.id.picker_indicator);
        recyclerView = findViewById(R.id.picker_days);

        resetCounters();

    }


    private void resetCounters() {
        this.days = -1;
        this.offset = -1;
    }

    @Override
    public void showIndicator() {
        // Changes visibility only from INVISIBLE, so a view set to GONE stays gone; hideIndicator
        // likewise acts only from VISIBLE.
        if (indicatorView.getVisibility() == View.INVISIBLE) {
            indicatorView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideIndicator() {
        if (indicatorView.getVisibility() == View.VISIBLE) {
            indicatorView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void bindDay(DayItem item) {
        titleView.setText(item.formatMonth(dateFormat));

        if (shouldToggleDayView) {
            // INVISIBLE keeps the label's space, so the layout does not shift when today is bound.
            dayTextView.setVisibility(item.isToday() ? INVISIBLE : VISIBLE);
        }

        if (listener != null) {
            listener.onDateSelected(item.getDate());
        }
    }

    public int getBackgroundColor() {
        Drawable background = getBackground();

        if (background instanceof ColorDrawable) {
            return ((ColorDrawable) background).getColor();
        }

        // 0 is returned when the background is absent or is not a plain color.
        return 0;
    }

    public int getDays() {
        return days;
    }

    public int getOffset() {
        return offset;
    }

    public void setListener(OnDateSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean post(Runnable action) {
        return recyclerView.post(action);
    }

    public void setDate(final DateTime date) {
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                recyclerView.setDate(date);
            }
        });
    }


    public void setDateWithoutAnim(final DateTime date) {
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                recyclerView.setDateWithoutAnim(date);
            }
        });
    }




}
