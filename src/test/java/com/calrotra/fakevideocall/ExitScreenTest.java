/*
 * Drives BackActivity in Robolectric, with the exit-screen list served by the server() helper and
 * stored through PreferencesUtils. cache writes a one-app list and a fetch time the given number
 * of hours in the past, so a test controls whether the stored list counts as fresh. fetches counts
 * requests to the list endpoint, and each test compares against the count it took first. The
 * @After hook turns test ad fills off again, so each test starts without an ad.
 */
package com.calrotra.fakevideocall;

import static com.calrotra.fakevideocall.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.calrotra.fakevideocall.aaaaaaaa.activity.BackActivity;
import com.calrotra.fakevideocall.aaaaaaaa.activity.StartActivity;
import com.calrotra.fakevideocall.aaaaaaaa.gcm.PreferencesUtils;
import com.calrotra.fakevideocall.aaaaaaaa.util.CallAPI;
import com.google.android.gms.ads.InterstitialAd;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.*;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The exit screen: the other-apps grid and its six-hour cache, the confirm buttons and double Back. */
@RunWith(RobolectricTestRunner.class)
public class ExitScreenTest {
    /**
     * The request path of the list endpoint for this app id; fetches counts requests equal to this
     * string.
     */
    private static final String API = "apps-host.example/webix/api/exit_7/fakevideocall";
    private static final String MINE = "https://play.google.com/store/apps/details?id=com.example.mine";
    private final Application app = RuntimeEnvironment.getApplication();
    private final PreferencesUtils pref = PreferencesUtils.getInstance(app);
    /**
     * The saved fetch time is written and read in this day-month-year text form, in the default
     * time zone.
     */
    private final SimpleDateFormat fmt = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");

    @After
    public void noAds() {
        InterstitialAd.testFills = false;
    }

    private void cache(int hoursAgo) {
        pref.setPrefString("exit_json", "{\"data\":[{\"application_name\":\"Mine\",\"application_link\":\""
                + MINE + "\",\"icon\":\"mine.png\"}]}");
        // Example: hoursAgo 7 stores the current time minus 7 × 3600000 = 25200000 ms, which is
        // past the six-hour limit; 5 stays inside it. The long literal keeps the product in long
        // arithmetic.
        pref.setPrefString("time_of_get_app_EXIT", fmt.format(new Date(System.currentTimeMillis() - hoursAgo * 3600_000L)));
    }

    private static BackActivity open(Intent intent) {
        BackActivity a = Robolectric.buildActivity(BackActivity.class, intent).setup().get();
        // Runs the main-thread work queued during setup before the test reads views.
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    private static List<String> names(GridView grid) {
        List<String> names = new ArrayList<>();
        // getView with a null convertView inflates a fresh cell for each index, so the names come
        // from the adapter rather than from laid-out children.
        for (int i = 0; i < grid.getAdapter().getCount(); i++)
            names.add(((TextView) grid.getAdapter().getView(i, null, grid).findViewById(R.id.appname)).getText().toString());
        return names;
    }

    private static long fetches() {
        return server().requests().stream().filter(API::equals).count();
    }

    @Test
    public void firstOpenFetchesSavesAndShowsListAndTapOpensLink() throws Exception {
        long before = fetches();
        GridView grid = open(new Intent()).findViewById(R.id.gvAppList);
        // The fetch completes asynchronously, so the test idles until the grid has an adapter
        // holding the three served apps.
        idleUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 3);
        assertEquals(Arrays.asList("Call Recorder", "Prank Chat", "Flash Alerts"), names(grid));
        assertEquals(before + 1, fetches());
        assertTrue(pref.getPrefString("exit_json").contains("com.example.prankchat"));
        long age = System.currentTimeMillis() - fmt.parse(pref.getPrefString("time_of_get_app_EXIT")).getTime();
        // The pattern drops milliseconds, so the parsed time can sit slightly before or after the
        // test's clock reading. The one-second negative allowance and one-minute upper bound cover
        // that.
        assertTrue("saved fetch time is now, age " + age, age >= -1000 && age < 60_000);

        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
        Intent view = nextStarted();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.example.prankchat", view.getDataString());

        // With activity checking on, starting an intent that no activity resolves fails. The test
        // then expects no started activity and the toast instead.
        shadowOf(app).checkActivities(true);
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        assertNull(nextStarted());
        assertEquals("You don't have Google Play installed", toast());
    }

    @Test
    public void listYoungerThanSixHoursIsShownOlderIsFetchedAgain() {
        long before = fetches();
        cache(5);
        GridView cached = open(new Intent()).findViewById(R.id.gvAppList);
        assertNotNull("cached list shown at once", cached.getAdapter());
        assertEquals(Collections.singletonList("Mine"), names(cached));

        cache(7);
        List<Thread> clearedOn = new ArrayList<>();
        // Replacing the static list with one that records the thread of every clear checks where
        // the refill of the shown list runs.
        BackActivity.listName = new ArrayList<String>() {
            @Override
            public void clear() {
                clearedOn.add(Thread.currentThread());
                super.clear();
            }
        };
        GridView stale = open(new Intent()).findViewById(R.id.gvAppList);
        idleUntil(() -> stale.getAdapter() != null && stale.getAdapter().getCount() == 3);
        assertEquals("Call Recorder", names(stale).get(0));
        assertEquals("the shown lists are refilled on the main thread only",
                Collections.singletonList(Looper.getMainLooper().getThread()), clearedOn);
        // The fresh cache in the first half must not trigger a fetch, so the one new fetch belongs
        // to the stale list.
        assertEquals("one fetch, for the stale list only", before + 1, fetches());
    }

    @Test
    public void noOpensStartAndYesShowsThanksAfterTheAdOrAtOnceWithoutOne() {
        cache(0);
        TestSupport.offline();
        BackActivity noAd = open(new Intent());
        noAd.findViewById(R.id.btnYes).performClick();
        // With no ad loaded, Yes is expected to show the thank-you dialog directly, and its OK
        // button finishes the screen.
        Dialog thanksNow = ShadowDialog.getLatestDialog();
        assertTrue("no ad: the thank-you dialog opens at once", thanksNow != null && thanksNow.isShowing());
        thanksNow.findViewById(R.id.ok).performClick();
        assertTrue(noAd.isFinishing());

        // With test ads filling, the dialog still appears, but the screen must stay open until OK
        // is pressed.
        InterstitialAd.testFills = true;
        BackActivity yes = open(new Intent());
        yes.findViewById(R.id.btnYes).performClick();
        Dialog thanks = ShadowDialog.getLatestDialog();
        assertTrue(thanks != null && thanks.isShowing());
        assertFalse(yes.isFinishing());
        thanks.findViewById(R.id.ok).performClick();
        assertFalse(thanks.isShowing());
        assertTrue(yes.isFinishing());

        BackActivity no = open(new Intent());
        no.findViewById(R.id.btnNo).performClick();
        // No is expected to open StartActivity and close the exit screen.
        assertEquals(StartActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(no.isFinishing());
    }

    @Test
    public void backExitsOnSecondPressWithinTwoSecondsOrAtOnceFromNotification() {
        cache(0);
        BackActivity a = open(new Intent());
        a.onBackPressed();
        assertEquals("Please click BACK again to exit", toast());
        assertFalse(a.isFinishing());
        // A press exactly 2000 ms after the first counts as expired and starts a new window. A
        // press 1900 ms after that falls inside the window and exits.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        a.onBackPressed();
        assertFalse("the first press has expired", a.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        a.onBackPressed();
        assertTrue(a.isFinishing());

        // Opened from a notification, the confirm panel is hidden and a single Back press exits.
        BackActivity n = open(new Intent().putExtra("fromNotification", true));
        assertEquals(View.GONE, n.findViewById(R.id.llConfirmExit).getVisibility());
        n.onBackPressed();
        assertTrue(n.isFinishing());
    }

    @Test
    public void callGetReportsNotFoundAsFailure() {
        server();
        List<String> calls = new ArrayList<>();
        // An unknown path on the served API must produce exactly one onFailure with 404 and no
        // other callback.
        CallAPI.callGet("", "unknown", false, new CallAPI.ResultCallBack() {
            public void onSuccess(int code, String result) { calls.add("success " + code); }
            public void onFailure(int code, String result) { calls.add("failure " + code); }
            public void onCancelled() { calls.add("cancelled"); }
        });
        assertEquals(Collections.singletonList("failure 404"), calls);
    }
}
