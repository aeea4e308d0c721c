/*
 * RelativeLayout that forces its own size to a fixed aspect ratio. With orientation 0 the incoming
 * width is kept and the height derived from it; otherwise the incoming height is kept and the
 * width derived. Both sizes go to RelativeLayout as EXACTLY specs.
 */
package step.counter.tracker.pedometer.view;

import android.widget.RelativeLayout;

public class FixRateRelativeLayout extends RelativeLayout {
    private int orientation;
    private float aspectRatio;

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int parentWidth = 0;
        int parentHeight = 0;
        // 0: the width is given and the height follows from the ratio
        if (orientation == 0) {
            parentWidth = MeasureSpec.getSize(widthMeasureSpec);
            // With aspectRatio 1.5 and width 300, height becomes 200; the cast truncates any
            // fraction.
            parentHeight = (int)(parentWidth / aspectRatio);
        } else {
            parentHeight = MeasureSpec.getSize(heightMeasureSpec);
            // With aspectRatio 1.5 and height 200, width becomes 300.
            parentWidth = (int)(parentHeight * aspectRatio);
        }
        // EXACTLY makes RelativeLayout lay out within the computed box whatever mode the parent
        // passed.
        int desiredWidthSpec = MeasureSpec.makeMeasureSpec(parentWidth, MeasureSpec.EXACTLY);
        int desiredHeightSpec = MeasureSpec.makeMeasureSpec(parentHeight, MeasureSpec.EXACTLY);
        super.onMeasure(desiredWidthSpec, desiredHeightSpec);

    }

    protected FixRateRelativeLayout() {
        super(null);
    }
}
