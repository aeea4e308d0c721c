/*
 * Lists step history grouped by week in an expandable list, with one header per week and one row
 * per day showing its step count, its date and a goal icon when the goal was met. onCreate loads
 * the weeks off the main thread through LoadDataTask, and the result goes to bindData. A null
 * result shows the empty-state view instead of the list. The adapter reads mStepWeeks and is
 * attached to the list only when that list is non-null. Other screens start it through
 * getEntryIntent, as StepGraphFragment does.
 */
package step.counter.tracker.pedometer.steps;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import java.text.DateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import step.counter.tracker.pedometer.BaseActivity;
import step.counter.tracker.pedometer.R;
import step.counter.tracker.pedometer.StatusBarUtil;

@RequiresApi(api = Build.VERSION_CODES.KITKAT)
public class StepHistoryActivity extends BaseActivity {

    /**
     * Extra key under which getEntryIntent stores the entry value.
     */
    private static final String ENTRY = "entry";

    /**
     * Entry value passed when the history is opened from the step graph's button.
     */
    public static final int ENTRY_MAIN = 0;

    private LayoutInflater mLayoutInflater;
    private ExpandableListView mExpandableListView;
    private View mNoStepContainer;
    private StepManager mStepManager;
    /**
     * Null until LoadDataTask finishes.
     */
    private List<StepWeekGrouper.WeekGroup> mStepWeeks;
    private StepWeekGrouper mStepWeekGrouper;
    private LoadDataTask mLoadDataTask;

    /**
     * Reads mStepWeeks directly, so it works only after bindData has received a non-null list;
     * setListView is the only place it is attached.
     */
    ExpandableListAdapter mAdapter = new BaseExpandableListAdapter() {
        @Override
        public int getGroupCount() {
            return mStepWeeks.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return getGroup(groupPosition).getBeans().size();
        }

        @Override
        public StepWeekGrouper.WeekGroup getGroup(int groupPosition) {
            return mStepWeeks.get(groupPosition);
        }

        @Override
        public StepBean getChild(int groupPosition, int childPosition) {
            return getGroup(groupPosition).getBeans().get(childPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            // Child ids stay unique as long as each week holds at most seven days; group 1, child
            // 3 gives 1 * 7 + 3 = 10.
            return groupPosition * 7 + childPosition;
        }

        @Override
        public boolean hasStableIds() {
            // Declared stable because ids are derived from positions, as getGroupId and getChildId
            // show.
            return true;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View view, ViewGroup viewGroup) {
            GroupViewHolder viewHolder;

            // Reuses a recycled row when one is given; the holder stored in the tag avoids
            // repeated findViewById calls.
            if (view == null) {
                view = mLayoutInflater.inflate(R.layout.list_item_header, viewGroup, false);
                viewHolder = new GroupViewHolder(view);

                view.setTag(viewHolder);
            } else {
                viewHolder = (GroupViewHolder) view.getTag();
            }

            StepWeekGrouper.WeekGroup group = getGroup(groupPosition);
            String title = group.getRangeLabel();

            viewHolder.titleView.setText(title);

            // groups are always shown expanded
            mExpandableListView.expandGroup(groupPosition);

            return view;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View view, ViewGroup viewGroup) {
            ChildViewHolder viewHolder;

            if (null == view) {
                view = mLayoutInflater.inflate(R.layout.list_item_detail, viewGroup, false);
                viewHolder = new ChildViewHolder(view);

                view.setTag(viewHolder);
            } else {
                viewHolder = (ChildViewHolder) view.getTag();
            }

            StepBean child = getChild(groupPosition, childPosition);
            int steps = child.getSteps();
            long day = child.getDate();
            String title = String.valueOf(steps);
            String date = getFormatDate(day);
            // The goal counts as met at exactly the target, so 10000 steps against a 10000 goal
            // shows the icon.
            boolean hasGoal = (steps >= mStepManager.getStepTarget());

            viewHolder.stepsView.setText(title);
            viewHolder.dateView.setText(date);
            viewHolder.goalIcon.setVisibility(hasGoal ? View.VISIBLE : View.GONE);

            // The background depends on the row's place in its week: the first row joins the
            // header, the last row closes the group, a week with a single row gets a combined
            // first-and-last background, and middle rows are plain white.
            if (childPosition == 0) {
                if (isLastChild) {
                    view.setBackgroundResource(R.drawable.bg_header_last_child_first);
                } else {
                    view.setBackgroundResource(R.drawable.bg_header_child);
                }
            } else if (isLastChild) {
                view.setBackgroundResource(R.drawable.bg_list_item_last_child);
            } else {
                view.setBackgroundColor(Color.WHITE);
            }

            return view;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return false;
        }
    };

    private void bindData(List<StepWeekGrouper.WeekGroup> stepWeeks) {
        mStepWeeks = stepWeeks;

        // A null list means there is nothing to show, so the empty-state view is shown instead.
        if (null != mStepWeeks) {
            setListView();
        } else {
            setNoStepContainer();
        }
    }

    public static Intent getEntryIntent(Context context, int entry) {
        Intent intent = new Intent(context, StepHistoryActivity.class);

        intent.putExtra(ENTRY, entry);

        // Android requires FLAG_ACTIVITY_NEW_TASK to start an activity from a context that is not
        // an Activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        return intent;
    }

    // day is counted in days since the epoch
    private String getFormatDate(long day) {
        // Day 0 becomes 1970-01-01 00:00 UTC; each day adds 86,400,000 ms.
        Date date = new Date(day * 86400000L);

        // Formats the date in the default locale's default date style. The day counts local days,
        // so its UTC midnight carries that day's date.
        DateFormat format = DateFormat.getDateInstance();
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(date);
    }

    private void loadData() {
        // Creates a new task on each call, because an AsyncTask instance can run only once.
        mLoadDataTask = new LoadDataTask();
        mLoadDataTask.execute();
    }

    private void setListView() {
        mNoStepContainer.setVisibility(View.GONE);
        mExpandableListView.setVisibility(View.VISIBLE);
        // Attaching the adapter is what makes the list start reading mStepWeeks.
        mExpandableListView.setAdapter(mAdapter);
    }

    private void setNoStepContainer() {
        mExpandableListView.setVisibility(View.GONE);
        mNoStepContainer.setVisibility(View.VISIBLE);
    }

    private void setTitleBar() {
        View backBtn = findViewById(R.id.back_btn);
        TextView titleView = findViewById(R.id.title_bar_title);

        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        titleView.setText(R.string.history);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_step_history);
        StatusBarUtil.setStatusBarColor(this, R.color.steps_colour);
        // Inflater used by the adapter to create header and day rows.
        mLayoutInflater = LayoutInflater.from(getApplicationContext());
        mStepManager = StepManager.getInstance();
        mStepWeekGrouper = new StepWeekGrouper();
        mExpandableListView = findViewById(R.id.list_view);
        mNoStepContainer = findViewById(R.id.no_step_container);

        // Starts the background load; its result arrives later on the main thread through
        // onPostExecute.
        loadData();
        setTitleBar();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Cancelling the task means onPostExecute will not run, because a cancelled AsyncTask
        // calls onCancelled instead, so no data is bound to a destroyed activity.
        mLoadDataTask.cancel(true);
    }

    private class LoadDataTask extends AsyncTask<Void, Void, List<StepWeekGrouper.WeekGroup>> {

        @Override
        protected List<StepWeekGrouper.WeekGroup> doInBackground(Void... voids) {
            // Runs the week grouping on a background thread.
            return mStepWeekGrouper.groupByWeek();
        }

        @Override
        protected void onPostExecute(List<StepWeekGrouper.WeekGroup> stepBeans) {
            // Runs on the main thread, so it can update views.
            bindData(stepBeans);
        }
    }

    /**
     * Holds a week header's title view and is stored in the row's tag for reuse.
     */
    private static class GroupViewHolder {
        public TextView titleView;

        public GroupViewHolder(View rootView) {
            titleView = rootView.findViewById(R.id.group_title);
        }
    }

    /**
     * Holds a day row's step count, date and goal icon views and is stored in the row's tag for
     * reuse.
     */
    private static class ChildViewHolder {
        public TextView stepsView;
        public TextView dateView;
        public ImageView goalIcon;

        ChildViewHolder(View rootView) {
            stepsView = rootView.findViewById(R.id.title);
            dateView = rootView.findViewById(R.id.subtitle);
            goalIcon = rootView.findViewById(R.id.ic_target);
        }
    }
}
