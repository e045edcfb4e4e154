package com.mivorio.dev649829.app733119;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for the ad service, which is not rebuilt: a banner is a plain placeholder with the word
 * "Ad", and no ad network is reached.
 */
public final class AdBannerHelper {
    private AdBannerHelper() {
    }

    /**
     * Puts a placeholder banner into the layout (nothing when it is null) and logs banner_ad.
     */
    public static void setupBanner(Activity activity, LinearLayout layout, AdSettings.BannerPlacement placement) {
        if (layout == null) {
            return;
        }
        TextView banner = new TextView(activity);
        banner.setText(R.string.ad_placeholder);
        banner.setGravity(Gravity.CENTER);
        banner.setTextColor(Color.WHITE);
        banner.setBackgroundColor(Color.DKGRAY);
        banner.setHeight((int) (50 * activity.getResources().getDisplayMetrics().density));
        layout.addView(banner, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        Analytics.trackBannerAd();
    }

    /**
     * Once an interstitial is over, the next one is asked for unless one is already loading.
     */
    public static void onInterstitialDone() {
        if (!Navigator.interstitial.isAdLoading()) {
            Navigator.interstitial.requestAd();
        }
    }
}
