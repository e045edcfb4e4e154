/*
 * Serves files packaged in the app's assets to other apps through the content provider interface,
 * taking the asset path from the URI path. The open methods return a descriptor from the
 * AssetManager stored in onCreate, so onCreate must run before them. query opens the same asset
 * only to learn its length and reports it as an image/jpeg row. Insert, update and delete change
 * nothing.
 */
package com.mivorio.dev649829.app733119;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;

import java.io.FileNotFoundException;
import java.io.IOException;

public class FileAssetProvider extends ContentProvider {
    /**
     * Set once in onCreate and shared by the open and query methods.
     */
    private AssetManager assets;

    /**
     * Formats the localized error text with the URI; used for each FileNotFoundException thrown
     * here.
     */
    private static String unableToOpenFileMessage(Uri uri) {
        return MivorioApplication.getInstance().getString(R.string.unable_to_open_file, uri);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        // Every URI is reported as JPEG, whatever asset it names.
        return "image/jpeg";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public boolean onCreate() {
        assets = getContext().getAssets();
        return true;
    }

    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
        // Drops the leading slash, so a URI path like /img/a.jpg becomes the asset path img/a.jpg
        // that openFd expects.
        String fullPath = uri.getPath().substring(1);
        if (fullPath == null) {
            throw new FileNotFoundException(unableToOpenFileMessage(uri));
        }
        try {
            return assets.openFd(fullPath);
        } catch (IOException e) {
            throw new FileNotFoundException(unableToOpenFileMessage(uri));
        }
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) {
        return null;
    }

    @Override
    public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter, Bundle opts) throws FileNotFoundException {
        String fullPath = uri.getPath().substring(1);
        if (fullPath == null) {
            throw new FileNotFoundException(unableToOpenFileMessage(uri));
        }
        try {
            // mimeTypeFilter and opts are not used, so the result matches openAssetFile for the
            // same URI.
            return assets.openFd(fullPath);
        } catch (IOException e) {
            throw new FileNotFoundException(unableToOpenFileMessage(uri));
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String fullPath = uri.getPath().substring(1);
        long fileSize = 0L;
        if (fullPath != null) {
            try {
                // The descriptor is opened only to read its length and is closed right after. A
                // failure leaves fileSize at 0, which drops the size column.
                AssetFileDescriptor afd = assets.openFd(fullPath);
                if (afd != null) {
                    fileSize = afd.getLength();
                    afd.close();
                }
            } catch (IOException e) {
            }
        }

        // The size column is only reported when a non-zero length is known
        MatrixCursor cursor = new MatrixCursor(
                (fileSize == 0L) ? new String[]{OpenableColumns.DISPLAY_NAME,
                        "mime_type",
                        "_data"}
                        : new String[]{OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE,
                        "mime_type",
                        "_data"});
        // Row values follow the column order chosen above: name, optional size, MIME type, then
        // the last path segment again as _data. For example, a URI ending in /img/a.jpg gives
        // a.jpg for both name and _data.
        if (fileSize == 0L)
            cursor.addRow(new Object[]{uri.getLastPathSegment(), "image/jpeg", uri.getLastPathSegment()});
        else
            cursor.addRow(new Object[]{uri.getLastPathSegment(), fileSize, "image/jpeg", uri.getLastPathSegment()});
        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Reports 0 rows changed.
        return 0;
    }
}
