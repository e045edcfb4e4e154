package com.mivorio.dev649829.app733119;

import android.app.Application;
import android.content.IntentFilter;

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
        registerReceiver(InterstitialHelperBase.audioReceiver, new IntentFilter(""));

        com.flurry.android.a.a(this, new Analytics$1());
    }
}
