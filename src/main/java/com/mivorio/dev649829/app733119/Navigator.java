/*
 * Wraps the start of the target activity in a Runnable; for activities the interstitial helper
 * supports, showAd decides when that Runnable runs, otherwise it runs at once.
 */
package com.mivorio.dev649829.app733119;

import android.app.Activity;
import android.content.Intent;

/**
 * Opens the app's screens, giving the interstitial helper its turn first.
 */
public final class Navigator {
    /**
     * Shared with AdBannerHelper.onInterstitialDone, which asks this same helper for the next ad.
     */
    static final InterstitialHelperBase interstitial = new OfflineInterstitialHelper();

    private Navigator() {
    }

    public static void open(final Activity activity, final Intent intent) {
        Runnable start = new Runnable() {
            @Override
            public void run() {
                activity.startActivity(intent);
            }
        };
        if (interstitial.isActivitySupported(activity)) {
            interstitial.showAd(start);
        } else {
            start.run();
        }
    }
}
