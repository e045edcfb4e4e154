package com.mivorio.dev649829.app733119;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

/**
 * What the device offers for setting a wallpaper, asked of its package manager.
 */
public final class DeviceCapabilities {
    private DeviceCapabilities() {
    }

    /**
     * True when some app takes images through the "set as" chooser (ACTION_ATTACH_DATA).
     */
    public static boolean canUseSetAsChooser() {
        return resolves(new Intent(Intent.ACTION_ATTACH_DATA).setType("image/*"));
    }

    /**
     * True when the device has a wallpaper picker (ACTION_SET_WALLPAPER) to fall back on.
     */
    public static boolean hasFallbackHandler() {
        return resolves(new Intent(Intent.ACTION_SET_WALLPAPER));
    }

    /**
     * Opens the device's wallpaper picker.
     */
    public static void handleFallback(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }

    private static boolean resolves(Intent intent) {
        return MivorioApplication.getInstance().getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null;
    }
}
