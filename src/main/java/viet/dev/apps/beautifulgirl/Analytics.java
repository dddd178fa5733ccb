/*
 * Logs analytics events at info level under the "Analytics" tag. The longer overload puts the
 * event name first and ignores its two flags.
 */
package viet.dev.apps.beautifulgirl;

import android.util.Log;

/**
 * Writes each event to the log.
 */
public final class Analytics {
    public static final String TAG = "Analytics";

    public static void logEvent(AnalyticsEvent event) {
        Log.i(TAG, event.category + " / " + event.action);
    }

    public static void logEvent(String name, boolean unique, boolean nonInteraction, AnalyticsEvent event) {
        Log.i(TAG, name + ": " + event.category + " / " + event.action);
    }
}
