/*
 * Builds a pager page from its arguments Bundle, which the framework keeps across recreation,
 * while the image loader lives only in a field. onCreateView tags the photo view with its asset
 * path before asking the loader: a drawable returned at once is shown straight away, otherwise
 * ThumbnailCallback shows it later, but only while the tag still matches. setCaptionVisible writes
 * the caption state back into the arguments, so a call made before the view exists is applied when
 * onCreateView runs.
 */
package com.mivorio.dev649829.app733119;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One page of the photo pager: the photo from assets, its title and caption. The photo's
 * long-press menu is the activity's context menu.
 */
public class PhotoViewerFragment extends Fragment {
    private static final String ARG_ASSET_PATH = "asset_path";
    private static final String ARG_TITLE = "title";
    private static final String ARG_CAPTION = "caption";
    private static final String ARG_CAPTION_VISIBLE = "caption_visible";

    private ImageLoader imageLoader;
    private View captionPanel;

    /**
     * The loader is not put in the Bundle, so a page recreated from its arguments comes back with
     * a null imageLoader.
     */
    public static PhotoViewerFragment newInstance(String assetPath, String title, String caption, boolean captionVisible, ImageLoader imageLoader) {
        Bundle args = new Bundle();
        args.putString(ARG_ASSET_PATH, assetPath);
        args.putString(ARG_TITLE, title);
        args.putString(ARG_CAPTION, caption);
        args.putBoolean(ARG_CAPTION_VISIBLE, captionVisible);
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        fragment.setArguments(args);
        fragment.imageLoader = imageLoader;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        View view = inflater.inflate(R.layout.photo_viewer, container, false);
        ((TextView) view.findViewById(R.id.title)).setText(args.getString(ARG_TITLE));
        ((TextView) view.findViewById(R.id.caption)).setText(args.getString(ARG_CAPTION));
        captionPanel = view.findViewById(R.id.caption_panel);
        // The state is applied without animation, so a page restored with its caption hidden does
        // not fade it.
        setCaptionVisible(args.getBoolean(ARG_CAPTION_VISIBLE), false);

        // A page restored by the pager after recreation was not handed a loader.
        if (imageLoader == null) {
            imageLoader = ImageLoader.create(getActivity());
        }
        String path = args.getString(ARG_ASSET_PATH);
        ImageView photo = (ImageView) view.findViewById(R.id.photo);
        // The tag has to be set before load, because ThumbnailCallback only draws while the view
        // is tagged with this path.
        photo.setTag(path);
        BitmapDrawable drawable = imageLoader.load(path, new ThumbnailCallback(photo, path));
        if (drawable != null) {
            photo.setImageDrawable(drawable);
            // Clearing the tag makes a callback that arrives later for this path find a null tag
            // and do nothing.
            photo.setTag(null);
        }
        // The long-press menu is registered on the activity, so the activity builds it and handles
        // its items.
        getActivity().registerForContextMenu(photo);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // With the panel nulled, setCaptionVisible only records the state until a new view is
        // made.
        captionPanel = null;
    }

    /**
     * Shows or hides the caption, fading it when animate is set. Before the view exists the state
     * is kept and applied when the view is made.
     */
    public void setCaptionVisible(boolean show, boolean animate) {
        // The argument is written first, so onCreateView reads the latest state even when the view
        // does not exist yet.
        getArguments().putBoolean(ARG_CAPTION_VISIBLE, show);
        if (captionPanel == null) {
            return;
        }
        captionPanel.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
        if (animate) {
            Animation fade = show ? new AlphaAnimation(0f, 1f) : new AlphaAnimation(1f, 0f);
            fade.setDuration(getResources().getInteger(android.R.integer.config_shortAnimTime));
            // The fade is queued on the panel with post, so it starts on a later pass of the main
            // thread rather than inside this call.
            captionPanel.post(new AnimationStarter(captionPanel, fade));
        }
    }
}
