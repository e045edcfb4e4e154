/*
 * Opens the gallery, clicks a thumbnail to start the photo screen from the recorded intent, and
 * checks the ordered session events. It then checks that finishing the photo logs nothing,
 * finishing the gallery logs session_end and turns analytics off, and later tracking calls add
 * nothing.
 */
package com.mivorio.dev649829.app733119;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

/**
 * What a launch, the gallery, a photo and their banners log, and the end of the session.
 */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {
    private static final String PACKAGE = "package_name=com.mivorio.dev649829.app733119";

    @Test
    public void aSessionLogsLaunchPagesAndBannersUntilTheGalleryIsLeft() {
        ActivityController<Gallery124248> gallery = Robolectric.buildActivity(Gallery124248.class).setup();
        ((RecyclerView) gallery.get().findViewById(R.id.recycler)).getChildAt(2).performClick();
        ActivityController<Gallery124248_Content> photo = Robolectric.buildActivity(Gallery124248_Content.class, shadowOf(gallery.get()).getNextStartedActivity()).setup();
        assertEquals(Arrays.asList("session_start com.mivorio.dev649829.app733119", PACKAGE, "app_launch {" + PACKAGE + "}",
                "banner_ad {" + PACKAGE + "}", "page_view {activity_type=Photo Index, " + PACKAGE + "}",
                "banner_ad {" + PACKAGE + "}", "page_view {activity_type=Photo, " + PACKAGE + "}"),
                GalleryStartTest.sessionEvents());

        photo.get().finish();
        photo.pause().stop().destroy();
        // Still 7 entries: onDestroy ends the session only when a screen that is not a detail
        // screen finishes.
        assertEquals(7, GalleryStartTest.sessionEvents().size());
        gallery.get().finish();
        gallery.pause().stop().destroy();
        // Index 7 is the eighth entry, the first one after the seven checked above.
        assertEquals("session_end", GalleryStartTest.sessionEvents().get(7));
        assertFalse(Analytics.isEnabled());
        Analytics.trackPageView("Photo Index");
        Analytics.trackBannerAd();
        Analytics.endSession();
        // Still 8 entries: once analytics is disabled, these calls log nothing.
        assertEquals(8, GalleryStartTest.sessionEvents().size());
    }
}
