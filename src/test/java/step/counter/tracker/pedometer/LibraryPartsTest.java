/*
 * Checks smaller building blocks away from the main screens: the stats store's insert, query and
 * delete, the device report string, the horizontal date picker, the rounded layout's clipping, the
 * pager with swiping off, and the app version tracker. Each test builds its part directly against
 * Robolectric's application and system services. Inputs go in through shadows, and results are
 * read back as strings, pixels, counts or preferences.
 */
package step.counter.tracker.pedometer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import com.ixbedor.collect.info.ReportInfo;
import com.ixbedor.collect.storage.StatDbManager;
import com.ixbedor.collect.storage.StatItem;
import com.obbetix.base.AppVersionTracker;

import org.joda.time.DateTime;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import step.counter.tracker.pedometer.datepicker.HorizontalPicker;
import step.counter.tracker.pedometer.view.RoundRelativeLayout;

@RunWith(RobolectricTestRunner.class)
public class LibraryPartsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private static StatItem item(int protocol, String data) {
        return new StatItem(protocol, data, "2026-12-17");
    }

    @Test
    public void statsStoreInsertsQueriesAndDeletesInOneTransaction() throws Exception {
        StatDbManager store = StatDbManager.getInstance(app);
        // A null list inserts nothing and returns 0 rather than failing.
        assertEquals(0, store.insertItems(null));
        StatItem stored = item(7, "a");
        // A nonzero id marks an item as already stored, so it is skipped: on its own it inserts 0,
        // and together with b and c the count is 2.
        stored.id = 5;
        assertEquals(0, store.insertItems(Arrays.asList(stored)));
        assertEquals(2, store.insertItems(Arrays.asList(item(7, "b"), item(7, "c"), stored)));
        store.insertItems(Arrays.asList(item(8, "d")));
        // A null in the list throws, and the later query still finds only two rows under protocol
        // 7, so "lost" was rolled back along with the rest of that call.
        assertThrows(Exception.class, () -> store.insertItems(Arrays.asList(item(7, "lost"), null)));

        List<StatItem> rows = store.queryItemsForUpload(7);
        assertEquals(2, rows.size());
        // Ids start at 1, so b got id 1 and c got id 2, while the skipped item never took id 5.
        assertEquals(1, rows.get(0).id);
        assertEquals("c", rows.get(1).dataInfo);
        // A protocol with no rows yields null, not an empty list.
        assertNull(store.queryItemsForUpload(9));

        // A delete containing a null fails as a whole and leaves both rows; an item that was never
        // stored is passed over without effect.
        assertThrows(Exception.class, () -> store.deleteItems(Arrays.asList(rows.get(0), null)));
        assertEquals(2, store.queryItemsForUpload(7).size());
        store.deleteItems(Arrays.asList(rows.get(0), item(7, "never stored")));
        assertEquals(1, store.queryItemsForUpload(7).size());
        store.deleteItems(rows);
        assertNull(store.queryItemsForUpload(7));
        // Deletes touch only the listed rows, so protocol 8's row survives.
        assertEquals(1, store.queryItemsForUpload(8).size());
    }

    @Test
    public void reportStringHoldsTheDeviceFactsInSeventeenFields() {
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setSubscriberId("460001234567890");
        shadowOf(telephony).setNetworkOperatorName("Carrier");
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                        NetworkInfo.State.CONNECTED));
        // The MAC address is read back from the platform rather than set, so the field is compared
        // with whatever the platform returns.
        String mac = ((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo().getMacAddress();

        // A limit of -1 keeps trailing empty fields; without it the empty last field would be
        // dropped and the count would fall short of 17.
        String[] fields = new ReportInfo(app, "https://collect.example/up").toReportString().split("\\|\\|", -1);
        assertEquals(17, fields.length);
        assertEquals("41", fields[0]);
        assertEquals("61", fields[1]);
        assertEquals("device-1", fields[2]);
        // The timestamp carries milliseconds and a fixed +0800 offset whatever the device zone,
        // and the field itself is passed as the failure message.
        assertTrue(fields[3], fields[3].matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d\\.\\d{3} \\+0800"));
        assertEquals("GN-01", fields[4]);
        assertEquals("E19", fields[6]);
        assertEquals("https://collect.example/up", fields[7]);
        assertEquals("460001234567890", fields[8]);
        assertEquals(mac, fields[9]);
        assertEquals(String.valueOf(ConnectivityManager.TYPE_WIFI), fields[10]);
        assertEquals("Carrier", fields[11]);
        assertEquals("", fields[16]);
    }

    @Test
    public void datePickerBindsTheChosenDayAndHidesTheDayLabelForToday() {
        Activity activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        HorizontalPicker picker = new HorizontalPicker(activity, null);
        activity.setContentView(picker);
        DateTime later = new DateTime().plusDays(3);
        List<DateTime> chosen = new ArrayList<>();
        picker.setListener(chosen::add);

        picker.setDate(later);
        ShadowLooper.idleMainLooper();
        // The listener receives the chosen day at midnight, not the exact time that was set.
        assertEquals(later.withTimeAtStartOfDay(), chosen.get(chosen.size() - 1));
        TextView title = picker.findViewById(R.id.picker_title);
        View dayLabel = picker.findViewById(R.id.picker_day);
        assertEquals(later.toString("MMMM YYYY", Locale.getDefault()), title.getText().toString());
        assertEquals(View.VISIBLE, dayLabel.getVisibility());
        RecyclerView strip = picker.findViewById(R.id.picker_days);
        // The strip holds 38 days; once today is chosen, position 7 is today and position 8 the
        // next day.
        assertEquals(38, strip.getAdapter().getItemCount());

        picker.setDateWithoutAnim(new DateTime());
        ShadowLooper.idleMainLooper();
        assertEquals(View.INVISIBLE, dayLabel.getVisibility());
        View today = strip.getLayoutManager().findViewByPosition(7);
        assertTrue(today.isSelected());
        // later minus three days is today, so the second text line of the today cell is today's
        // day of month.
        assertEquals(later.minusDays(3).getDayOfMonth() + "", ((TextView) today).getText().toString().split("\n")[1]);
        strip.getLayoutManager().findViewByPosition(8).performClick();
        // Clicking the next cell reports tomorrow at midnight to the listener.
        assertEquals(later.minusDays(2).withTimeAtStartOfDay(), chosen.get(chosen.size() - 1));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void roundLayoutLeavesItsCornersTransparent() {
        RoundRelativeLayout layout = new RoundRelativeLayout(app, null);
        layout.setBackgroundColor(Color.RED);
        layout.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        layout.layout(0, 0, 100, 100);
        // The default corner radius is 12 dp in pixels, which is 12 at density 1; the point (7,7)
        // then lies about 7.07 from the corner circle's centre (12,12) and is painted red.
        int radius = (int) (12 * app.getResources().getDisplayMetrics().density);
        Bitmap bitmap = draw(layout);
        assertEquals(0, Color.alpha(bitmap.getPixel(0, 0)));
        assertEquals(Color.RED, bitmap.getPixel(50, 50));
        assertEquals(Color.RED, bitmap.getPixel(radius / 2 + 1, radius / 2 + 1));

        // With radius 40 the centre moves to (40,40), about 46.7 from (7,7), so the same point now
        // falls outside and stays transparent.
        layout.setRoundRadius(40);
        assertEquals(0, Color.alpha(draw(layout).getPixel(radius / 2 + 1, radius / 2 + 1)));
    }

    private static Bitmap draw(View view) {
        // ARGB_8888 keeps alpha, and a new bitmap starts fully transparent, so undrawn corners
        // read alpha 0.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    @Test
    public void pagerWithSwipeOffKeepsItsPageOnADrag() {
        NotSwipeViewPager pager = new NotSwipeViewPager(app);
        pager.setAdapter(new PagerAdapter() {
            public int getCount() {
                return 2;
            }

            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            public Object instantiateItem(ViewGroup container, int position) {
                View page = new View(app);
                container.addView(page);
                return page;
            }
        });
        // Swiping is turned off, and the pager is placed in an activity so that it is laid out and
        // receives touches.
        pager.setEnableSwipe(false);
        Robolectric.buildActivity(Activity.class).setup().get().setContentView(pager);
        ShadowLooper.idleMainLooper();
        // A leftward drag of 300 px over five events 20 ms apart: DOWN at 350, three MOVEs, then
        // UP at 50; the page must stay at 0.
        float[] xs = {350, 300, 200, 100, 50};
        for (int i = 0; i < xs.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == xs.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            pager.dispatchTouchEvent(MotionEvent.obtain(0, i * 20L, action, xs[i], 200, 0));
        }
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void versionTrackerRecordsEachNewVersionCode() throws Exception {
        assertEquals("1", AppVersionTracker.getLatestVersionRecord().getVersion());
        Field cache = AppVersionTracker.class.getDeclaredField("versionTimes");
        cache.setAccessible(true);
        long firstSeen12 = 0;
        for (int code : new int[] {9, 12, 12}) {
            shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).setLongVersionCode(code);
            // Nulling the static versionTimes cache forces the next call to reread the stored
            // versions.
            cache.set(null, null);
            AppVersionTracker.recordVersionIfChanged();
            // Keeps the first nonzero time stored for 12: after code 9 the value is still 0, so it
            // is taken after the first 12.
            firstSeen12 = firstSeen12 == 0 ? AppVersionTracker.getVersionPrefs().getLong("12", 0) : firstSeen12;
            // The 2 ms pause means that a rewrite by the repeated 12 would store a different time
            // and fail the final check.
            Thread.sleep(2);
        }
        cache.set(null, null);
        assertEquals("12", AppVersionTracker.getLatestVersionRecord().getVersion());
        // Three entries: the initial 1, then 9 and 12; the repeated 12 added none.
        assertEquals(3, AppVersionTracker.getVersionPrefs().getAll().size());
        assertEquals(firstSeen12, AppVersionTracker.getVersionPrefs().getLong("12", 0));
    }
}
