package com.mivorio.dev649829.app733119;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The photo pager; e is the page state that the viewer clears when a page is selected.
 */
public class PhotoViewPager extends ViewPager {
    Object e;

    public PhotoViewPager(Context context) {
        super(context);
    }

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
