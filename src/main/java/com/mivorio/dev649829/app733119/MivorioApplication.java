package com.mivorio.dev649829.app733119;

import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;

/**
 * The application: keeps its instance for classes without a context of their own, registers the
 * audio receiver of the interstitial helpers and starts the analytics session.
 */
public class MivorioApplication extends Application {
    private static MivorioApplication instance;

    public static MivorioApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;

        InterstitialHelperBase.appContext = this;
        InterstitialHelperBase.audioReceiver = new InterstitialHelperBase.AudioServiceReceiver();
        // From Android 13 a receiver of broadcasts from other apps says so, as before it was by default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(InterstitialHelperBase.audioReceiver, new IntentFilter(""), Context.RECEIVER_EXPORTED);
        } else {
            registerReceiver(InterstitialHelperBase.audioReceiver, new IntentFilter(""));
        }

        com.flurry.android.a.a(this, new Analytics.SessionStartListener());
    }
}
