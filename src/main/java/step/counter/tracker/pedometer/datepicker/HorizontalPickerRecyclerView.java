/*
 * A horizontal RecyclerView whose adapter reads the days list. The list is built lazily on the
 * first select, so the strip shows nothing until setDate or setDateWithoutAnim runs. select clears
 * every flag, sets one, redraws all rows and hands the day to the enclosing PickerView. The two
 * setters differ only in smooth versus instant scrolling, and the scroll state shows or hides the
 * picker's indicator.
 */
package step.counter.tracker.pedometer.datepicker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.joda.time.DateTime;
import org.joda.time.Days;

import java.util.ArrayList;
import java.util.List;

import step.counter.tracker.pedometer.R;

/**
 * HorizontalPicker's strip of days: from the picker's offset before today to its days after today
 * (7 and 30 while the picker leaves them unset at -1). Choosing a day, by setDate or a tap, marks
 * it selected, scrolls to it and binds it to the picker; the picker's indicator shows while the
 * strip rests.
 */
public class HorizontalPickerRecyclerView extends RecyclerView implements OnItemClickListener {
    /**
     * Filled once, on the first select, and never rebuilt, so its range stays anchored to the day
     * it was built.
     */
    private final List<DayItem> days = new ArrayList<>();

    public HorizontalPickerRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context, HORIZONTAL, false));
        setAdapter(new Adapter<ViewHolder>() {
            @NonNull
            @Override
            public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_picker_day, parent, false);
                return new ViewHolder(view) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
                DayItem day = days.get(position);
                TextView view = (TextView) holder.itemView;
                view.setText(day.getWeekdayName() + "\n" + day.getDayNumber());
                view.setSelected(day.isSelected());
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position captured at bind time stays valid because the list never
                        // changes after it is built.
                        onClickView(v, position);
                    }
                });
            }

            @Override
            public int getItemCount() {
                return days.size();
            }
        });
    }

    /**
     * Precondition: the strip sits somewhere under a PickerView. The loop climbs the parents until
     * it finds one.
     */
    private PickerView picker() {
        ViewParent parent = getParent();
        while (!(parent instanceof PickerView)) {
            parent = parent.getParent();
        }
        return (PickerView) parent;
    }

    /** Selects and binds the day, and returns its position, or -1 when it lies outside the strip. */
    private int select(DateTime date) {
        if (days.isEmpty()) {
            // Also assumes that the enclosing picker is a HorizontalPicker, since the cast needs
            // getOffset and getDays.
            HorizontalPicker picker = (HorizontalPicker) picker();
            int offset = picker.getOffset() < 0 ? 7 : picker.getOffset();
            int after = picker.getDays() < 0 ? 30 : picker.getDays();
            DateTime first = new DateTime().withTimeAtStartOfDay().minusDays(offset);
            // The range is inclusive. With the defaults 7 and 30 it holds 38 days, and today is at
            // index 7.
            for (int i = 0; i <= offset + after; i++) {
                days.add(new DayItem(first.plusDays(i)));
            }
        }
        // Both ends are at the start of their day, so the time of day can't shorten the count.
        // Today gives 7, and a date 31 days ahead gives 38, which is out of range and returns -1.
        int position = Days.daysBetween(days.get(0).getDate(), date.withTimeAtStartOfDay()).getDays();
        if (position < 0 || position >= days.size()) {
            return -1;
        }
        for (DayItem day : days) {
            day.setSelected(false);
        }
        days.get(position).setSelected(true);
        // Both the old and the new selected row change, so every row is redrawn.
        getAdapter().notifyDataSetChanged();
        picker().bindDay(days.get(position));
        return position;
    }

    public void setDate(DateTime date) {
        int position = select(date);
        if (position >= 0) {
            smoothScrollToPosition(position);
        }
    }

    public void setDateWithoutAnim(DateTime date) {
        int position = select(date);
        if (position >= 0) {
            scrollToPosition(position);
        }
    }

    @Override
    public void onClickView(View view, int position) {
        // A tap goes through setDate, so it scrolls smoothly, like a programmatic choice.
        setDate(days.get(position).getDate());
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // The indicator shows only while the strip rests and is hidden during a drag or fling.
        if (state == SCROLL_STATE_IDLE) {
            picker().showIndicator();
        } else {
            picker().hideIndicator();
        }
    }
}
