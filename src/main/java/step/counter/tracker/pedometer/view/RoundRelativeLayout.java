/*
 * RelativeLayout whose drawing is clipped to rounded corners by a RoundedCornerHelper. draw hands
 * the canvas to the helper, which calls back into drawContent to run the normal drawing inside its
 * masked layer. Size changes and radius updates are forwarded so the mask matches the view.
 */
package step.counter.tracker.pedometer.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class RoundRelativeLayout extends RelativeLayout implements RoundedCornerHelper.ContentDrawer {

    private RoundedCornerHelper roundHelper;

    public RoundRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initHelper();
    }

    private void initHelper() {
        roundHelper = new RoundedCornerHelper(this);
    }

    @Override
    public void drawContent(Canvas canvas) {
        // Calls super.draw rather than this.draw so the helper's callback does not loop back into
        // the helper.
        super.draw(canvas);
    }

    @Override
    public void draw(Canvas canvas) {
        roundHelper.draw(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        roundHelper.onSizeChanged(w, h, oldw, oldh);
    }

    public void setRoundRadius(float radius) {
        roundHelper.setRadius(radius);
    }

}
