/*
 * Robolectric tests for the launch sequence. SplashActivity1 opens StartActivity 5000 ms after
 * creation and finishes itself, and opens nothing if it is left first. StartActivity opens
 * HomeActivity and stays open, while back opens BackActivity and finishes it.
 */
package com.calrotra.fakevideocall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;

import com.calrotra.fakevideocall.aaaaaaaa.activity.BackActivity;
import com.calrotra.fakevideocall.aaaaaaaa.activity.SplashActivity1;
import com.calrotra.fakevideocall.aaaaaaaa.activity.StartActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The splash leads to the start screen, which leads on to home or the exit screen. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void splashOpensStartAfterFiveSeconds() {
        // Only create runs here, so the uptime read next marks the moment the delay starts.
        ActivityController<SplashActivity1> splash = Robolectric.buildActivity(SplashActivity1.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).create();
        long created = SystemClock.uptimeMillis();
        splash.start().postCreate(null).resume().visible();
        // The looper idles to 1 ms before creation + 5000. Nothing has started yet, and the next 1
        // ms reaches the full 5000 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(created + 4999 - SystemClock.uptimeMillis()));
        assertNull(TestSupport.nextStarted());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(StartActivity.class.getName(), TestSupport.nextStarted().getComponent().getClassName());
        assertTrue(splash.get().isFinishing());
    }

    @Test
    public void splashLeftBeforeTheDelayOpensNothing() {
        // The splash is left and destroyed before its delay ends. Six seconds of idling, longer
        // than the delay, must still start nothing.
        ActivityController<SplashActivity1> splash = Robolectric.buildActivity(SplashActivity1.class).setup();
        splash.get().onBackPressed();
        splash.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertNull(TestSupport.nextStarted());
    }

    @Test
    public void startControlOpensHomeAndBackOpensExitScreen() {
        StartActivity start = Robolectric.setupActivity(StartActivity.class);
        start.findViewById(R.id.start).performClick();
        assertEquals(HomeActivity.class.getName(), TestSupport.nextStarted().getComponent().getClassName());
        // The start screen stays open while home opens, and only back finishes it.
        assertFalse(start.isFinishing());
        start.onBackPressed();
        assertEquals(BackActivity.class.getName(), TestSupport.nextStarted().getComponent().getClassName());
        assertTrue(start.isFinishing());
    }
}
