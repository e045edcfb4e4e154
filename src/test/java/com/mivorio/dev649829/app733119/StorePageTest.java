/*
 * Chooses the gallery's single options entry and inspects the VIEW intent it starts. By default
 * the intent uses the store app's market scheme; when activities are checked and only an http
 * browser resolves, it uses the web store page instead. With AppUtils.amazonBuild set, the
 * alternate store scheme is used. Market209890 is also run with resources whose sublink lacks an
 * id; it starts nothing and shows a toast.
 */
package com.mivorio.dev649829.app733119;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The store page, reached from the gallery's options menu.
 */
@RunWith(RobolectricTestRunner.class)
public class StorePageTest {
    @After
    public void shippedFlavour() {
        // The flag is static and outlives a test, so it is cleared after each one to keep other
        // tests on the default scheme.
        AppUtils.amazonBuild = false;
    }

    /**
     * Builds a fresh gallery on each call, asserts the menu holds exactly the rating entry, and
     * returns the intent that choosing it started.
     */
    static Intent chooseStoreEntry() {
        Gallery124248 gallery = Robolectric.buildActivity(Gallery124248.class).setup().get();
        Menu menu = shadowOf(gallery).getOptionsMenu();
        assertEquals(1, menu.size());
        MenuItem store = menu.getItem(0);
        assertEquals("Rate this app", store.getTitle().toString());
        // The item is routed through the options-panel feature, as a real menu click would be.
        assertTrue(gallery.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, store));
        return shadowOf(gallery).getNextStartedActivity();
    }

    @Test
    public void storeEntryOpensTheMarketOrElseTheWebPage() {
        Intent market = chooseStoreEntry();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=com.mivorio.dev649829.app733119", market.getDataString());

        Application app = RuntimeEnvironment.getApplication();
        // With activity checking on, starting an intent that no activity resolves throws. The
        // market link therefore fails, and the app falls back to the http page that the browser
        // registered below can handle.
        shadowOf(app).checkActivities(true);
        ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Browser");
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        // The filter holds only VIEW, DEFAULT and the http scheme, which is exactly what the
        // fallback intent must match.
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("http");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(browser, web);
        assertEquals("http://play.google.com/store/apps/details?id=com.mivorio.dev649829.app733119", chooseStoreEntry().getDataString());
    }

    @Test
    public void amazonBuildOpensItsStoreAndWithoutAnIdShowsTheToast() {
        AppUtils.amazonBuild = true;
        assertEquals("amzn://apps/com.mivorio.dev649829.app733119", chooseStoreEntry().getDataString());

        final Context app = RuntimeEnvironment.getApplication();
        // Returns a sublink without an id for Market209890_sublink and defers to the real
        // resources for every other id.
        final Resources noId = new Resources(app.getAssets(), app.getResources().getDisplayMetrics(), app.getResources().getConfiguration()) {
            @Override
            public String getString(int id) {
                return id == R.string.Market209890_sublink ? "details?package=x" : super.getString(id);
            }
        };
        Context noIdBuild = new ContextWrapper(app) {
            @Override
            public Context getApplicationContext() {
                // Returning itself as application context keeps runIntent on the patched resources
                // even if it switches to the application context.
                return this;
            }

            @Override
            public Resources getResources() {
                return noId;
            }
        };
        new Market209890().runIntent(noIdBuild);
        // With no id nothing is started, and the toast carries the unable-to-open text.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals(app.getString(R.string.unable_to_open_market_link), ShadowToast.getTextOfLatestToast());
    }
}
