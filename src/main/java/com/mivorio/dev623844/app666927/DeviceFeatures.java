/*
 * Two device-facing helpers: a check of the user's wallpaper restriction, and a builder of the
 * chooser that shares the app. isRestricted reaches the system service through
 * MivorioApplication's stored instance, so it works only after the application's onCreate has run.
 */
package com.mivorio.dev623844.app666927;

import android.content.Context;
import android.content.Intent;
import android.os.UserManager;

public final class DeviceFeatures
{
    private DeviceFeatures() {}

    /**
     * True when the device does not let this app set the wallpaper.
     */
    public static boolean isRestricted()
    {
        UserManager userManager = (UserManager)MivorioApplication.getInstance().getSystemService(Context.USER_SERVICE);
        return userManager.hasUserRestriction(UserManager.DISALLOW_SET_WALLPAPER);
    }

    /**
     * A chooser over a plain-text message that names the app and its store page.
     */
    public static Intent createShareIntent(Context context)
    {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // The string resource formats the app name and the store page URI; DashboardTest expects
        // the name, a colon and a space, then the URI.
        intent.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.share_app_text, context.getString(R.string.app_name), "market://details?id=" + context.getPackageName()));
        return Intent.createChooser(intent, context.getString(R.string.share_using));
    }
}
