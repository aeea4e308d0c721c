package step.counter.tracker.pedometer.datepicker;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import org.joda.time.DateTime;

/**
 * HorizontalPicker's strip of days.
 */
public class HorizontalPickerRecyclerView extends RecyclerView {

    public HorizontalPickerRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDate(DateTime date) {
    }

    public void setDateWithoutAnim(DateTime date) {
    }
}
