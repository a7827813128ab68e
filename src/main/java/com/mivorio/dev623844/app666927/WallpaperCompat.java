/*
 * Wallpaper helpers. Two checks ask the package manager whether any activity handles an intent,
 * and one starts the set-wallpaper intent through a chooser. The checks use MivorioApplication's
 * instance, so the application must already be created.
 */
package com.mivorio.dev623844.app666927;

import android.app.Activity;
import android.content.Intent;

/**
 * Tells which wallpaper intents the device resolves.
 */
public final class WallpaperCompat
{
    private WallpaperCompat() {}

    public static boolean supportsAttachData()
    {
        return resolves(new Intent(Intent.ACTION_ATTACH_DATA).setType("image/*"));
    }

    public static boolean hasWallpaperPicker()
    {
        return resolves(new Intent(Intent.ACTION_SET_WALLPAPER));
    }

    public static void openWallpaperPicker(Activity activity)
    {
        activity.startActivity(Intent.createChooser(new Intent(Intent.ACTION_SET_WALLPAPER), activity.getString(R.string.set_as_chooser_title)));
    }

    private static boolean resolves(Intent intent)
    {
        return !MivorioApplication.getInstance().getPackageManager().queryIntentActivities(intent, 0).isEmpty();
    }
}
