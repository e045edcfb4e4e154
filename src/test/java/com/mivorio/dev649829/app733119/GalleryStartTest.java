/*
 * One test starts whatever activity the package manager's launch intent names, waits for its
 * thumbnails, draws the decor view into a bitmap and saves it as target/gallery.png. It then
 * checks the title, four thumbnails with four different centre colours, the ad placeholder and the
 * launch and page events. The other test repeats a load against a fresh loader 500 times and
 * requires every delivery to arrive. sessionEvents is also used by AnalyticsTest.
 */
package com.mivorio.dev649829.app733119;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/**
 * The app starts as the device starts it, on the gallery. Also the README's start command:
 * it saves a picture of the screen as target/gallery.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class GalleryStartTest {
    /** The analytics entries since this test's application started its session. */
    static List<String> sessionEvents() {
        // The event list is static and shared by every test in the run, so it holds earlier tests'
        // entries too.
        List<String> events = com.flurry.android.a.events;
        // lastIndexOf picks the latest session_start, which cuts off earlier tests' sessions; the
        // list has to contain one, or subList is given -1.
        return events.subList(events.lastIndexOf("session_start com.mivorio.dev649829.app733119"), events.size());
    }

    /** Runs the main looper until every thumbnail the recycler shows has its image. */
    static void awaitThumbnails(RecyclerView recycler) throws InterruptedException {
        // At most 100 rounds with 20 ms sleeps. On timeout it returns quietly, and the caller's
        // asserts then report the missing drawable.
        for (int tries = 0; tries < 100; tries++) {
            shadowOf(Looper.getMainLooper()).idle();
            // Starts false when nothing is laid out yet; the &= below keeps it false once any
            // thumbnail lacks a drawable.
            boolean loaded = recycler.getChildCount() > 0;
            for (int i = 0; i < recycler.getChildCount(); i++) {
                loaded &= ((ImageView) recycler.getChildAt(i).findViewById(R.id.thumbnail)).getDrawable() != null;
            }
            if (loaded) {
                return;
            }
            Thread.sleep(20);
        }
    }

    @Test
    public void launcherStartsOnTheGalleryWithThumbnailsAndBanner() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The launch intent comes from the manifest's launcher entry, so the test follows whatever
        // activity the manifest names.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        // setup drives the activity through create, start, resume and becoming visible.
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();

        RecyclerView recycler = (RecyclerView) activity.findViewById(R.id.recycler);
        awaitThumbnails(recycler);
        View screen = activity.getWindow().getDecorView();
        // The qualifiers give xhdpi (2 px per dp), so the 360dp-wide screen is drawn at 720 px
        // wide.
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        // mkdirs lets the stream open when target does not exist yet.
        new File("target").mkdirs();
        FileOutputStream out = new FileOutputStream("target/gallery.png");
        picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();

        assertTrue(activity instanceof Gallery124248);
        assertEquals("Wallpaper Gallery", ((Gallery124248) activity).getSupportActionBar().getTitle());
        assertEquals(4, recycler.getAdapter().getItemCount());
        assertEquals(4, recycler.getChildCount());
        int[] colours = new int[4];
        for (int i = 0; i < 4; i++) {
            ImageView thumbnail = (ImageView) recycler.getChildAt(i).findViewById(R.id.thumbnail);
            assertNotNull(thumbnail.getDrawable());
            int[] at = new int[2];
            thumbnail.getLocationInWindow(at);
            // Samples each thumbnail's centre pixel in the saved picture, using the thumbnail's
            // position in the window.
            colours[i] = picture.getPixel(at[0] + thumbnail.getWidth() / 2, at[1] + thumbnail.getHeight() / 2);
        }
        // The set collapses equal colours, so a size of 4 shows that every thumbnail drew a
        // different image.
        assertEquals(4, new java.util.HashSet<Object>(java.util.Arrays.asList(colours[0], colours[1], colours[2], colours[3])).size());
        LinearLayout ad = (LinearLayout) activity.findViewById(R.id.contentAdLayout);
        assertEquals("Ad", ((TextView) ad.getChildAt(0)).getText().toString());
        List<String> events = sessionEvents();
        // The list is passed as the message, so a failure prints every event that was logged.
        assertTrue(events.toString(), events.contains("app_launch {package_name=com.mivorio.dev649829.app733119}"));
        assertTrue(events.toString(), events.contains("page_view {activity_type=Photo Index, package_name=com.mivorio.dev649829.app733119}"));
    }

    @Test
    public void aLoadAsTheLoaderThreadEndsIsStillDelivered() throws Exception {
        // A one-element array lets the anonymous callback count deliveries.
        final int[] delivered = {0};
        for (int i = 1; i <= 500; i++) {
            ImageLoader loader = ImageLoader.create(RuntimeEnvironment.getApplication());
            // A missing photo is dropped at once, so the thread is often ending as the next load comes.
            loader.load("missing.jpg", null);
            loader.load("Gallery124248/gallery_733119_649829_124248/photo1.jpg", new ImageLoader.Callback() {
                @Override
                public void onImageLoaded(BitmapDrawable drawable) {
                    delivered[0]++;
                }
            });
            // Waits up to 1000 rounds of 1 ms, then the assert requires exactly i deliveries, so a
            // lost or doubled delivery fails in that same round.
            for (int tries = 0; delivered[0] < i && tries < 1000; tries++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(1);
            }
            assertEquals(i, delivered[0]);
        }
    }
}
