package com.mivorio.dev649829.app733119;

import android.app.Activity;
import android.util.Log;

/**
 * Stand-in for the interstitial ad service, which is not rebuilt: there is no ad network, so no ad
 * is ever ready and showAd runs the caller's action at once.
 */
final class OfflineInterstitialHelper extends InterstitialHelperBase {
    @Override
    protected int getAdState() {
        return AdState.RUN_ON_CLOSE_OR_FAIL;
    }

    @Override
    protected boolean isAdLoading() {
        return false;
    }

    @Override
    protected boolean isAdReady() {
        return false;
    }

    @Override
    protected boolean isActivitySupported(Activity activity) {
        return true;
    }

    @Override
    protected void requestAd() {
        Log.i("OfflineInterstitial", "no ad network: no interstitial is loaded");
    }
}
