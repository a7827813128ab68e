/*
 * A GridLayoutManager that raises its column count to approach a reference column width. The count
 * that callers set is stored in spanCount as a minimum. On attach it keeps a weak reference to the
 * RecyclerView and gives the superclass a computed count. If the view has no width yet, a one-shot
 * global layout listener recomputes after layout. Detaching clears the reference, so later
 * computations return the minimum.
 */
package com.mivorio.dev623844.app666927;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;

public class ColumnGridLayoutManager
        extends GridLayoutManager
{
    protected int spanCount;
    /**
     * Weak so the manager does not keep a RecyclerView alive; holds null while detached.
     */
    protected WeakReference<RecyclerView> recyclerRef = new WeakReference<>(null);

    public ColumnGridLayoutManager(Context context, int spanCount)
    {
        super(context, spanCount);
    }

    /**
     * Picks the span count, starting at the given one, whose column width is closest
     * to the reference column width.
     */
    protected final int computeSpanCount(int minSpanCount)
    {
        RecyclerView recyclerView = this.recyclerRef.get();
        if (recyclerView == null) {
            return minSpanCount;
        }
        if (recyclerView.getWidth() == 0)
        {
            // A width of 0 means no layout yet, so the listener recomputes once sizes are known
            // and the minimum is used meanwhile.
            recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new SpanCountUpdater(recyclerView));
            return minSpanCount;
        }
        Context context = recyclerView.getContext();
        if (ScreenUtils.useAdaptiveColumns(context))
        {
            int width = recyclerView.getWidth();
            // Target per-column width is the reference width split over the minimum count.
            int targetColumnWidth = ScreenUtils.getColumnReferenceWidth(context) / minSpanCount;
            int bestDifference = Integer.MAX_VALUE;
            int bestSpanCount = minSpanCount;
            int previousDifference = Integer.MAX_VALUE;
            // Tries up to nine counts upward from the minimum and stops once the difference grows;
            // for example, width 1200 with target 300 from minimum 2 gives differences 300, 100, 0
            // and 60, so 4 is returned.
            for (int extra = 0; extra < 9; extra++)
            {
                int candidate = minSpanCount + extra;
                int difference = Math.abs(width / candidate - targetColumnWidth);
                if (difference < bestDifference)
                {
                    bestSpanCount = candidate;
                    bestDifference = difference;
                }
                else if (difference > previousDifference)
                {
                    return bestSpanCount;
                }
                previousDifference = difference;
            }
            return bestSpanCount;
        }
        return minSpanCount;
    }

    @Override
    public void onAttachedToWindow(RecyclerView recyclerView)
    {
        super.onAttachedToWindow(recyclerView);
        this.recyclerRef = new WeakReference<>(recyclerView);
        // Goes to the superclass directly so the computed count does not replace the stored
        // minimum.
        super.setSpanCount(computeSpanCount(this.spanCount));
    }

    @Override
    public void onDetachedFromWindow(RecyclerView recyclerView, RecyclerView.Recycler recycler)
    {
        super.onDetachedFromWindow(recyclerView, recycler);
        this.recyclerRef = new WeakReference<>(null);
    }

    @Override
    public void setSpanCount(int spanCount)
    {
        super.setSpanCount(spanCount);
        // The field keeps the count that callers give and is the starting minimum for
        // computeSpanCount. Computed counts go to the superclass alone.
        this.spanCount = spanCount;
    }

    protected final class SpanCountUpdater
            implements ViewTreeObserver.OnGlobalLayoutListener
    {
        private RecyclerView recyclerView;

        public SpanCountUpdater(RecyclerView recyclerView)
        {
            this.recyclerView = recyclerView;
        }

        @Override
        public final void onGlobalLayout()
        {
            // removeOnGlobalLayoutListener only exists from Jelly Bean. Removing the listener
            // first makes it run once.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                this.recyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            } else {
                this.recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
            // Recomputes from the stored minimum, now that the view has been laid out.
            ColumnGridLayoutManager.super.setSpanCount(ColumnGridLayoutManager.this.computeSpanCount(ColumnGridLayoutManager.this.spanCount));
        }
    }
}
