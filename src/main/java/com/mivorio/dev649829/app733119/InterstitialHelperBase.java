/*
 * Base for interstitial-ad helpers. A subclass reports readiness and a state code through the
 * abstract methods, and this class decides when the caller's action passed to showAd runs relative
 * to the ad. It reports each finished interstitial to AdBannerHelper. Static fields hold audio
 * state shared by every helper and updated by AudioServiceReceiver.
 */
package com.mivorio.dev649829.app733119;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class InterstitialHelperBase {
    static Context appContext;
    static boolean awaitingAudioItem;
    static AudioItem lastAudioItem;

    static AudioServiceReceiver audioReceiver;

    /**
     * Captures the parcel only on a Paused state while awaitingAudioItem is set, then clears the
     * flag so later pauses leave lastAudioItem alone.
     */
    public static class AudioServiceReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ((intent != null) && ("".equals(intent.getAction()))) {
                Playback.State result = Playback.State.valueOf(intent.getStringExtra(""));
                switch (result) {
                    case Paused: {
                        if (awaitingAudioItem) {
                            lastAudioItem = intent.getParcelableExtra("");
                            awaitingAudioItem = false;
                        }
                        break;
                    }

                    default: {
                        break;
                    }
                }
            }
        }
    }

    boolean ready = true;

    private Runnable pendingAction;

    /**
     * Clears the action after running it, so each action passed to showAd runs at most once across
     * the before-show, after-show, close and fail paths.
     */
    private void runPendingAction() {
        if (pendingAction != null)
        {
            pendingAction.run();
            pendingAction = null;
        }
    }

    /**
     * Returns whether an ad is ready. If the state runs the action before showing, it runs here
     * and the second runPendingAction call finds nothing left. When no ad is ready, the action
     * runs here rather than waiting for a close or failure.
     */
    public final boolean showAd(Runnable action) {
        boolean result = false;

        pendingAction = action;

        if (getAdState() == AdState.RUN_BEFORE_SHOW) {
            runPendingAction();
            AdBannerHelper.onInterstitialDone();
        }

        result = isAdReady();
        if (!result || getAdState() == AdState.RUN_AFTER_SHOW) {
            runPendingAction();

            AdBannerHelper.onInterstitialDone();
        }

        return result;
    }

    protected abstract int getAdState();
    protected abstract boolean isAdLoading();
    protected abstract boolean isAdReady();
    protected abstract boolean isActivitySupported(Activity activity);
    protected abstract void requestAd();

    protected void onAdDisplayed() {
    }

    /**
     * Runs the action only for the two close-based states, and reports the interstitial done in
     * every state.
     */
    protected final void onAdClosed() {
        if (getAdState() == AdState.RUN_ON_CLOSE || getAdState() == AdState.RUN_ON_CLOSE_OR_FAIL) {
            runPendingAction();
        }

        AdBannerHelper.onInterstitialDone();
    }

    /**
     * Only RUN_ON_CLOSE_OR_FAIL runs the action on failure; under RUN_ON_CLOSE a failed ad leaves
     * it pending until the next showAd replaces it.
     */
    protected final void onAdFailed() {
        if (getAdState() == AdState.RUN_ON_CLOSE_OR_FAIL) {
            runPendingAction();
        }

        AdBannerHelper.onInterstitialDone();
    }
}
