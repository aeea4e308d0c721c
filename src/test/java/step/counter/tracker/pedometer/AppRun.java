/*
 * The single test walks the screens as a chain: each next intent comes from Robolectric's record
 * of started activities, polled every 100 ms for up to 10 s of looper time. The chain ends when no
 * intent arrives or an intent has no component, and pictures are numbered in screen order.
 */
package step.counter.tracker.pedometer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

/**
 * The start: runs the app in Robolectric as Android would. WorkoutApplication boots from the
 * manifest with the manifest's content providers (which Robolectric leaves out), the LAUNCHER
 * activity opens, the main looper runs through the screens' timers, and
 * each activity that the app starts is opened in turn. Every screen's visible text is printed and
 * its picture written to target/screens/. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = WorkoutApplication.class)
public class AppRun {

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        for (ProviderInfo provider : app.getPackageManager().getPackageInfo(app.getPackageName(),
                PackageManager.GET_PROVIDERS).providers) {
            // Each provider declared in the manifest is created by class name under its authority.
            // A class missing from the test classpath makes the run throw.
            Robolectric.setupContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class), provider.authority);
        }
        // With no launch intent the loop below never runs.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        File dir = new File("target/screens");
        dir.mkdirs();
        for (int screen = 1; intent != null && intent.getComponent() != null; screen++) {
            Activity activity = Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
            // One second of looper time lets each screen's timers and posted work run before it is
            // captured.
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            Dialog dialog = ShadowDialog.getLatestDialog();
            // The latest dialog may belong to an earlier screen, so only a showing dialog is
            // treated as this screen's.
            View shown = dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : activity.getWindow().getDecorView();
            // Prints "== Name", or "== Name with DialogName" when a dialog is showing.
            System.out.println("== " + activity.getClass().getSimpleName() + (shown == activity.getWindow().getDecorView() ? "" : " with " + dialog.getClass().getSimpleName()));
            printText(activity.getWindow().getDecorView());
            if (shown != activity.getWindow().getDecorView()) {
                printText(shown);
            }
            File png = new File(dir, screen + "-" + activity.getClass().getSimpleName() + ".png");
            // The picture is drawn from the activity's window only, so a showing dialog is in the
            // text output but not in the image.
            writePng(activity.getWindow().getDecorView(), png);
            System.out.println("   picture: " + png);
            intent = null;
            // 100 ticks of 100 ms is 10 s. The loop stops at the first started activity.
            for (int tick = 0; tick < 100 && intent == null; tick++) {
                ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
                intent = shadowOf(app).getNextStartedActivity();
            }
        }
    }

    /**
     * Depth-first. A hidden view is skipped with all its children, and empty TextViews print
     * nothing.
     */
    private static void printText(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printText(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    private static void writePng(View view, File file) throws Exception {
        // createBitmap rejects zero sizes, so a view that was never laid out (0×0) yields a 1×1
        // picture.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
