package com.mivorio.dev649829.app733119;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

/**
 * Build-flavour settings and store links. The shipped flavour is a plain Play build with
 * wallpaper enabled.
 */
public final class AppUtils {
    static boolean amazonBuild = false;
    /**
     * Base of a custom market's links; null when the build has none.
     */
    static String customMarketUrl = null;
    static boolean wallpaperRestricted = false;

    private AppUtils() {
    }

    public static boolean isAmazonBuild() {
        return amazonBuild;
    }

    public static boolean hasCustomMarket() {
        return customMarketUrl != null;
    }

    public static boolean isWallpaperRestricted() {
        return wallpaperRestricted;
    }

    public static String getMarketUrl(Context context, String sublink) {
        return hasCustomMarket() ? customMarketUrl + sublink : null;
    }

    /**
     * The id after "id=" in the sublink, or "" when there is none.
     */
    public static String getAppId(String sublink) {
        int start = sublink.indexOf("id=");
        return start < 0 ? "" : sublink.substring(start + 3);
    }

    /**
     * Views the uri; when no app takes it, the fallback url; when neither opens, a toast.
     */
    public static void openMarketLink(Context context, String uri, String fallbackUrl) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
        } catch (ActivityNotFoundException e) {
            try {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(fallbackUrl)));
            } catch (ActivityNotFoundException e2) {
                Toast.makeText(context, R.string.unable_to_open_market_link, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
