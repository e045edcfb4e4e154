/*
 * Drives the gallery and its photo pager through Robolectric. openFromGallery clicks a thumbnail,
 * captures the intent the gallery started, and builds the pager activity from that intent, so each
 * test starts on the page that was tapped. page, text, captionShown and photo read a page's views
 * through the adapter's fragment references, idling the main looper first so queued fragment and
 * image work has run. The tests check titles, images and up navigation, and that the caption
 * toggle reaches all live pages and persists across recreation. ShareTest and WallpaperTest reuse
 * openFromGallery and page.
 */
package com.mivorio.dev649829.app733119;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * A photo opened from the gallery, swiped, its captions turned off and on.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoPagerTest {
    /** Taps the gallery's thumbnail at the position and starts the screen that the tap asked for. */
    static ActivityController<Gallery124248_Content> openFromGallery(int position) throws Exception {
        // setup() runs create, start and resume, so the recycler has laid out its children before
        // getChildAt is called.
        Gallery124248 gallery = Robolectric.buildActivity(Gallery124248.class).setup().get();
        RecyclerView recycler = (RecyclerView) gallery.findViewById(R.id.recycler);
        // getChildAt indexes laid-out children, not adapter positions, so position must be a
        // thumbnail that is on screen; position 1 is the second child.
        recycler.getChildAt(position).performClick();
        // Robolectric records started activities instead of launching them, and the recorded
        // intent is handed to buildActivity so the pager gets the same extras a real launch would.
        Intent started = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Gallery124248_Content.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(Gallery124248_Content.class, started).setup();
    }

    static View page(Gallery124248_Content activity, int position) {
        // Idling first lets pending fragment transactions run, so the fragment at this position
        // has its view before getView is called.
        shadowOf(Looper.getMainLooper()).idle();
        return activity.pagerAdapter.fragmentRefs.get(position).get().getView();
    }

    static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    static boolean captionShown(View page) {
        return page.findViewById(R.id.caption_panel).getVisibility() == View.VISIBLE;
    }

    /** Runs the main looper until the page's photo has its image. */
    static ImageView photo(View page) throws InterruptedException {
        ImageView photo = (ImageView) page.findViewById(R.id.photo);
        // Polls at most 100 times with a 20 ms sleep, about two seconds, since the image can
        // arrive through work posted to the main looper. If it never arrives, the ImageView is
        // returned without a drawable and the caller's assertNotNull fails.
        for (int tries = 0; tries < 100 && photo.getDrawable() == null; tries++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return photo;
    }

    @Test
    public void tapOpensThatPhotoAndSwipingShowsTheNextAndBack() throws Exception {
        Gallery124248_Content activity = openFromGallery(1).get();
        // Tapping child 1 opens the pager at item 1, not at the first item.
        assertEquals(1, activity.pager.getCurrentItem());
        View page = page(activity, 1);
        assertEquals("Green", text(page, R.id.title));
        assertEquals("A plain green placeholder photo.", text(page, R.id.caption));
        assertNotNull(photo(page).getDrawable());
        // The action bar must show the up affordance.
        assertTrue((activity.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);

        // page() idles the looper after the switch, so the newly current page exists before it is
        // read.
        activity.pager.setCurrentItem(2);
        assertEquals("Blue", text(page(activity, 2), R.id.title));
        assertNotNull(photo(page(activity, 2)).getDrawable());
        activity.pager.setCurrentItem(1);
        assertEquals("Green", text(page(activity, 1), R.id.title));

        // clickMenuItem returns true only if the activity handled home. The test checks the parent
        // intent rather than a started activity.
        assertTrue(shadowOf(activity).clickMenuItem(android.R.id.home));
        assertEquals(Gallery124248.class.getName(), activity.getSupportParentActivityIntent().getComponent().getClassName());
    }

    @Test
    public void captionsToggleOnEveryPageAndSurviveRecreation() throws Exception {
        ActivityController<Gallery124248_Content> controller = openFromGallery(1);
        Gallery124248_Content activity = controller.get();
        // Captions start out visible.
        assertTrue(captionShown(page(activity, 1)));

        assertTrue(shadowOf(activity).clickMenuItem(R.id.captions));
        // Pages 0 and 2 are the neighbours the pager keeps alive around page 1, so the toggle must
        // reach them too, not only the current page.
        assertTrue(!captionShown(page(activity, 0)) && !captionShown(page(activity, 1)) && !captionShown(page(activity, 2)));

        // recreate() destroys and rebuilds the activity and returns a new instance, so the hidden
        // state must survive the rebuild.
        activity = controller.recreate().get();
        assertTrue(!captionShown(page(activity, 1)));
        // Page 3 was not alive when captions were turned off, so this checks that newly created
        // pages pick up the stored setting.
        activity.pager.setCurrentItem(3);
        assertTrue(!captionShown(page(activity, 3)));

        assertTrue(shadowOf(activity).clickMenuItem(R.id.captions));
        // Turning captions back on shows them on page 3 and on its live neighbour, page 2.
        assertTrue(captionShown(page(activity, 3)) && captionShown(page(activity, 2)));
    }
}
