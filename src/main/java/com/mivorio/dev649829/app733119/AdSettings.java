package com.mivorio.dev649829.app733119;

public final class AdSettings {
    private AdSettings() {
    }

    /**
     * Where a banner stands on its screen.
     */
    public enum BannerPlacement {
        CONTENT,
    }
}
