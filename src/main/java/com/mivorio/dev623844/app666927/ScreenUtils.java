/*
 * Screen facts for column sizing: a resource switch for adaptive columns, and the screen's shorter
 * side in pixels.
 */
package com.mivorio.dev623844.app666927;

import android.content.Context;
import android.util.DisplayMetrics;

public final class ScreenUtils
{
    private ScreenUtils() {}

    public static boolean useAdaptiveColumns(Context context)
    {
        return context.getResources().getBoolean(R.bool.use_adaptive_columns);
    }

    /**
     * The shorter side of the screen in pixels.
     */
    public static int getColumnReferenceWidth(Context context)
    {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // The minimum stays the same across rotation: 720x1280 and 1280x720 both give 720.
        return Math.min(metrics.widthPixels, metrics.heightPixels);
    }
}
