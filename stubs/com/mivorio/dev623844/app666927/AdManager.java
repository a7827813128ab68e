package com.mivorio.dev623844.app666927;

import android.app.Activity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for the ad service: it loads nothing and calls no network. A banner is one plain
 * placeholder view with the word "Ad".
 */
public final class AdManager
{
    private AdManager() {}

    public static void loadBanner(Activity activity, LinearLayout layout)
    {
        setupAds(activity, layout);
    }

    public static void setupAds(Activity activity, LinearLayout layout)
    {
        if (layout == null) {
            return;
        }
        layout.removeAllViews();
        TextView placeholder = new TextView(activity);
        placeholder.setText("Ad");
        layout.addView(placeholder);
    }

    public static void onActivityCreated() {}
}
