package com.mivorio.dev649829.app733119;

/**
 * The points at which InterstitialHelperBase.showAd runs the caller's action.
 */
public final class AdState {
    public static final int RUN_BEFORE_SHOW = 0;
    public static final int RUN_AFTER_SHOW = 1;
    public static final int RUN_ON_CLOSE = 2;
    public static final int RUN_ON_CLOSE_OR_FAIL = 3;

    private AdState() {
    }
}
