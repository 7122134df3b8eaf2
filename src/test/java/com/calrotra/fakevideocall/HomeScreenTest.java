/*
 * Robolectric tests for HomeActivity online and offline, and for FirstActivity. The online test
 * reads the expected promotions from the tab-separated classpath file /standin/standin-data.txt.
 * It keeps rows whose first column is "promo", whose category is "test" and whose sixth column is
 * "yes". It then checks the home grid and the exit dialog's grid against those rows, along with
 * the store links, the promo card and the start image. The offline test clears the active network
 * and checks that the start image only toasts and fetches nothing.
 */
package com.calrotra.fakevideocall;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.calrotra.fakevideocall.Fake_VideoCall.Activity.Main2Activity;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The home screen's promotions, promo card, start image and exit dialog; the first screen. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {
    /**
     * This is the prefix of every store URL asserted in this class.
     */
    private static final String STORE = "https://play.google.com/store/apps/";

    @Test
    public void homeOnlineShowsPromotionsPromoCardAndExitDialog() throws Exception {
        // By that column order, index 2 is the name shown and index 4 is the package in the store
        // link. A row is read past its second field only when the first two match.
        List<String[]> enabled; // promo, category, name, icon, package, enabled
        try (BufferedReader r = new BufferedReader(new InputStreamReader(
                getClass().getResourceAsStream("/standin/standin-data.txt"), UTF_8))) {
            enabled = r.lines().map(l -> l.split("\t"))
                    .filter(f -> f[0].equals("promo") && f[1].equals("test") && f[5].equals("yes"))
                    .collect(Collectors.toList());
        }
        // The server is started before HomeActivity is created, so the activity's fetches reach
        // it.
        TestSupport.server();
        HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
        RecyclerView grid = home.findViewById(R.id.style_grid);
        // The grid gets its adapter only after the promotions load, so the looper is idled until
        // it appears.
        TestSupport.idleUntil(() -> grid.getAdapter() != null);
        assertEquals(enabled.size(), grid.getAdapter().getItemCount());
        assertEquals(4, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals(View.VISIBLE, home.findViewById(R.id.server_ad).getVisibility());
        assertEquals(View.INVISIBLE, home.findViewById(R.id.noserver_ad).getVisibility());
        // This waits until the server has logged the request for this icon, so image loading has
        // reached the grid before the rows are read.
        TestSupport.idleUntil(() -> TestSupport.server().requests()
                .contains("promo.example/images/subcategory/photo%20editor.png"));
        for (int i = 0; i < enabled.size(); i++) {
            // findViewHolderForAdapterPosition gives null for a position that is not laid out, so
            // every enabled row must be on screen.
            View item = grid.findViewHolderForAdapterPosition(i).itemView;
            assertEquals(enabled.get(i)[2], ((TextView) item.findViewById(R.id.appname)).getText().toString());
            item.findViewById(R.id.grid_image).performClick();
            assertView(STORE + "details?id=" + enabled.get(i)[4], TestSupport.nextStarted());
        }

        // the native ad fails, so the in-house promo card stands in for it
        assertEquals(View.GONE, home.findViewById(R.id.nativeAds).getVisibility());
        View card = home.findViewById(R.id.adsme);
        assertEquals(View.VISIBLE, card.getVisibility());
        card.performClick();
        assertView(STORE + "details?id=multicast.mirroringtvscreen", TestSupport.nextStarted());

        // When online, the start image opens FirstActivity.
        home.findViewById(R.id.startApp).performClick();
        assertEquals(FirstActivity.class.getName(), TestSupport.nextStarted().getComponent().getClassName());

        // The cancel button only dismisses the dialog. The btn_rate_us button finishes
        // HomeActivity.
        AlertDialog exit = openExitDialog(home, enabled.size());
        exit.findViewById(R.id.btn_cancle).performClick();
        assertFalse(exit.isShowing());
        assertFalse(home.isFinishing());
        openExitDialog(home, enabled.size()).findViewById(R.id.btn_rate_us).performClick();
        assertTrue(home.isFinishing());
    }

    /**
     * Back shows an AlertDialog with its own promotion grid: 3 spans and the same item count as
     * home.
     */
    private static AlertDialog openExitDialog(HomeActivity home, int items) {
        home.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        RecyclerView grid = dialog.findViewById(R.id.style_grid_exit);
        TestSupport.idleUntil(() -> grid.getAdapter() != null);
        assertEquals(items, grid.getAdapter().getItemCount());
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        return dialog;
    }

    @Test
    public void homeOfflineStartImageOnlyToasts() {
        // This count is taken before going offline, so requests already in the server's log are
        // not counted as new.
        long fetches = promotionFetches();
        TestSupport.offline();
        HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
        home.findViewById(R.id.startApp).performClick();
        assertEquals("Please check your network connection...", TestSupport.toast());
        // Around 500 ms of wall time passes with the looper idling, so any delayed start or fetch
        // would have had a chance to run.
        long until = System.currentTimeMillis() + 500;
        TestSupport.idleUntil(() -> System.currentTimeMillis() > until);
        assertNull(TestSupport.nextStarted());
        assertNull(ShadowDialog.getLatestDialog()); // no "Getting Data" progress
        assertEquals(fetches, promotionFetches());
    }

    /**
     * This counts the logged requests under apppromotion.example/, the promotion fetches.
     */
    private static long promotionFetches() {
        return TestSupport.server().requests().stream().filter(r -> r.startsWith("apppromotion.example/")).count();
    }

    /**
     * On launch FirstActivity requests camera and storage permissions in this order. Its four
     * controls open the fake-call home, the app's store page, a text share and the developer page.
     */
    @Test
    public void firstScreenAsksPermissionsAndOpensItsTargets() {
        FirstActivity first = Robolectric.setupActivity(FirstActivity.class);
        assertArrayEquals(new String[] {CAMERA, WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE},
                shadowOf(first).getLastRequestedPermission().requestedPermissions);
        first.findViewById(R.id.start).performClick();
        assertEquals(Main2Activity.class.getName(), TestSupport.nextStarted().getComponent().getClassName());
        first.findViewById(R.id.rate).performClick();
        assertView(STORE + "details?id=com.calrotra.fakevideocall", TestSupport.nextStarted());
        first.findViewById(R.id.share).performClick();
        Intent share = TestSupport.nextStarted();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals("Fake Video Call \n : " + STORE + "details?id=com.calrotra.fakevideocall",
                share.getStringExtra(Intent.EXTRA_TEXT));
        first.findViewById(R.id.more).performClick();
        assertView(STORE + "developer?id=Sample+Studio", TestSupport.nextStarted());
    }

    /**
     * This passes only for an ACTION_VIEW intent whose data is exactly this URL.
     */
    private static void assertView(String url, Intent intent) {
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(url, intent.getDataString());
    }
}
