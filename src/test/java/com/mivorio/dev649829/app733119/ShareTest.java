/*
 * Checks that sharing from the gallery's long-press menu, the pager's share item and the pager
 * photo's long-press menu each starts a chooser. Each chooser wraps an ACTION_SEND intent whose
 * JPEG stream URI points into the app's file-asset provider at that photo's asset path. The test
 * then queries the provider through the application ContentResolver for an asset's metadata row,
 * type, bytes and typed descriptor, and checks its failure for an unknown path. It borrows the
 * long-press and asset helpers from WallpaperTest and the pager helpers from PhotoPagerTest.
 */
package com.mivorio.dev649829.app733119;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileNotFoundException;
import java.io.InputStream;

/**
 * Share from every menu that offers it, and the provider that serves the shared
 * photo.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    /**
     * Each shared URI is this authority followed by the asset path, for example PROVIDER + PHOTOS
     * + "photo2.jpg".
     */
    private static final String PROVIDER = "content://com.mivorio.dev649829.app733119.provider.FileAssetProvider/";
    private static final String PHOTOS = "Gallery124248/gallery_733119_649829_124248/";

    /**
     * EXTRA_INTENT must hold the wrapped send intent, otherwise send.getAction() throws. The
     * stream extra of that inner intent is the shared URI.
     */
    static Uri sharedStream(Intent chooser) {
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        return send.getParcelableExtra(Intent.EXTRA_STREAM);
    }

    @Test
    public void everyMenuSharesThePhotoThroughTheProvider() throws Exception {
        Gallery124248 gallery = Robolectric.buildActivity(Gallery124248.class).setup().get();
        // Child 3 shares photo4.jpg: thumbnail positions start at 0, file numbers start at 1.
        WallpaperTest.longPressAndChoose(((RecyclerView) gallery.findViewById(R.id.recycler)).getChildAt(3), "Share");
        assertEquals(PROVIDER + PHOTOS + "photo4.jpg", sharedStream(shadowOf(gallery).getNextStartedActivity()).toString());

        // Opening from thumbnail 1 makes page 1 current, so the menu item shares photo2.jpg.
        Gallery124248_Content pager = PhotoPagerTest.openFromGallery(1).get();
        shadowOf(pager).clickMenuItem(R.id.share);
        assertEquals(PROVIDER + PHOTOS + "photo2.jpg", sharedStream(shadowOf(pager).getNextStartedActivity()).toString());
        pager.pager.setCurrentItem(2);
        // After moving to item 2, a long-press on that page's photo shares photo3.jpg.
        WallpaperTest.longPressAndChoose(PhotoPagerTest.page(pager, 2).findViewById(R.id.photo), "Share");
        assertEquals(PROVIDER + PHOTOS + "photo3.jpg", sharedStream(shadowOf(pager).getNextStartedActivity()).toString());
    }

    @Test
    public void providerServesTheAssetAndRefusesAnUnknownPath() throws Exception {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        Uri uri = Uri.parse(PROVIDER + PHOTOS + "photo2.jpg");
        // The expected bytes are read straight from the assets so the provider's stream can be
        // compared byte for byte.
        byte[] photo = WallpaperTest.asset(PHOTOS + "photo2.jpg");

        Cursor row = resolver.query(uri, null, null, null, null);
        row.moveToFirst();
        // Both DISPLAY_NAME and _data hold just the file name, and SIZE must equal the asset's
        // byte length.
        assertEquals("photo2.jpg", row.getString(row.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
        assertEquals(photo.length, row.getLong(row.getColumnIndex(OpenableColumns.SIZE)));
        assertEquals("image/jpeg", row.getString(row.getColumnIndex("mime_type")));
        assertEquals("photo2.jpg", row.getString(row.getColumnIndex("_data")));
        row.close();
        assertEquals("image/jpeg", resolver.getType(uri));
        AssetFileDescriptor descriptor = resolver.openAssetFileDescriptor(uri, "r");
        InputStream in = descriptor.createInputStream();
        byte[] served = new byte[photo.length];
        // The buffer is sized to the asset, and a single read must return every byte.
        assertEquals(photo.length, in.read(served));
        assertArrayEquals(photo, served);
        in.close();
        // A typed open with an image wildcard must yield a descriptor whose length is the asset
        // size.
        assertEquals(photo.length, resolver.openTypedAssetFileDescriptor(uri, "image/*", null).getLength());

        Uri unknown = Uri.parse(PROVIDER + PHOTOS + "missing.jpg");
        try {
            // An unknown path must throw FileNotFoundException with a message naming the URI.
            // fail() catches the case where it opens.
            resolver.openAssetFileDescriptor(unknown, "r");
            fail();
        } catch (FileNotFoundException e) {
            assertEquals("Unable to open file " + unknown, e.getMessage());
        }
        row = resolver.query(unknown, null, null, null, null);
        // Querying an unknown path still returns a cursor, but that cursor has no SIZE column.
        assertEquals(-1, row.getColumnIndex(OpenableColumns.SIZE));
        row.close();
    }
}
