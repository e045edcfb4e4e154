/*
 * Helper fixes the ad state and readiness and counts how often its own run is used as the action,
 * so each showAd call can be checked against the point its state chooses. The second test sends
 * broadcasts through the application, which reaches the audio receiver that MivorioApplication
 * registers.
 */
package com.mivorio.dev649829.app733119;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * When showAd runs its action in each ad state, and the audio receiver.
 */
@RunWith(RobolectricTestRunner.class)
public class InterstitialTest {
    /** A helper whose ad state and readiness the test sets; it counts the actions run. */
    static final class Helper extends InterstitialHelperBase implements Runnable {
        final int state;
        final boolean adReady;
        /**
         * Number of times showAd's action has run for this helper.
         */
        int runs;

        Helper(int state, boolean adReady) {
            this.state = state;
            this.adReady = adReady;
        }

        public void run() {
            runs++;
        }

        protected int getAdState() {
            return state;
        }

        protected boolean isAdLoading() {
            return false;
        }

        protected boolean isAdReady() {
            return adReady;
        }

        protected boolean isActivitySupported(Activity activity) {
            return true;
        }

        protected void requestAd() {
        }
    }

    @Test
    public void showAdRunsTheActionAtThePointItsStateChooses() {
        Helper before = new Helper(AdState.RUN_BEFORE_SHOW, true);
        // With RUN_BEFORE_SHOW and an ad ready, showAd returns true and has already run the action
        // once.
        assertTrue(before.showAd(before));
        assertEquals(1, before.runs);
        Helper after = new Helper(AdState.RUN_AFTER_SHOW, true);
        after.showAd(after);
        after.onAdClosed();
        // Closing after RUN_AFTER_SHOW does not run the action a second time.
        assertEquals(1, after.runs);

        Helper onClose = new Helper(AdState.RUN_ON_CLOSE, true);
        onClose.showAd(onClose);
        onClose.onAdFailed();
        // A failure does not count for RUN_ON_CLOSE.
        assertEquals(0, onClose.runs);
        onClose.onAdClosed();
        onClose.onAdClosed();
        // The first close runs the action and the second does not, so it runs once per showAd.
        assertEquals(1, onClose.runs);

        Helper onFail = new Helper(AdState.RUN_ON_CLOSE_OR_FAIL, true);
        onFail.showAd(onFail);
        assertEquals(0, onFail.runs);
        onFail.onAdFailed();
        // RUN_ON_CLOSE_OR_FAIL holds the action back at show time and runs it when the ad fails.
        assertEquals(1, onFail.runs);

        Helper noAd = new Helper(AdState.RUN_ON_CLOSE, false);
        assertFalse(noAd.showAd(noAd));
        // When no ad is ready, showAd returns false and runs the action at once, even in a state
        // that would wait for a close.
        assertEquals(1, noAd.runs);
    }

    @Test
    public void pausedBroadcastIsTakenOncePerWait() {
        InterstitialHelperBase.awaitingAudioItem = true;
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("").putExtra("", "Playing"));
        ShadowLooper.idleMainLooper();
        // A Playing broadcast leaves the wait in place.
        assertTrue(InterstitialHelperBase.awaitingAudioItem);

        // The hidden state and item keys are one key, so the item cannot travel beside the state.
        InterstitialHelperBase.lastAudioItem = new AudioItem();
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("").putExtra("", "Paused"));
        ShadowLooper.idleMainLooper();
        assertFalse(InterstitialHelperBase.awaitingAudioItem);
        // Paused ends the wait and clears the stored item.
        assertNull(InterstitialHelperBase.lastAudioItem);

        AudioItem kept = new AudioItem();
        InterstitialHelperBase.lastAudioItem = kept;
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("").putExtra("", "Paused"));
        ShadowLooper.idleMainLooper();
        // With no wait pending, a further Paused leaves the stored item untouched, so the
        // broadcast is taken once per wait.
        assertSame(kept, InterstitialHelperBase.lastAudioItem);
    }
}
