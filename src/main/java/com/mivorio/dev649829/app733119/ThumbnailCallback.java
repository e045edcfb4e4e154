package com.mivorio.dev649829.app733119;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

/**
 * Shows a loaded image on its view while the view is still tagged with the image's path, then
 * clears the tag; a view rebound to another path meanwhile is left alone.
 */
final class ThumbnailCallback implements ImageLoader.Callback {
    private final ImageView view;
    private final String path;

    ThumbnailCallback(ImageView view, String path) {
        this.view = view;
        this.path = path;
    }

    @Override
    public void onImageLoaded(BitmapDrawable drawable) {
        if (path.equals(view.getTag())) {
            view.setImageDrawable(drawable);
            view.setTag(null);
        }
    }
}
