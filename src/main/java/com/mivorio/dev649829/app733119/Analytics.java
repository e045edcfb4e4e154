/*
 * Sends analytics events tagged with the app's package name: a listener reports an app_launch
 * event when a session starts, and static helpers report page views and banner ads or end the
 * session. Each helper other than isEnabled() acts only while the check isEnabled() returns is
 * true, and does nothing otherwise.
 */
package com.mivorio.dev649829.app733119;

import java.util.HashMap;
import java.util.Map;

public final class Analytics {
    private static final String packageName = "com.mivorio.dev649829.app733119";

    /**
     * Told by the analytics agent once a session has started.
     */
    static final class SessionStartListener implements com.flurry.android.b {
        SessionStartListener() {
        }

        @Override // com.flurry.android.b
        public final void a() {
            // Passes package_name on its own first, then again inside the app_launch parameters.
            com.flurry.android.a.a("package_name", "com.mivorio.dev649829.app733119");
            Map<String, String> params = new HashMap<String, String>();
            params.put("package_name", "com.mivorio.dev649829.app733119");
            com.flurry.android.a.a("app_launch", params);
        }
    }

    /**
     * A null or empty activityType sends the event without activity_type; package_name is always
     * included.
     */
    public static void trackPageView(String activityType) {
        if (com.flurry.android.a.a()) {
            // A new map per call keeps the parameters of one event out of the next.
            Map<String, String> params = new HashMap<String, String>();
            params.put("package_name", packageName);
            if (activityType != null && !activityType.equals("")) {
                params.put("activity_type", activityType);
            }
            com.flurry.android.a.a("page_view", params);
        }
    }

    public static boolean isEnabled() {
        return com.flurry.android.a.a();
    }

    public static void endSession() {
        if (com.flurry.android.a.a()) {
            com.flurry.android.a.b();
        }
    }

    public static void trackBannerAd() {
        if (com.flurry.android.a.a()) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("package_name", packageName);
            com.flurry.android.a.a("banner_ad", params);
        }
    }
}
