package com.mivorio.dev649829.app733119;

import android.app.Activity;
import android.support.v4.app.NavUtils;

/**
 * Tells whether a screen can show the Up arrow.
 */
public class ActivityHelper {
    /**
     * True when the activity names a parent in the manifest. The style names the action bar
     * family that the caller draws; the support action bar shows Up in each of them.
     */
    public boolean checkParentReachable(Activity activity, String style) {
        return NavUtils.getParentActivityName(activity) != null;
    }
}
