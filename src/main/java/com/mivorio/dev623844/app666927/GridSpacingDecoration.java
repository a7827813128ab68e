/*
 * Converts a dp spacing to pixels once and halves it, then gives every cell that half on all four
 * sides. Adjacent cells therefore sit one full spacing apart, and the grid's outer edge gets only
 * the half.
 */
package com.mivorio.dev623844.app666927;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

/**
 * Puts the given number of dp between grid cells, half on each side of a cell.
 */
public class GridSpacingDecoration
        extends RecyclerView.ItemDecoration
{
    private final int halfSpacing;

    public GridSpacingDecoration(Context context, float spacingDp)
    {
        // Example: 5dp at density 1.5 is 7.5px, halved to 3.75 and rounded to 4, so neighbouring
        // cells end up 8px apart.
        this.halfSpacing = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, spacingDp, context.getResources().getDisplayMetrics()) / 2);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state)
    {
        outRect.set(this.halfSpacing, this.halfSpacing, this.halfSpacing, this.halfSpacing);
    }
}
