/*
 * Shows the photos of one asset-bundled gallery in a swipeable pager and lets the user share the
 * current photo or set it as wallpaper. The adapter builds one viewer fragment per entry of the
 * photo-files array, pairing it by position with the title and caption arrays, and every page
 * follows the single captionsVisible flag, which the options menu toggles and instance state
 * preserves. Wallpaper requests pass through ensureStoragePermission, and then setAsWallpaper
 * either streams the asset to WallpaperManager or copies it to public storage, registers it with
 * the media store and offers an attach-data chooser. A receiver registered in onCreate and removed
 * in onDestroy confirms a pending wallpaper change with a toast.
 */
package com.mivorio.dev649829.app733119;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Gallery124248_Content extends MivorioActivity implements ViewPager.OnPageChangeListener {

    int selectedIndex = -1;

    /**
     * When true, onCreate opens the pager at the "index_position" intent extra instead of the
     * first page.
     */
    private boolean honorIntentIndex = true;
    /**
     * Fixed once per instance; it gates the wallpaper menu entries and setAsWallpaper itself.
     */
    private boolean wallpaperEnabled = !AppUtils.isWallpaperRestricted();
    private boolean shareEnabled = true;
    private boolean captionsDefault = true;

    /**
     * Registered in onCreate and unregistered in onDestroy; the two calls must stay paired or
     * unregisterReceiver throws.
     */
    private final BroadcastReceiver wallpaperResultReceiver = new WallpaperResultReceiver();

    // Set while a wallpaper change is pending so the receiver can confirm it
    private boolean wallpaperPending = false;
    /**
     * The one caption state all pages follow: new fragments receive it from getItem, live ones get
     * it via applyCaptionState, and it is saved under "CaptionState".
     */
    private boolean captionsVisible = captionsDefault;
    PhotoViewPager pager;
    PhotoPagerAdapter pagerAdapter;
    private ImageLoader imageLoader = null;
    /**
     * Written in ensureStoragePermission before the rationale dialog's listener reads it, so that
     * request uses the same code that onRequestPermissionsResult handles.
     */
    private int storagePermissionRequestCode;

    @Override
    protected boolean isDetailActivity() {
        return true;
    }

    @SuppressWarnings("SameReturnValue")
    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    protected boolean isParentReachable() {
        return activityHelper.checkParentReachable(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery124248_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo";
    }

    /**
     * Static, so one helper serves every instance of this activity.
     */
    private static ActivityHelper activityHelper = new ActivityHelper();

    @Override
    protected int getDetailOverridesResId() {
        // Either unpinned detail style is swapped for its pinned counterpart, so this screen never
        // gets the unpinned variant of those two; any other style passes through unchanged.
        int styleId = super.getDetailOverridesResId();

        if (styleId == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            styleId = R.style.DetailOverrides_PinnedWithBackgroundImage;
        } else if (styleId == R.style.DetailOverrides_UnpinnedNoImage) {
            styleId = R.style.DetailOverrides_PinnedNoImage;
        }

        return styleId;
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_main);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setToolbarTitle(R.string.Gallery124248_activity_title);

        // A saved bundle wins over the default, and a missing key falls back to true.
        if (savedInstanceState != null) {
            this.captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
        } else {
            this.captionsVisible = this.captionsDefault;
        }

        // Created before the adapter, because getItem hands this loader to each fragment it
        // builds.
        imageLoader = ImageLoader.create(this);

        IntentFilter wallpaperResultFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperResultReceiver, wallpaperResultFilter);

        pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());

        this.pager = (PhotoViewPager) findViewById(R.id.pager);

        // 16 dp is converted to pixels for the current density, e.g. 32 px at density 2.0; the
        // cast truncates any fraction.
        final float pageMargin = TypedValue.applyDimension (TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        this.pager.setPageMargin((int)pageMargin);
        // The adapter must be set before setCurrentItem below, or the pager has no pages to jump
        // to.
        this.pager.setAdapter(pagerAdapter);
        this.pager.setOnPageChangeListener(this);

        int index;
        if (this.honorIntentIndex) {
            Intent intent = getIntent();
            Bundle extras = intent.getExtras();
            // -1 marks a missing extra and leaves the pager on its first page.
            index = -1;
            if (extras != null) {
                index = extras.getInt("index_position", -1);
            }

            if (index != -1) {
                this.pager.setCurrentItem(index, false);
            }
        }

        AdBannerHelper.setupBanner(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdSettings.BannerPlacement.CONTENT);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);

        // Stored under the same key that onCreate and onRestoreInstanceState read back.
        if (savedInstanceState != null) {
            savedInstanceState.putBoolean("CaptionState", this.captionsVisible);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Restored before super, so the flag is already set when the superclass restores the rest
        // of the state.
        if (savedInstanceState != null) {
            this.captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
        }

        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Undoes the registration made in onCreate.
        unregisterReceiver(wallpaperResultReceiver);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // While dragging, the current page and the one to its right can both be on screen, so both
        // get the current state without animation; a position past the last page is skipped by
        // applyCaptionState.
        applyCaptionState(position, this.captionsVisible, false);
        applyCaptionState(position + 1, this.captionsVisible, false);
    }

    @Override
    public final void onPageSelected(int position) {
        this.pager.e = null;

        // Applied without animation, since the page may already be in view.
        applyCaptionState(position, this.captionsVisible, false);
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    private void applyCaptionState(int position, boolean show, boolean animate) {
        // Acts only on a position inside the adapter's range; instantiateItem returns the fragment
        // already held for that position or builds one, so a page the pager has not added yet
        // still gets the state.
        if (position >= 0 && position < pagerAdapter.getCount()) {
            PhotoViewerFragment fragment = (PhotoViewerFragment)pagerAdapter.instantiateItem(pager, position);
            if (fragment != null) {
                fragment.setCaptionVisible(show, animate);
            }
        }
    }

    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);

        // Items are told apart by group id only: FIRST for wallpaper and FIRST + 2 for share,
        // matching the cases in onContextItemSelected; each item id is NONE.
        menu.setHeaderTitle(R.string.photo_context_menu_title);
        if (this.wallpaperEnabled) {
            menu.add(Menu.FIRST, Menu.NONE, Menu.NONE, R.string.photo_context_menu_wallpaper);
        }

        if (this.shareEnabled) {
            menu.add(Menu.FIRST + 2, Menu.NONE, Menu.NONE, R.string.photo_context_menu_share);
        }
    }

    /**
     * The first wallpaper-changed broadcast after a request shows the success toast. Clearing the
     * flag keeps later changes from showing it again.
     */
    private final class WallpaperResultReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Gallery124248_Content.this.wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                Gallery124248_Content.this.wallpaperPending = false;
            }
        }
    }

    /**
     * Builds one PhotoViewerFragment per photo-files entry and keeps a weak reference to each live
     * one by position, so the caption toggle can reach pages without keeping them in memory.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
        Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<Integer, WeakReference<Fragment>>();

        public PhotoPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);

            // Clearing the reference makes the caption toggle skip a destroyed page; the page
            // picks up the flag again from getItem when rebuilt.
            WeakReference<Fragment> ref = this.fragmentRefs.get(position);
            if (ref != null) {
                ref.clear();
            }
        }

        @Override
        public int getCount() {
            // The page count comes from the files array alone; getItem indexes the title and
            // caption arrays at the same position, so each must have at least as many entries.
            return getResources().getStringArray(R.array.Gallery124248_photo_files).length;
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;

            Resources resources = getResources();
            if(resources != null) {
                String[] photoFiles = resources.getStringArray(R.array.Gallery124248_photo_files);
                String[] photoTitles =  resources.getStringArray(R.array.Gallery124248_photo_titles);
                String[] photoCaptions =  resources.getStringArray(R.array.Gallery124248_photo_captions);
                if (photoFiles != null && photoTitles != null && photoCaptions != null) {
                    // The asset path is the gallery folder plus the file entry, the same form
                    // getPhotoPath builds; passing the current captionsVisible makes a new page
                    // start in the state the others show.
                    fragment = PhotoViewerFragment.newInstance("Gallery124248/gallery_733119_649829_124248/" + photoFiles[position], photoTitles[position], photoCaptions[position], captionsVisible, imageLoader);
                }
            }

            return fragment;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Returns the fragment already added for this position when there is one, or one built
            // via getItem.
            Object item = super.instantiateItem(container, position);
            if (item != null) {
                PhotoViewerFragment fragment = (PhotoViewerFragment)item;

                // Any older reference for this position is cleared before being replaced, so the
                // map holds one entry per position.
                WeakReference<Fragment> ref = this.fragmentRefs.get(position);
                if (ref != null) {
                    ref.clear();
                }
                this.fragmentRefs.put(position, new WeakReference<Fragment>(fragment));
            }
            return item;
        }
    }

    /**
     * Sets the photo at position as wallpaper by one of two routes, chosen by platform level and
     * device capability; an empty path means there is no photo and nothing happens.
     */
    private void setAsWallpaper(int position) {
        if (wallpaperEnabled) {
            // Direct route: the asset is streamed into WallpaperManager without touching external
            // storage.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !DeviceCapabilities.canUseSetAsChooser()) {
                String source = this.getPhotoPath(position);
                if (source != "") {
                    try {
                        // Raised before setStream so the wallpaper-changed broadcast that follows
                        // shows the success toast; lowered again if opening or setting fails.
                        this.wallpaperPending = true;
                        final InputStream stream = this.getResources().getAssets().open(source);
                        final WallpaperManager manager = WallpaperManager.getInstance(this);
                        try {
                            manager.setStream(stream);
                        } finally {
                            stream.close();
                        }
                    } catch (IOException ex) {
                        this.wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            } else if (wallpaperEnabled) {
                String source = this.getPhotoPath(position);

                if (source != "") {
                    // Copies the asset to public storage as "wallpaper" plus its extension,
                    // numbered if that name is taken, and returns the copy's file URI.
                    Uri sourceUri = this.saveImageToPictures(position, wallpaperEnabled);
                    File file = new File(sourceUri.getPath());
                    String searchPath = file.getAbsolutePath();

                    Uri destUri = null;
                    // Looks up the media-store row whose DATA column equals the copy's absolute
                    // path.
                    Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            new String[] { "_id" },
                            MediaStore.Images.Media.DATA + "=? ",
                            new String[] { searchPath }, null);
                    if (cursor != null && cursor.moveToFirst()) {
                        int columnId = cursor.getColumnIndex("_id");
                        // The row id becomes a content URI, e.g. id 42 yields the external images
                        // URI with "/42" appended.
                        long id = cursor.getInt(columnId);
                        destUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                    } else {
                        // The scan broadcast sent by saveImageToPictures may not have finished, so
                        // a row is inserted by hand; after a failed copy the file is gone, destUri
                        // stays null and no chooser is shown.
                        if (file.exists()) {
                            ContentValues values = new ContentValues();
                            values.put(MediaStore.Images.Media.DATA, searchPath);

                            destUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                        }
                    }
                    if (cursor != null) {
                        cursor.close();
                    }

                    if (destUri != null) {
                        // ATTACH_DATA lets the user pick which installed app applies the image.
                        Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                        intent.setDataAndType(destUri, "image/*");
                        intent.putExtra("mimeType", "image/*");
                        Intent chooserIntent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                        chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        this.getActivityTitleForAnalytics();
                        try {
                            startActivity(chooserIntent);

                        } catch (ActivityNotFoundException ex) {
                            // With no app to handle the chooser, a device-specific fallback runs
                            // if present; otherwise the asset is streamed to WallpaperManager as
                            // on the direct route.
                            if (DeviceCapabilities.hasFallbackHandler()) {
                                DeviceCapabilities.handleFallback(this);
                            } else {
                                try {
                                    if (source != "") {
                                        try {
                                            this.wallpaperPending = true;
                                            final InputStream stream = this.getResources().getAssets().open(source);
                                            final WallpaperManager manager = WallpaperManager.getInstance(this);
                                            try {
                                                manager.setStream(stream);
                                            } finally {
                                                stream.close();
                                            }
                                        } catch (IOException ex1) {
                                            this.wallpaperPending = false;
                                            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                        }
                                    }
                                } catch (NullPointerException ex2) {
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Asks for external-storage write access, which the copy route of setAsWallpaper needs. When
     * access is already granted, the current page is set at once; otherwise the result comes back
     * to onRequestPermissionsResult under request code 2.
     */
    private void ensureStoragePermission() {
        int requestCode = 2;

        storagePermissionRequestCode = requestCode;

        if (ContextCompat.checkSelfPermission(Gallery124248_Content.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // The platform asks for an explanation after an earlier denial; the dialog's OK button
            // sends the request, while Cancel drops it and no wallpaper is set.
            if (ActivityCompat.shouldShowRequestPermissionRationale(Gallery124248_Content.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                // Set up a dialog to ask user about the permission
                String content = getString(R.string.file_save_permission_request);
                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which){
                            case DialogInterface.BUTTON_POSITIVE:
                                ActivityCompat.requestPermissions(Gallery124248_Content.this,
                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        storagePermissionRequestCode);
                                break;

                            default:
                                break;
                        }
                    }
                };
                new AlertDialog.Builder(Gallery124248_Content.this)
                        .setMessage(content)
                        .setPositiveButton(android.R.string.ok, listener)
                        .setNegativeButton(android.R.string.cancel, listener)
                        .create()
                        .show();

            } else {

                // No explanation needed, we can request the permission.
                ActivityCompat.requestPermissions(Gallery124248_Content.this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        2);

            }
        } else {
            setAsWallpaper(pager.getCurrentItem());
        }
    }

    /**
     * Returns a chooser around an ACTION_SEND of the photo as JPEG, addressed by a content URI
     * whose path is the asset path; returns null when sharing is off or the position has no photo.
     */
    private Intent createShareIntent(int position) {
        Intent intent = null;

        if (shareEnabled) {
            Intent shareIntent = null;

            if (shareEnabled) {
                String source = this.getPhotoPath(position);

                shareIntent = null;
                if (source != "") {
                    shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("image/jpeg");
                    shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.mivorio.dev649829.app733119.provider.FileAssetProvider/" + source));
                }
            }

            if (shareIntent != null) {
                intent = Intent.createChooser(shareIntent, getString(R.string.share_using));
            }
        }

        return intent;
    }

    /**
     * Request code 2 is the one ensureStoragePermission uses; an empty result array means the
     * request was cancelled, and a denial leaves the wallpaper unset.
     */
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults)  {
        switch (requestCode) {
            case 2: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Permission was granted.
                    setAsWallpaper(pager.getCurrentItem());
                }
                return;
            }

            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.photo_viewer_options_menu, menu);

        if (menu != null) {
            // Items the current settings rule out are removed from the inflated menu rather than
            // hidden.
            if (!this.captionsDefault) {
                menu.removeItem(R.id.captions);
            }
            if (!this.wallpaperEnabled) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }

        if (this.shareEnabled) {
            // The share item is added in code and always shown as a toolbar action with its icon.
            MenuItem item = menu.add(Menu.NONE, R.id.share, Menu.NONE, R.string.options_menu_share);

            if (item != null) {
                item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

                if (item != null) {
                    item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                    item.setIcon(R.drawable.ic_share_black_24dp);
                }
            }
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        boolean handled = false;

        // The context menu acts on whichever page is current when an item is picked.
        int currentPosition = pager.getCurrentItem();
        if (currentPosition != -1) {
            int groupId = item.getGroupId();
            // Dispatch is by the group id set in onCreateContextMenu; group FIRST + 1 is consumed
            // with no action.
            switch (groupId) {
                case Menu.FIRST: {
                    // Set wallpaper
                    handled = true;
                    if (wallpaperEnabled) {
                        // Wallpaper first goes through the permission check, which calls
                        // setAsWallpaper when allowed.
                        ensureStoragePermission();
                    }
                    break;
                }

                case Menu.FIRST + 1: {
                    handled = true;
                    break;
                }

                case Menu.FIRST + 2: {
                    // Share
                    handled = true;
                    if (shareEnabled) {
                        Intent intent = createShareIntent(currentPosition);
                        if (intent != null) {
                            startActivity(intent);
                        }
                    }
                    break;
                }
            }

            // Any other group goes to the superclass.
            if (!handled) {
                handled = super.onContextItemSelected(item);
            }
        } else {
            handled = super.onContextItemSelected(item);
        }

        return handled;
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;

        switch (item.getItemId()) {
            case R.id.share: {
                // Share
                startActivity(createShareIntent(pager.getCurrentItem()));
                break;
            }

            case R.id.captions: {
                // The toggle flips the shared flag, animates the current page and snaps every
                // other page still held in fragmentRefs; pages not held pick up the flag from
                // getItem later.
                this.captionsVisible = !this.captionsVisible;


                int currentPosition = this.pager.getCurrentItem();
                applyCaptionState(currentPosition, this.captionsVisible, true);

                // Apply to other pages
                for(int i=0; i < pagerAdapter.getCount(); ++i)
                {
                    WeakReference<Fragment> ref = pagerAdapter.fragmentRefs.get(i);
                    PhotoViewerFragment fragment = (PhotoViewerFragment) (ref == null ? null : ref.get());
                    if (i != currentPosition && fragment != null)
                    {
                        fragment.setCaptionVisible(this.captionsVisible, false);
                    }
                }

                break;
            }

            case R.id.set_as_wallpaper: {
                handled = true;
                // Follows the same permission-first path as the context-menu item.
                ensureStoragePermission();
                break;
            }

            default: {
                handled = super.onOptionsItemSelected(item);
                break;
            }
        }

        return handled;
    }

    /**
     * Copies the photo's asset into a fixed folder under the public pictures directory and returns
     * the destination as a file URI, or null when the position has no photo. After a failed copy
     * the URI is still returned, but the file no longer exists.
     */
    private Uri saveImageToPictures(int position, boolean saveAsWallpaper) {
        String fileName = "";

        File dstFile = null;
        Uri dstUri = null;

        String source = this.getPhotoPath(position);
        if (source != "") {
            Uri sourceUri = Uri.parse(source);
            if (sourceUri != null) {
                String srcFileName = sourceUri.getLastPathSegment();
                // The extension is everything from the last dot, e.g. "beach.png" gives ".png"; a
                // name without a dot gives "".
                fileName = srcFileName.lastIndexOf(".") < 0 ? "" : srcFileName.substring(srcFileName.lastIndexOf("."));
                String extension = fileName;

                if (saveAsWallpaper) {
                    // As wallpaper, the name becomes "wallpaper" with the source extension, e.g.
                    // "wallpaper.png", falling back to ".jpg" only when the source name is empty.
                    fileName = "wallpaper";
                    extension = (srcFileName == null || "".equals(srcFileName)) ? ".jpg" : srcFileName.lastIndexOf(".") < 0 ? "" : srcFileName.substring(srcFileName.lastIndexOf("."));
                } else {
                    fileName = srcFileName;

                    if (srcFileName == null || "".equals(srcFileName)) {
                        fileName = "image";
                        extension = ".jpg";
                    }
                }

                File pictureDir;
                // From API 8 the public pictures directory comes from the platform; older builds
                // join the same folder onto the external storage root by hand.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    pictureDir = new File(Environment.getExternalStoragePublicDirectory(
                            Environment.DIRECTORY_PICTURES), File.separator + "Smurfs Wallpaper");
                } else {
                    pictureDir = new File(Environment.getExternalStorageDirectory() +
                            File.separator + "Pictures" + File.separator +
                            "Smurfs Wallpaper");
                }

                // Creates the folder and any missing parents before a name is picked in it.
                if(!pictureDir.exists()){
                    pictureDir.mkdirs();
                }

                String dstPath = pictureDir.getAbsolutePath();

                if (dstPath != null) {
                    dstPath = uniqueFilePath(dstPath, fileName, extension);
                }

                if (dstPath != null) {
                    dstUri = Uri.parse(dstPath);
                    if (dstUri != null) {
                        dstFile = new File(dstUri.getPath());
                    }
                }

                if (dstFile != null) {
                    // Copy asset to dstFile
                    try {
                        // openFd throws an IOException for an asset stored compressed in the
                        // package, which ends in the catch below like any other copy failure.
                        copyAssetToFile(this.getResources().getAssets().openFd(source), dstFile);
                        // Asks the media scanner to index the new file so it shows in galleries
                        // and in the media-store query of setAsWallpaper.
                        Intent broadcastIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, dstUri);
                        this.sendBroadcast(broadcastIntent);

                    } catch(IOException ioEx) {
                        ioEx.printStackTrace();
                        // The partial copy goes, so the caller neither registers nor offers it.
                        dstFile.delete();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }

        return dstUri;
    }

    private static String uniqueFilePath(String destPath, String fileName, String extension) {
        String unique = fileName + extension;

        File file = new File(destPath, unique);
        int index = 0;

        while(file.exists()) {
            index++;
            unique = fileName + index + extension;

            file = new File(destPath, unique);
        }

        unique = "file://" + destPath + File.separator + unique;

        return unique;
    }

    /**
     * Returns "" for a position outside the files array or for a blank entry, else the gallery
     * folder plus the entry; callers treat "" as no photo.
     */
    private String getPhotoPath(int position) {
        String source = "";
        Resources resources = getResources();
        String[] photoFiles =  resources.getStringArray(R.array.Gallery124248_photo_files);

        if (position >= 0 && position < photoFiles.length) {
            if (!"".equals(photoFiles[position])) {
                source = "Gallery124248/gallery_733119_649829_124248/" + photoFiles[position];
            }
        }

        return source;
    }

    /**
     * Copies in 8 KiB chunks until read returns -1. Both streams are closed in finally, and
     * because closing the buffered output flushes its last bytes, a close failure is rethrown
     * rather than ignored.
     */
    private static void copyAssetToFile(AssetFileDescriptor assetFD, File destFile) throws IOException {
        InputStream inStream = null;
        OutputStream outStream = null;

        try {
            byte[] buffer = new byte[8192];

            inStream = new BufferedInputStream(assetFD.createInputStream());
            outStream = new BufferedOutputStream(new FileOutputStream(destFile));

            int read = 0;

            while((read = inStream.read(buffer)) != -1){
                outStream.write(buffer, 0, read);
            }

        } catch(IOException ex) {
            ex.printStackTrace();
            // Rethrown after logging so saveImageToPictures can delete the partial file.
            throw ex;

        } finally {
            try {
                if(inStream != null){
                    inStream.close();
                }
                if(outStream != null){
                    outStream.close();
                }
            } catch(IOException ex) {
                ex.printStackTrace();
                throw ex;
            }
        }
    }
}
