package com.mivorio.dev649829.app733119;

import java.util.HashMap;
import java.util.Map;

public final class Analytics {
    private static final String packageName = "com.mivorio.dev649829.app733119";

    /**
     * A null or empty urlUsed sends the event without activity_type; package_name is always
     * included.
     */
    public static void trackPageView(String urlUsed) {
        if (com.flurry.android.a.a()) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("package_name", packageName);
            if (urlUsed != null && !urlUsed.equals("")) {
                params.put("activity_type", urlUsed);
            }
            com.flurry.android.a.a("page_view", params);
        }
    }

    public static boolean isEnabled() {
        return com.flurry.android.a.a();
    }

    /**
     * Does nothing unless the same guard used by the track methods returns true.
     */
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
