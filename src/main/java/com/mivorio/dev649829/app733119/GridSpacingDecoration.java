/*
 * Gives every grid item the same inset on all four sides, so two neighbouring thumbnails end up
 * twice the inset apart.
 */
package com.mivorio.dev649829.app733119;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Leaves a thin gap around each thumbnail of the grid.
 */
public class GridSpacingDecoration extends RecyclerView.ItemDecoration {
    private final int halfSpacing;

    public GridSpacingDecoration(Context context) {
        // The int cast truncates the density: on an xhdpi screen (density 2.0) each side gets 2
        // px, so neighbours sit 4 px apart.
        halfSpacing = (int) context.getResources().getDisplayMetrics().density;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(halfSpacing, halfSpacing, halfSpacing, halfSpacing);
    }
}
