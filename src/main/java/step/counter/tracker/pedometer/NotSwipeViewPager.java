package step.counter.tracker.pedometer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

public class NotSwipeViewPager extends ViewPager {
    private boolean mEnableSwipe = true;

    public NotSwipeViewPager(@NonNull Context context) {
        super(context);
    }

    public NotSwipeViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * While swiping is disabled the pager neither intercepts nor handles touches, so touches go to
     * the child pages and drags do not change the page.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return mEnableSwipe && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return mEnableSwipe && super.onTouchEvent(ev);
    }

    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(item, false);
    }

    public void setEnableSwipe(boolean enable) {
        mEnableSwipe = enable;
    }
}
