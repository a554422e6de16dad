/*
 * Reads the ordered list of calls that AdManager records. Tests use it to assert which calls were
 * made and to invoke the stored listeners as the ad network or login server would.
 */
package com.dalnezo;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dalnezo.sdk.core.AdManager;

import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

/** Plays the ad network and the login server through the calls that AdManager keeps. */
public final class Ads {
    public static List<String> names() {
        return AdManager.calls.stream().map(call -> call.name).collect(Collectors.toList());
    }

    public static long count(String name) {
        return names().stream().filter(name::equals).count();
    }

    /** The last call of that name. */
    public static AdManager.Call call(String name) {
        // Searches from the end, so a repeated call yields its latest listener, the one the code
        // under test is waiting on.
        for (int i = AdManager.calls.size() - 1; i >= 0; i--) {
            if (AdManager.calls.get(i).name.equals(name)) {
                return AdManager.calls.get(i);
            }
        }
        // The message lists every recorded name to show what was called instead.
        throw new AssertionError("no call " + name + " in " + names());
    }

    /**
     * The cast is unchecked: the caller's type must match the stored listener, or a
     * ClassCastException follows where the result is used.
     */
    @SuppressWarnings("unchecked")
    public static <T> T listener(String name) {
        return (T) call(name).listener;
    }

    /**
     * Moves the paused main looper's clock forward by millis and runs every task that falls due;
     * tests use this to cross posted delays.
     */
    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
