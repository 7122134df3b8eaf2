package com.calrotra.fakevideocall;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/** What the app's tests share: the server stand-in, the network switch and waiting for the app. */
final class TestSupport {

    static StandInServer server() {
        return StandInServer.start();
    }

    /** Runs the main looper, with the clock moving, until the app has done what is waited for. */
    static void idleUntil(BooleanSupplier done) {
        // A limit of 15 seconds of real time, so a wait that never ends fails instead of hanging.
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            // Moves the looper clock and sleeps in real time, so that both posted delays and work
            // off the main thread can go on.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    static void offline() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info, the app sees no network.
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    static Intent nextStarted() {
        // Each call takes one started activity off the queue and gives null when there is none.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
