/*
 * Checks set-as-wallpaper from the gallery long-press menu, the pager's menu item and the pager
 * photo's long-press. The chosen asset is copied into the app's folder under the public Pictures
 * directory, first as wallpaper.jpg and then as wallpaper1.jpg within a run. A chooser for
 * ACTION_ATTACH_DATA with a MediaStore image URI is then started. The tests also cover an existing
 * MediaStore row, the storage permission rationale and request, the fallbacks when no set-as app
 * resolves, and a photo name without an extension. The static helpers are shared with ShareTest.
 */
package com.mivorio.dev649829.app733119;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Adapter;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowResources;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Arrays;

/**
 * Set as wallpaper from each menu that offers it.
 */
@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {
    /** Long-presses the view and chooses the entry with that title from its context menu. */
    static void longPressAndChoose(View view, String title) {
        // The long-press must be handled, and the context menu it opens is read back as the most
        // recent AlertDialog.
        assertTrue(view.performLongClick());
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        Adapter items = shadowOf(menu).getAdapter();
        int index = 0;
        // The loop has no bound and stops only on a match, so the title must be one of the menu's
        // items.
        while (!title.equals(items.getItem(index).toString())) {
            index++;
        }
        shadowOf(menu).clickOnItem(index);
        // Idling runs whatever the click posted, such as the copy and the activity start, before
        // the caller checks results.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static File saved(String name) {
        // Builds the same path the app writes to: the file name inside the app's folder under
        // Pictures.
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Smurfs Wallpaper/" + name);
    }

    static byte[] asset(String path) throws Exception {
        InputStream in = RuntimeEnvironment.getApplication().getAssets().open(path);
        // The buffer is sized from available() and filled by one read, so the helper relies on
        // both covering the whole asset.
        byte[] bytes = new byte[in.available()];
        in.read(bytes);
        in.close();
        return bytes;
    }

    @Test
    public void galleryLongPressCopiesThePhotoAndOffersSetAs() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Granting the permission up front skips the rationale and request path.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Gallery124248 gallery = Robolectric.buildActivity(Gallery124248.class).setup().get();
        RecyclerView recycler = (RecyclerView) gallery.findViewById(R.id.recycler);

        longPressAndChoose(recycler.getChildAt(1), "Set as wallpaper");
        // Child 1 maps to photo2.jpg, and the first copy is named wallpaper.jpg.
        assertArrayEquals(asset("Gallery124248/gallery_733119_649829_124248/photo2.jpg"), Files.readAllBytes(saved("wallpaper.jpg").toPath()));
        // With no matching MediaStore row, the copy is inserted with its absolute path as DATA,
        // and this is the first insert recorded.
        assertEquals(saved("wallpaper.jpg").getAbsolutePath(), shadowOf(app.getContentResolver()).getInsertStatements().get(0).getContentValues().getAsString(MediaStore.Images.Media.DATA));
        Intent chooser = shadowOf(gallery).getNextStartedActivity();
        Intent setAs = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, setAs.getAction());
        assertEquals("image/*", setAs.getType());
        // The trailing numeric id from the insert is stripped, so only the images collection URI
        // is compared.
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString(), setAs.getData().toString().replaceAll("/\\d+$", ""));

        longPressAndChoose(recycler.getChildAt(2), "Set as wallpaper");
        // A second copy in the same run goes to wallpaper1.jpg instead of overwriting
        // wallpaper.jpg.
        assertArrayEquals(asset("Gallery124248/gallery_733119_649829_124248/photo3.jpg"), Files.readAllBytes(saved("wallpaper1.jpg").toPath()));
    }

    @Test
    public void pagerMenusFindThePhotoInMediaStoreAndOfferSetAs() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A one-row cursor with _id 7 on the images collection makes the lookup find an existing
        // row, so the set-as URI ends in /7 and nothing is inserted.
        RoboCursor row = new RoboCursor();
        row.setColumnNames(Arrays.asList("_id"));
        row.setResults(new Object[][] {{7}});
        shadowOf(app.getContentResolver()).setCursor(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
        Gallery124248_Content pager = PhotoPagerTest.openFromGallery(0).get();

        assertTrue(shadowOf(pager).clickMenuItem(R.id.set_as_wallpaper));
        assertArrayEquals(asset("Gallery124248/gallery_733119_649829_124248/photo1.jpg"), Files.readAllBytes(saved("wallpaper.jpg").toPath()));
        Intent setAs = shadowOf(pager).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/7", setAs.getData().toString());

        // The copy from the menu item already took wallpaper.jpg, so this long-press writes
        // wallpaper1.jpg.
        pager.pager.setCurrentItem(3);
        longPressAndChoose(PhotoPagerTest.page(pager, 3).findViewById(R.id.photo), "Set as wallpaper");
        assertArrayEquals(asset("Gallery124248/gallery_733119_649829_124248/photo4.jpg"), Files.readAllBytes(saved("wallpaper1.jpg").toPath()));
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(pager).getNextStartedActivity().getAction());
        // Both pager paths found the stubbed row, so no insert was recorded.
        assertTrue(shadowOf(app.getContentResolver()).getInsertStatements().isEmpty());
    }

    @Test
    public void withoutThePermissionTheRationaleOrTheRequestComesFirst() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // With a rationale due and the permission not granted, set-as shows the rationale dialog
        // and copies nothing yet.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        Gallery124248 gallery = Robolectric.buildActivity(Gallery124248.class).setup().get();
        longPressAndChoose(((RecyclerView) gallery.findViewById(R.id.recycler)).getChildAt(2), "Set as wallpaper");
        Dialog rationale = ShadowDialog.getLatestDialog();
        assertEquals(gallery.getString(R.string.file_save_permission_request), ((TextView) rationale.findViewById(android.R.id.message)).getText().toString());
        ((android.support.v7.app.AlertDialog) rationale).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The request uses code 2, and later results must carry that code to resume the pending
        // save.
        assertEquals(2, shadowOf(gallery).getLastRequestedPermission().requestCode);
        // Robolectric records the permission request as a started activity with this action.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(gallery).getNextStartedActivity().getAction());
        assertFalse(saved("wallpaper.jpg").exists());

        // A denied result writes no file and starts no chooser.
        gallery.onRequestPermissionsResult(2, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[] {PackageManager.PERMISSION_DENIED});
        assertFalse(saved("wallpaper.jpg").exists());
        assertNull(shadowOf(gallery).getNextStartedActivity());
        // A granted result with code 2 resumes the save chosen earlier, child 2, which is
        // photo3.jpg.
        gallery.onRequestPermissionsResult(2, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[] {PackageManager.PERMISSION_GRANTED});
        assertArrayEquals(asset("Gallery124248/gallery_733119_649829_124248/photo3.jpg"), Files.readAllBytes(saved("wallpaper.jpg").toPath()));

        // Without a rationale, the pager's menu item goes straight to the request with the same
        // code.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, false);
        Gallery124248_Content pager = PhotoPagerTest.openFromGallery(1).get();
        assertTrue(shadowOf(pager).clickMenuItem(R.id.set_as_wallpaper));
        assertEquals(2, shadowOf(pager).getLastRequestedPermission().requestCode);
        pager.onRequestPermissionsResult(2, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[] {PackageManager.PERMISSION_GRANTED});
        // wallpaper.jpg already exists from earlier in this test, so this copy is wallpaper1.jpg.
        assertArrayEquals(asset("Gallery124248/gallery_733119_649829_124248/photo2.jpg"), Files.readAllBytes(saved("wallpaper1.jpg").toPath()));
    }

    @Test
    public void withoutASetAsAppTheWallpaperPickerOrTheWallpaperItselfAndOneToastWhenItChanges() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // With activity checking on, no set-as app resolves, so the app falls back. With no picker
        // registered either, the bitmap is set directly through WallpaperManager.
        shadowOf(app).checkActivities(true);
        Gallery124248 gallery = Robolectric.buildActivity(Gallery124248.class).setup().get();
        RecyclerView recycler = (RecyclerView) gallery.findViewById(R.id.recycler);

        // A change broadcast before any set from this app shows no toast.
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowToast.getLatestToast());
        longPressAndChoose(recycler.getChildAt(0), "Set as wallpaper");
        assertTrue(shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM) != null);
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        // Two broadcasts after one set produce one toast, so the first broadcast consumes the
        // pending change.
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(gallery.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());

        // Registering an activity for ACTION_SET_WALLPAPER with DEFAULT makes the next fallback
        // start that picker instead of setting the bitmap directly.
        ComponentName picker = new ComponentName("org.example.picker", "org.example.picker.Picker");
        IntentFilter setWallpaper = new IntentFilter(Intent.ACTION_SET_WALLPAPER);
        setWallpaper.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(picker);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(picker, setWallpaper);
        longPressAndChoose(recycler.getChildAt(1), "Set as wallpaper");
        assertEquals(Intent.ACTION_SET_WALLPAPER, shadowOf(gallery).getNextStartedActivity().getAction());
    }

    @ForType(Resources.class)
    interface ResourcesReflector {
        @Direct
        String[] getStringArray(int id);
    }

    /** Names the first photo without an extension. */
    @Implements(Resources.class)
    public static class DotlessFirstPhoto extends ShadowResources {
        @RealObject Resources real;

        @Implementation
        protected String[] getStringArray(int id) {
            String[] names = reflector(ResourcesReflector.class, real).getStringArray(id);
            // Only the photo file-name array is altered: its first entry loses the extension.
            if (id == R.array.Gallery124248_photo_files) {
                names[0] = "photo1";
            }
            return names;
        }
    }

    @Test
    @Config(shadows = DotlessFirstPhoto.class)
    public void aPhotoNameWithoutAnExtensionFailsWithTheToast() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Gallery124248 gallery = Robolectric.buildActivity(Gallery124248.class).setup().get();
        longPressAndChoose(((RecyclerView) gallery.findViewById(R.id.recycler)).getChildAt(0), "Set as wallpaper");
        // Without an extension the save fails and shows the failure toast, and no file named
        // wallpaper is written.
        assertEquals(gallery.getString(R.string.failed_to_set_wallpaper), ShadowToast.getTextOfLatestToast());
        assertFalse(saved("wallpaper").exists());

        Gallery124248_Content pager = PhotoPagerTest.openFromGallery(0).get();
        assertTrue(shadowOf(pager).clickMenuItem(R.id.set_as_wallpaper));
        // The pager's menu item fails the same way, giving a second toast and starting nothing.
        assertEquals(2, ShadowToast.shownToastCount());
        assertNull(shadowOf(pager).getNextStartedActivity());
    }
}
