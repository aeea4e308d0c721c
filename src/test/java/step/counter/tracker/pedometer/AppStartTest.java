/*
 * Checks the cold-start path. The application object must be a WorkoutApplication, and the
 * package's launcher intent must start SplashActivity. After three seconds of main-looper time,
 * the splash must have started StepActivity and be finishing. The test then builds StepActivity
 * from the exact intent the splash sent and checks that both fragments are attached, with the
 * graph fragment's view holding its bar chart.
 */
package step.counter.tracker.pedometer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import step.counter.tracker.pedometer.steps.StepActivity;
import step.counter.tracker.pedometer.steps.StepCurrDayFragment;
import step.counter.tracker.pedometer.steps.StepGraphFragment;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherOpensStepActivityWithBothFragments() {
        Context context = RuntimeEnvironment.getApplication();
        assertTrue(context instanceof WorkoutApplication);
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        // Moves the main looper's clock forward three seconds, so anything the splash posts with a
        // delay of up to that long runs before the checks.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(StepActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // Reusing the started intent keeps whatever extras the splash put on it.
        StepActivity step = Robolectric.buildActivity(StepActivity.class, next).setup().get();
        ShadowLooper.idleMainLooper();
        assertTrue(step.getSupportFragmentManager().findFragmentById(R.id.step_current_day_fragment)
                instanceof StepCurrDayFragment);
        StepGraphFragment graph = (StepGraphFragment) step.getSupportFragmentManager()
                .findFragmentById(R.id.step_graph_fragment);
        assertNotNull(graph.getView().findViewById(R.id.bar_chart));
    }
}
