/*
 * Callback receiving a clicked view and its position in the list.
 */
package step.counter.tracker.pedometer.datepicker;

import android.view.View;

public interface OnItemClickListener {
    void onClickView(View view, int position);
}
