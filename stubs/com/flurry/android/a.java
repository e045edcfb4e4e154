package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Flurry analytics agent, which no registry serves: one session at a time, its
 * values and events kept in memory (events) and written to the log under the tag "Flurry"; nothing
 * is sent anywhere.
 */
public final class a {
    public static final List<String> events = new ArrayList<String>();
    private static boolean sessionActive;

    private a() {
    }

    /**
     * Starts a session, then tells the listener that it has started.
     */
    public static void a(Context context, b listener) {
        sessionActive = true;
        record("session_start " + context.getPackageName());
        listener.a();
    }

    /**
     * Whether a session is active.
     */
    public static boolean a() {
        return sessionActive;
    }

    public static void a(String key, String value) {
        record(key + "=" + value);
    }

    public static void a(String event, Map<String, String> params) {
        record(event + " " + params);
    }

    /**
     * Ends the session.
     */
    public static void b() {
        record("session_end");
        sessionActive = false;
    }

    private static void record(String entry) {
        events.add(entry);
        Log.i("Flurry", entry);
    }
}
