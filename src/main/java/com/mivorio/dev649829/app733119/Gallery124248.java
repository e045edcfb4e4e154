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
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Gallery124248 extends MivorioActivity {
   private static ActivityHelper activityHelper = new ActivityHelper();
   /**
    * The recycler's adapter.
    */
   Gallery124248.PhotoAdapter adapter;

   /**
    * The RecyclerView showing the thumbnails.
    */
   protected RecyclerView recycler;
   /**
    * The layout manager to use for the list (grid).
    */
   protected RecyclerView.LayoutManager mLayoutManager;

   /**
    * The request code used when asking again for the storage permission.
    */
   int permissionRequestCode;

   /**
    * The position of the pending menu item.
    */
   private int pendingItemIndex;

   /**
    * -1 marks that no index has been selected yet.
    */
   int selectedIndex = -1;

   private int lastIndex = -1;

   private static final int FILE_SAVE_PERMISSION_REQUEST = 2;

   /**
    * If true, display the Wallpaper option on the context menu.
    * */
   private boolean wallpaperEnabled = !AppUtils.isWallpaperRestricted();

   /**
    * If true, display the Share option on the context menu.
    * */
   private boolean shareEnabled = true;

   /**
    * If true, we are waiting for the system to notify us that the wallpaper
    * has changed.
    */
   private boolean wallpaperPending = false;

   /**
    * Receiver for the broadcast fired when the wallpaper changes.
    */
   private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();

   /**
    * The side length of a thumbnail in pixels.
    */
   private int thumbSize = 0;

   /**
    * The number of grid columns.
    */
   private int columnCount = 0;



   /**
    * The type of thumbnail layout to display.
    * 
    * <ul>
    * <li>0 = List</li>
    * <li>1 = Grid</li>
    * </ul>
    */
   private int layoutType = 1;

   /**
    * Receiver for the broadcast fired when the wallpaper changes.
    */
   private final class WallpaperReceiver extends BroadcastReceiver {
      /**
       * Handle a WALLPAPER_CHANGED broadcast.
       * 
       * @param context
       *            The context in which the receiver is running.
       * @param intent
       *            The intent being received.
       */
      public final void onReceive(final Context context, final Intent intent) {
         // We're only interested if we just changed the wallpaper...
         if (wallpaperPending) {
            // The toast shows only for a change this activity started. Wallpaper changes made
            // elsewhere are ignored.
            Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
            wallpaperPending = false;
         }
      }
   }

   /**
    * Adapter class for the gallery.
    */
   public final class PhotoAdapter extends RecyclerView.Adapter {
      /**
       * The app context we are currently running in.
       */
      private Context context;
      /**
       * An inflater for the entry layouts.
       */
      private final LayoutInflater inflater;


      /**
       * An object used to construct and manage the image cache.
       */

      private ImageLoader imageLoader = null;
      /**
       * A list of image assets displayed by the adapter.
       */
      String[] files;

      /**
       * 
       * @param context
       *            The context the adapter runs in.
       */
      public PhotoAdapter(final Context context) {
         super();
         this.context = context;
         this.inflater = LayoutInflater.from(context);


         // This adapter lists names from photo_index_files, while photoPath reads photo_files with
         // the same position. Both arrays must keep the same order and length.
         int arrayId = R.array.Gallery124248_photo_index_files;

         Resources resources = getResources();
         files = resources.getStringArray(arrayId);



         imageLoader = ImageLoader.create(context);

      }

   

      /**
       * @see RecyclerView.Adapter#onCreateViewHolder(ViewGroup, int)
       */
      @Override
      public final RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
         // create a new view
         View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
         
         return new PhotoHolder(itemView);
      }

      /**
       * @see RecyclerView.Adapter#onBindViewHolder(ViewHolder, int)
       */
      @Override
      public final void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
         PhotoHolder photoHolder = (PhotoHolder) holder;
         if (photoHolder != null) {
            if (photoHolder.thumbnail != null) {
               // The tag is set before load so the view is marked with the path it is waiting for.
               // It is cleared only when load returns a drawable at once, so a tag is left only on
               // views whose image was not returned directly.
               String fname = "Gallery124248/gallery_733119_649829_124248/" + files[position];
               ThumbnailCallback cb = new ThumbnailCallback(photoHolder.thumbnail, fname);
               photoHolder.thumbnail.setTag(fname);
               BitmapDrawable drawable = imageLoader.load(fname, cb);
               if (drawable != null) {
                  photoHolder.thumbnail.setImageDrawable(drawable);
                  photoHolder.thumbnail.setTag(null);
               }
            }
         }
      }


      public final int getItemCount() {
         return files.length;
      }
      /**
       * A view holder class for a photo. This does the work for the context
       * menu callback.
       */
      public final class PhotoHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {

         ImageView thumbnail = null;

         public PhotoHolder(View itemView) {
            super(itemView);


            itemView.setOnClickListener(this);
            
            // The listener is attached only if some menu option is on. With both options off, a
            // long press shows no menu.
            if (wallpaperEnabled || shareEnabled) {
               itemView.setOnCreateContextMenuListener(this);
            }
            thumbnail = (ImageView) itemView.findViewById(R.id.thumbnail);
            if (thumbnail != null) {
               // thumbSize is read when each holder is created, so onCreate must set it before the
               // recycler lays out its first items.
               LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(thumbSize, thumbSize);
               thumbnail.setLayoutParams(layoutParams);
            }


         }

         /**
          * Handle a photo click.
          * 
          * @param v
          *            The clicked photo thumbnail view.
          */
         @Override
         public final void onClick(final View v) {
            // The position can be -1 while the item is being removed. It is passed on unchanged.
            int itemIndex = this.getAdapterPosition();
            
            try {
               // The detail activity is looked up by name. If the class is absent, the click does
               // nothing because the exception is swallowed.
               Class<?> cls = Class.forName("com.mivorio.dev649829.app733119.Gallery124248_Content");
               Intent intent = new Intent(Gallery124248.this, cls);
               // CLEAR_TOP brings back an existing instance of the detail activity instead of
               // stacking another one.
               intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
               intent.putExtra("index_position", itemIndex);
               Navigator.open(Gallery124248.this, intent);     
            } catch (ClassNotFoundException e) {
              
            }
            
         }

         /**
          * Create the context menu for a photo. The chosen items are handled
          * by the gallery activity.
          * 
          * @param menu
          *            The context menu to add items to.
          * @param v
          *            The view the context menu is being created for.
          * @param menuInfo
          *            Extra information about the item.
          */
         @Override
         public final void onCreateContextMenu(final ContextMenu menu, final View v, final ContextMenu.ContextMenuInfo menuInfo) {
            // The menu item id carries the adapter position, and the group id picks the action.
            // onContextItemSelected matches groups 1 and 3 and treats an id of -1 as no position,
            // so both places must change together.
            int itemIndex = this.getAdapterPosition();
            menu.setHeaderTitle(R.string.photo_context_menu_title);
            if (wallpaperEnabled) {
               menu.add(1, itemIndex, 0, R.string.photo_context_menu_wallpaper);
            }

            if (shareEnabled) {
               menu.add(3, itemIndex, 0, R.string.photo_context_menu_share);
            }


         }


      }

   }

   @Override
   public void onCreate(final Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);

      

      IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
      // Registered here and unregistered in onDestroy. The two calls must stay paired, since
      // unregistering a receiver that was never registered throws.
      registerReceiver(wallpaperReceiver, filter);
      
     
      // -1 means no index has been chosen yet, so the intent value is used only when nothing has
      // set one.
      if (selectedIndex == -1) {
          selectedIndex = IntentUtils.getSelectedIndex(this);
       }

      
      setToolbarTitle(R.string.Gallery124248_activity_title);

      // Get a reference to the RecyclerView and set its adapter
      recycler = (RecyclerView) findViewById(R.id.recycler);
      if (recycler != null) {
         WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
         Display display = wm.getDefaultDisplay();

         // Start with a third of the shorter screen side, so at least three thumbnails fit across
         // in either orientation. For a 1080x1920 display this gives min(360, 640) = 360.
         thumbSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);

         // Round the column count up, then shrink thumbSize so the columns fill the width exactly.
         // For a 1000x1800 display, 1000/3 = 333, and 1000/333 = 3 columns, but 3 < 3.003, so it
         // becomes 4 columns of 1000/4 = 250 pixels.
         columnCount = display.getWidth() / thumbSize;
         if (columnCount < (double) display.getWidth() / (double) thumbSize) {
            columnCount = columnCount + 1;
         }
         thumbSize = display.getWidth() / columnCount;

         recycler.setHasFixedSize(true);

         // pick the layout manager for the layout type
         switch (layoutType) {
         case 0:
            mLayoutManager = new LinearLayoutManager(this);
            break;
         case 1:
            mLayoutManager = new GridLayoutManager(this, columnCount);
            break;
         default:
            mLayoutManager = new LinearLayoutManager(this);
            break;
         }
         recycler.setLayoutManager(mLayoutManager);
         adapter = new PhotoAdapter(this);
         

         if (layoutType == 1) {
            GridSpacingDecoration decoration = new GridSpacingDecoration(this);
            recycler.addItemDecoration(decoration);
         }
         recycler.setAdapter(adapter);
        
      }


      LinearLayout layout = (LinearLayout) findViewById(R.id.contentAdLayout);
      AdBannerHelper.setupBanner(this, layout, AdSettings.BannerPlacement.CONTENT);

   }

   /**
    * Set the wallpaper to the specific photo asset.
    * 
    * @param itemIndex
    *            The index of the photo asset to set as wallpaper.
    */
   private void setAsWallpaper(final int itemIndex) {
      if (wallpaperEnabled) {

         // On old platforms without wallpaper support, the asset stream is written straight to the
         // wallpaper. Otherwise the photo is copied to Pictures and another app is asked to apply
         // it.
         if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !DeviceCapabilities.canUseSetAsChooser()) {

            // Open the photo asset for reading.
            String assetPath = photoPath(itemIndex);
            if (assetPath != "")
               try {

                  // Watch for a wallpaper broadcast so we can inform the user
                  // that the wallpaper was actually set.
                  wallpaperPending = true;
                  Resources resources = getResources();
                  AssetManager am = resources.getAssets();
                  InputStream is = am.open(assetPath);
                  try {
                     WallpaperManager.getInstance(this).setStream(is);
                  } finally {
                     is.close();
                  }
               } catch (IOException ex) {
                  wallpaperPending = false;
                  Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
               }
         } else {
            if (wallpaperEnabled) {
               String assetPath = photoPath(itemIndex);
               if (assetPath != "") {
                  Uri imageUri = saveImageToPictures(itemIndex, wallpaperEnabled);
                  Uri resultUri = null;
                  File file = new File(imageUri.getPath()); 
                  String imagePath = file.getAbsolutePath();
                  
                  // The media store row for the copied file is looked up by its path. If there is
                  // none and the file exists, a row is inserted so ATTACH_DATA receives a content
                  // URI.
                  Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{ MediaStore.Images.Media._ID }, "_data=? ", new String[]{ imagePath }, null);
                  if (cursor != null && cursor.moveToFirst()) {
                      int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                      resultUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));

                  } else if (file.exists()) {
                      ContentValues values = new ContentValues();
                      values.put(MediaStore.Images.Media.DATA, imagePath);
                      resultUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                  }
                  if (cursor != null) {
                     cursor.close();
                  }
                  
                  if (resultUri != null) {
                     Intent setAs = new Intent(Intent.ACTION_ATTACH_DATA);
                      setAs.setDataAndType(resultUri, "image/*");
                      setAs.putExtra("mimeType", "image/*");
                      
                      Intent chooserIntent = Intent.createChooser(setAs, getString(R.string.set_as_chooser_title));
                      // NEW_TASK lets the chooser start outside this activity's task.
                      chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                     try {
                        startActivity(chooserIntent);
                     } catch (ActivityNotFoundException anex) {
                        // Used when no app handles ATTACH_DATA. Either the device chooser opens,
                        // or the wallpaper is set directly from the asset as in the legacy branch.
                        if (DeviceCapabilities.hasFallbackHandler()) {
                           DeviceCapabilities.handleFallback(this);
                        } else {
                           try {
                              if (assetPath != "")
                                 try {

                                    wallpaperPending = true;
                                    Resources resources = getResources();
                                    AssetManager am = resources.getAssets();
                                    InputStream is = am.open(assetPath);
                                    try {
                                       WallpaperManager.getInstance(this).setStream(is);
                                    } finally {
                                       is.close();
                                    }
                                 } catch (IOException ex) {
                                    wallpaperPending = false;
                                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                 }
                           } catch (NullPointerException npex) {
                           }
                        }
                     }                     
                  }



               }
            }
         }

      }
   }
   /**
    * Copy the specific photo asset to the public pictures folder.
    * 
    * @param itemIndex
    *            The index of the photo asset to copy.
    * @param saveAsWallpaper
    *            If true, the copy is named "wallpaper".
    * @return A file URI of the copy, or null if there is no asset.
    */
   private Uri saveImageToPictures(final int itemIndex, final boolean saveAsWallpaper) {
      Uri resultUri = null;
      File destFile = null;
      
      // Create an appropriate URI and open the photo asset for reading.
      String assetPath = photoPath(itemIndex);
      if (assetPath != "") {

         Uri sourceUri = Uri.parse(assetPath);
         if (sourceUri != null) {

            String fileName = sourceUri.getLastPathSegment();
            // The extension keeps its dot. For "dir/pic.png" fileName is "pic.png" and ext is
            // ".png"; a name without a dot has the empty extension.
            String ext = fileName.lastIndexOf(".") < 0 ? "" : fileName.substring(fileName.lastIndexOf("."));
            if (saveAsWallpaper) {
               if (fileName == null || "".equals(fileName)) {
                  fileName = "wallpaper";
                  ext = ".jpg";
               } else {
                  // A wallpaper copy is always named "wallpaper" but keeps the source extension,
                  // so "pic.png" is saved as "wallpaper.png".
                  ext = fileName.lastIndexOf(".") < 0 ? "" : fileName.substring(fileName.lastIndexOf("."));
                  fileName = "wallpaper";
               }


            } else {
               if (fileName == null || "".equals(fileName)) {
                  fileName = "image";
                  ext = ".jpg";
               }
            }



            File targetDir = null;
            
            // getExternalStoragePublicDirectory exists from API 8. Older versions build the same
            // Pictures path by hand.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
               targetDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Smurfs Wallpaper");   
            } else {
               targetDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Smurfs Wallpaper");   
            }
      
            
            // The target folder is created on first use.
            if (!targetDir.exists()) {
               targetDir.mkdirs();
            }
            String newFilePath = targetDir.getAbsolutePath();
            if (null != newFilePath) {
               newFilePath = uniqueFilePath(newFilePath, fileName, ext);
            }
            Uri destUri = null;
            if (newFilePath != null)
            {
               destUri = Uri.parse(newFilePath);
               resultUri = destUri;
            }
            if (destUri != null) {
               destFile = new File(destUri.getPath());
            }
            
            if (destFile != null) {
              
               try {
                  copyAssetToFile(getResources().getAssets().openFd(assetPath), destFile);
                  
                  // The media scanner is told about the new file so gallery apps list it.
                  Intent rescanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, resultUri);
                  sendBroadcast(rescanIntent);
               } catch (IOException e) {
                  e.printStackTrace();
                  // The partial copy goes, so the caller neither registers nor offers it.
                  destFile.delete();
                  Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
               }
            }
         }
      }
      return resultUri;
   }
   /**
    * Build the asset path of the photo with the given index.
    * 
    * @param itemIndex
    *            The index of the photo in the photo file list.
    * @return The asset path of the photo, or an empty string.
    */
   private String photoPath(final int itemIndex) {
      
      Resources resources = getResources();
      String[] files = resources.getStringArray(R.array.Gallery124248_photo_files);
      String assetPath = "";
      // A blank entry yields "", and every caller checks for it before using the path.
      if (!"".equals(files[itemIndex])) {
         assetPath = "Gallery124248/gallery_733119_649829_124248/" + files[itemIndex]; 
      }
      return assetPath;

   }

   /**
    * Creates an URI for file which not exists in dir.
    * 
    * @param dirName
    *            A directory where to place the file.
    * @param filename
    *            A desired file name without extension.
    * @param extension
    *            The file extension, including the dot.
    * @return An non existing absolute file URI.
    */
   private static String uniqueFilePath(final String dirName, String filename, String extension) {
      String retVal = null;
      
         String originalName = filename;

         File file = new File(dirName, originalName + extension);

         int i = 0;
         // Appends a counter with no separator. If wallpaper.jpg exists, wallpaper1.jpg is tried,
         // then wallpaper2.jpg, until a free name is found.
         while (file.exists()) {
            i++;
            file = new File(dirName, originalName + i + extension);
         }
         retVal = "file://" + dirName + File.separator + file.getName();
      
      return retVal;
   }

   /**
    * Copy the from asset file to the destination file.
    * 
    * @param sourceFd
    *            A file descriptor to the asset to be copied.
    * @param destFile
    *            A destination file where to place a copy.
    * @throws IOException
    *             When an I/O error occures.
    */
   private static void copyAssetToFile(final AssetFileDescriptor sourceFd, final File destFile) throws IOException {
      InputStream in = null;
      OutputStream out = null;
      try {
         // Only the len bytes actually read are written on each pass, so the last partial buffer
         // is not padded.
         byte[] buffer = new byte[8192];
         int len = 0;
         in = new BufferedInputStream(sourceFd.createInputStream());
         out = new BufferedOutputStream(new FileOutputStream(destFile));
         while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
         }
      } catch (IOException ex) {
         ex.printStackTrace();
         // Rethrown so saveImageToPictures skips the media scan broadcast when the copy fails.
         throw ex;
      } finally {
         try {
            // Closing the buffered output flushes its remaining bytes to the file, so the copy is
            // complete only after this block.
            if (in != null) {
               in.close();
            }
            if (out != null) {
               out.close();
            }
         } catch (IOException ex) {
            ex.printStackTrace();
            throw ex;
         }
      }
   }


   /**
    * Handle a change in the result of a permission request.
    * 
    * @param requestCode
    *            The request code passed originally.
    * @param permissions
    *            An array of the permissions requested.
    * @param grantResults
    *            The results of the request.
    */
   public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
      // Only the storage request is handled here. On grant the wallpaper is retried with the index
      // saved before asking; on denial nothing happens.
      switch (requestCode) {
         case FILE_SAVE_PERMISSION_REQUEST: {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
               this.setAsWallpaper(pendingItemIndex);
            }
            break;
         }
         default:
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            break;
      }
   }


   public void onBackPressed() {
      super.onBackPressed();

   }

   @Override
   protected boolean getHandleCustomWindowColor() {
      return false;
   }


   protected boolean isToolbarEnabled() {
      return true;
   }

   protected boolean isDetailActivity() {
      return false;
   }

   protected String getActivityTypeForAnalytics() {
      return "Photo Index";
   }

   protected String getActivityTitleForAnalytics() {
      return getString(R.string.Gallery124248_activity_title);
   }

  

   protected void setContentView()
   {
      setContentView(R.layout.photo_index_main);
   }
   

 
   /**
    * @see android.app.Activity#onResume()
    */
   @Override
   protected void onResume() {
      super.onResume();
   }

   /**
    * @see android.app.Activity#onStart()
    */
   @Override
   protected void onStart() {
      super.onStart();

      
      
   }

   /**
    * @see android.app.Activity#onStop()
    */
   @Override
   protected void onStop() {
      super.onStop();

   }

   /**
    * @see android.app.Activity#onPause()
    */
   @Override
   protected void onPause() {
      super.onPause();

   }

   /**
    * @see MivorioActivity#isParentReachable()
    */
   protected boolean isParentReachable() {
      return activityHelper.checkParentReachable(this, "material");
   }

   /**
    * @see android.app.Activity#onDestroy()
    */
   @Override
   public void onDestroy() {
      super.onDestroy();
      unregisterReceiver(wallpaperReceiver);
    
      
   }

 
   public String[] getParentClassNamesArray() {
      return this.getResources().getStringArray(R.array.activity_000_classes);
   };

   @Override
   public boolean onCreateOptionsMenu(Menu menu) {   
      return super.onCreateOptionsMenu(menu);
   }

   @Override
   public boolean onOptionsItemSelected(MenuItem item) {
     
      return super.onOptionsItemSelected(item);
   }
  

   @Override
   public boolean onContextItemSelected(MenuItem item) {
      int itemIndex = item.getItemId();
      boolean retVal = true;

      // An item id of -1 means the item has no valid adapter position.
      if (itemIndex != -1) {

         switch (item.getGroupId()) {
            case 1:
               // We've chosen to set the wallpaper, so pass the clicked
               // position to the wallpaper handler.
               if (wallpaperEnabled) {
                  // The index is stored because the permission answer arrives later, in
                  // onRequestPermissionsResult.
                  permissionRequestCode = FILE_SAVE_PERMISSION_REQUEST;
                  pendingItemIndex = itemIndex;
                  int permissionCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                  if (permissionCheck == PackageManager.PERMISSION_GRANTED) {                  
                     this.setAsWallpaper(pendingItemIndex);
                  } else {
                     // The explanation dialog is shown only when the platform says a rationale is
                     // due. Otherwise the permission is requested at once.
                     if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        String message = getString(R.string.file_save_permission_request);
                        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                           
                           @Override
                           public void onClick(DialogInterface dialog, int which) {
                              // Any button other than the positive one leaves the permission
                              // unrequested and the wallpaper unset.
                              switch (which) {
                                 case DialogInterface.BUTTON_POSITIVE:
                                    ActivityCompat.requestPermissions(Gallery124248.this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, permissionRequestCode);
                                    break;
                              }
                           }
                        };
                        new android.support.v7.app.AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).create().show();
                     } else {
                        // This uses the same code that permissionRequestCode holds, so both paths
                        // end in the same case of onRequestPermissionsResult.
                        ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, FILE_SAVE_PERMISSION_REQUEST);
                     }        
                  }
               }
               break;
            // Group 2 has no action, but the item still counts as handled because retVal stays
            // true.
            case 2:
               break;

            case 3:
               if (shareEnabled) {
                  final Intent shareChooser = shareImage(itemIndex);
                  if (shareChooser != null) {
                     // shareImage returns null when sharing is off or the photo has no path, and
                     // then nothing starts.
                     startActivity(shareChooser);
                  }
               }
               break;

            default:
               retVal = super.onContextItemSelected(item);
               break;
         }
      } else {
         retVal = super.onContextItemSelected(item);
      }

      return retVal;
   }

   private Intent shareImage(final int itemIndex) {
      Intent retVal = null;
      Intent shareIntent;

      if (shareEnabled) {
         shareIntent = new Intent(Intent.ACTION_SEND);
         // The type of resource we are sharing is a JPEG image.
         shareIntent.setType("image/jpeg");

         // Create an appropriate URI for the photo asset.

         String assetPath = photoPath(itemIndex);
         if (assetPath != "") {
            // The asset path is appended to the app's provider authority. The type was declared as
            // JPEG whatever the file extension is.
            Uri shareUri = Uri.parse("content://com.mivorio.dev649829.app733119.provider.FileAssetProvider/" + assetPath);
            shareIntent.putExtra(Intent.EXTRA_STREAM, shareUri);
            retVal = Intent.createChooser(shareIntent, getString(R.string.share_using));
         }
      }
      return retVal;
   }
  
}
