/*
 * Checks Main2Activity in Robolectric: navigation from its buttons and Back, the fallback when its
 * ads fail to load, banner blocks hidden when offline, and the order of its storage and contacts
 * permission requests. Each test sets up a fresh activity. started reads the class name of the
 * next activity that was started, and expects such an activity to exist.
 */
package com.calrotra.fakevideocall;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.RelativeLayout;

import com.calrotra.fakevideocall.Fake_VideoCall.Activity.Add_Person_Activity;
import com.calrotra.fakevideocall.Fake_VideoCall.Activity.Main2Activity;
import com.calrotra.fakevideocall.Fake_VideoCall.Activity.MainActivity;
import com.calrotra.fakevideocall.aaaaaaaa.activity.StartActivity;
import com.startapp.android.publish.ads.banner.Banner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

/** The fake-call home, its buttons, the contacts permission and its ad slots. */
@RunWith(RobolectricTestRunner.class)
public class FakeCallHomeTest {

    /**
     * nextStarted gives null when nothing was started, so a missing navigation fails here with a
     * NullPointerException.
     */
    private static String started() {
        return TestSupport.nextStarted().getComponent().getClassName();
    }

    @Test
    public void buttonsNavigateWithNoAdReady() {
        // With no ad ready, each click is expected to start its target directly.
        Main2Activity home = Robolectric.setupActivity(Main2Activity.class);
        home.findViewById(R.id.addlist).performClick();
        assertEquals(MainActivity.class.getName(), started());
        home.findViewById(R.id.addButton).performClick();
        assertEquals(Add_Person_Activity.class.getName(), started());
        home.onBackPressed();
        assertEquals(StartActivity.class.getName(), started());
    }

    @Test
    public void failedAdsFallBackToThePromoCardAndStartAppBanners() {
        Main2Activity home = Robolectric.setupActivity(Main2Activity.class);
        // Idling lets the failed ad loads report back before visibility is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, home.findViewById(R.id.nativeAds).getVisibility());
        View promo = home.findViewById(R.id.adsme);
        // The promo card stands in for the hidden native slot, and tapping it must open a store
        // view intent for the promoted app.
        assertEquals(View.VISIBLE, promo.getVisibility());
        promo.performClick();
        Intent store = TestSupport.nextStarted();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=samsungtv.screenmirror", store.getDataString());
        // Each ad block is expected to hold two children, the second being a Banner view.
        for (int block : new int[]{R.id.ads1, R.id.ads2}) {
            RelativeLayout banners = home.findViewById(block);
            assertEquals(2, banners.getChildCount());
            assertTrue(banners.getChildAt(1) instanceof Banner);
        }
    }

    @Test
    public void bannerBlocksHideOffline() {
        // Offline mode is applied before setup, because the banner blocks are expected to be
        // hidden from the first layout.
        TestSupport.offline();
        Main2Activity home = Robolectric.setupActivity(Main2Activity.class);
        assertEquals(View.GONE, home.findViewById(R.id.top1).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.btm1).getVisibility());
    }

    /**
     * The permission array expected in the storage request that the activity issues with request
     * code 1.
     */
    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Test
    public void contactsPermissionIsAskedAfterTheStorageResultAndItsDenialToasts() {
        Main2Activity home = Robolectric.setupActivity(Main2Activity.class);
        ShadowActivity.PermissionsRequest storage = shadowOf(home).getLastRequestedPermission();
        // Right after setup, the last request must be the storage one, which shows contacts has
        // not been asked yet.
        assertEquals("only the storage request is pending", 1, storage.requestCode);
        assertArrayEquals(STORAGE, storage.requestedPermissions);
        // Even a denied storage result must lead on to the contacts request with code 111.
        home.onRequestPermissionsResult(1, STORAGE, new int[]{PackageManager.PERMISSION_DENIED});
        ShadowActivity.PermissionsRequest request = shadowOf(home).getLastRequestedPermission();
        assertEquals(111, request.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.READ_CONTACTS}, request.requestedPermissions);
        home.onRequestPermissionsResult(111, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        // Denying contacts is expected to show this exact toast, trailing space included.
        assertEquals("No Permissions ", TestSupport.toast());
    }

    @Test
    public void contactsRationaleComesBeforeTheRequestAfterADenial() {
        // Forcing the rationale flag for contacts makes the activity show its explanation dialog
        // before asking.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setShouldShowRequestPermissionRationale(Manifest.permission.READ_CONTACTS, true);
        Main2Activity home = Robolectric.setupActivity(Main2Activity.class);
        home.onRequestPermissionsResult(1, STORAGE, new int[]{PackageManager.PERMISSION_GRANTED});
        AlertDialog rationale = ShadowAlertDialog.getLatestAlertDialog();
        // While the rationale dialog is open, the last request is still storage, so contacts has
        // not been requested yet.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                shadowOf(home).getLastRequestedPermission().requestedPermissions[0]);
        rationale.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Running the queued main-thread work after the positive click lets the contacts request
        // go out.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Manifest.permission.READ_CONTACTS,
                shadowOf(home).getLastRequestedPermission().requestedPermissions[0]);
    }
}
