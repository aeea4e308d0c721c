/*
 * Holds the position, fall speed, rotation and bitmap of one falling sprite, which DropView moves
 * and draws. create sizes the sprite to its source bitmap, places it at a random x within maxX and
 * just above the top edge, and picks a random speed and spin. Its scaled bitmap comes from a
 * static cache keyed by bitmapKey and shared by all sprites with that key.
 */
package step.counter.tracker.pedometer.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;

import java.util.HashMap;

public class Flake {
    public float posX, posY;
    public float fallSpeed;
    public float rotation, spin;
    public int width, height;
    public Bitmap bitmap;

    static HashMap<Integer, Bitmap> bitmapCache = new HashMap<Integer, Bitmap>();

    public static Flake create(float maxX, Bitmap srcBitmap, Context context, int bitmapKey) {
        Flake flake = new Flake();

        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int screenWidth = metrics.widthPixels;
        if (screenWidth >= 1080) {
            flake.width = srcBitmap.getWidth();
            int ratio = srcBitmap.getHeight() / srcBitmap.getWidth();
            flake.height = srcBitmap.getHeight();
        } else {
            flake.width = srcBitmap.getWidth();
            int ratio = srcBitmap.getHeight() / srcBitmap.getWidth();
            flake.height = srcBitmap.getHeight();
        }

        // posX lies in [0, maxX - width), keeping the sprite inside the given width.
        flake.posX = (float)Math.random()*(maxX-flake.width);
        // Starts between one and two heights above the top; a 40 px sprite starts at y between -80
        // and -40.
        flake.posY = 0 - (flake.height + (float)Math.random()*flake.height);
        // fallSpeed ranges from 60 up to 160.
        flake.fallSpeed = (float)Math.random()*100 + 60;
        flake.rotation = 0;
        flake.spin = (float)Math.random()*90 - 45; // -45 to +45

        // Scaled bitmaps are shared between flakes with the same key
        flake.bitmap = bitmapCache.get(bitmapKey);
        if (null == flake.bitmap) {
            flake.bitmap = Bitmap.createScaledBitmap(srcBitmap, flake.width, flake.height, true);
            bitmapCache.put(bitmapKey, flake.bitmap);
        }

        return flake;
    }

}
