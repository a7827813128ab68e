/*
 * Exposes the AspectRatioImageView attribute array in a nested holder, so other code can read it
 * under these names instead of through R.
 */
package com.mivorio.dev623844.app666927;

/**
 * Attribute arrays of the app's custom views, in the index order that the views read.
 */
public final class ViewAttributes
{
    private ViewAttributes() {}

    public static final class AspectRatioStyleable
    {
        /**
         * 0 flags, 1 height ratio, 2 parent id, 3 width ratio.
         */
        public static final int[] AspectRatioImageView = R.styleable.AspectRatioImageView;

        private AspectRatioStyleable() {}
    }
}
