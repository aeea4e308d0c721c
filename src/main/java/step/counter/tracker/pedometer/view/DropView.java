/*
 * Animates bitmap sprites that fall down the view and spin, wrapping back above the top after
 * passing the bottom. onSizeChanged rebuilds the list with 14 sprites from Flake.create and
 * restarts an endlessly repeating ValueAnimator. Each animator tick advances every sprite by the
 * time since the previous tick, then invalidate triggers onDraw, which rotates each bitmap about
 * its centre and draws it at its position. numFlakes, not the list size, bounds both loops, so
 * addFlakes must keep the two in step; the animator is cancelled when the view leaves its window.
 */
package step.counter.tracker.pedometer.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.View;

import java.util.ArrayList;
import java.util.Random;

import step.counter.tracker.pedometer.R;

public class DropView extends View {

    /**
     * Number of list entries the update and draw loops visit; addFlakes raises it by the count it
     * appends.
     */
    int numFlakes = 0;
    /**
     * Start of the current one-second frame-count window, reset in onDraw.
     */
    long startTime;
    /**
     * Wall-clock time of the previous animator tick, used to size each movement step.
     */
    long lastFrameTime;
    ArrayList<Flake> flakes = new ArrayList<Flake>();
    /**
     * Runs 0 to 1 over 3 s and repeats forever; only its tick callbacks are used, not the animated
     * value.
     */
    public ValueAnimator animator = ValueAnimator.ofFloat(0.0f, 1.0f);
    int frameCount = 0;
    /**
     * One matrix shared by every sprite in onDraw; each sprite resets it with setTranslate before
     * rotating.
     */
    Matrix matrix = new Matrix();
    Bitmap flakeBitmap = BitmapFactory.decodeResource(this.getResources(),  R.drawable.ic_temp);
    Paint paint;


    public DropView(Context context) {
        super(context);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setTextSize(24);

        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                long now = System.currentTimeMillis();
                long elapsedMs = now - lastFrameTime;
                lastFrameTime = now;
                // Elapsed ms are divided by 100, so speeds are per tenth of a second: a 16 ms gap
                // gives 0.16, moving a sprite with fallSpeed 100 down by 16 px.
                float secsElapsed = elapsedMs / 100.0f;

                // update all Flakes
                for (int i = 0; i < numFlakes; i++) {
                    Flake flake = flakes.get(i);
                    flake.posY += flake.fallSpeed * secsElapsed;
                    // Once the top edge passes the bottom, the sprite restarts one height above
                    // the top so it slides back in.
                    if (flake.posY > getHeight()) {
                        flake.posY = 0 - flake.height;
                    }
                    // spin is between -45 and 45 per unit step and rotation accumulates without
                    // bound.
                    flake.rotation += flake.spin * secsElapsed;
                }
                invalidate(); // ask for redraw
            }
        });
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setDuration(3000);
    }



    private void setNumFlakes(int num) {
        numFlakes = num;
    }

    public void addFlakes(int num) {
        for (int i = 0; i < num; i++) {
            flakeBitmap = null;
            // nextInt(5) gives 0 to 4, so type is 1 to 5; type also keys Flake's shared
            // scaled-bitmap cache.
            int type = new Random().nextInt(5) % 5 + 1;
            switch (type) {
                case 1:
                    flakeBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.ic_temp);
                    break;
                case 2:
                    flakeBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.ic_temp2);
                    break;
                case 3:
                    flakeBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.ic_temp3);
                    break;
                case 4:
                    flakeBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.ic_temp4);
                    break;
                case 5:
                    flakeBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.ic_temp5);
                    break;
                default:
                    flakeBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.ic_temp3);
            }
            // The current view width bounds the horizontal spawn range of the new sprite.
            flakes.add(Flake.create(getWidth(), flakeBitmap, getContext(), type));

        }
        // The count is raised only after all sprites are appended, so the loops never index past
        // the list end.
        setNumFlakes(numFlakes + num);
    }

    int getNumFlakes() {
        return numFlakes;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Draw each Flake using the current animation state
        for (int i = 0; i < numFlakes; i++) {
            Flake flake = flakes.get(i);
            // Move the bitmap centre to the origin, rotate there, then move back and offset to the
            // sprite position; a 40x40 sprite at (100, 0) turns about (120, 20).
            matrix.setTranslate(-flake.width / 2, -flake.height / 2);
            matrix.postRotate(flake.rotation);
            matrix.postTranslate(flake.width / 2 + flake.posX, flake.height / 2 + flake.posY);
            canvas.drawBitmap(flake.bitmap, matrix, null);
        }

        // Frames are counted per one-second window; once more than 1000 ms pass since startTime,
        // both restart.
        frameCount++;
        long now = System.currentTimeMillis();
        if ((now - startTime) > 1000) {
            startTime = now; // reset the timer
            frameCount = 0; // reset the frame counter
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldWidth, int oldHeight) {
        super.onSizeChanged(w, h, oldWidth, oldHeight);
        // Reset all Flakes and add a fixed number of new ones
        flakes.clear();
        setNumFlakes(0);

        addFlakes(14);

        // (re)start animation
        animator.cancel();
        lastFrameTime = startTime = System.currentTimeMillis();
        frameCount = 0;
        animator.start();


    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The endless tick stops once the view leaves the window.
        animator.cancel();
    }
}
