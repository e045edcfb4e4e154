package com.mivorio.dev649829.app733119;

import android.app.Activity;

public final class IntentUtils {
    private IntentUtils() {
    }

    /**
     * The "index_position" extra of the activity's intent, or -1 when there is none.
     */
    public static int getSelectedIndex(Activity activity) {
        return activity.getIntent().getIntExtra("index_position", -1);
    }
}
