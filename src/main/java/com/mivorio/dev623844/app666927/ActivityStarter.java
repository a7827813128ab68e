/*
 * Launches the given intent with the given context; the dashboard's entries start their screens
 * through this one call.
 */
package com.mivorio.dev623844.app666927;

import android.content.Context;
import android.content.Intent;

/**
 * Starts the app's screens.
 */
public final class ActivityStarter
{
    private ActivityStarter() {}

    public static void start(Context context, Intent intent)
    {
        context.startActivity(intent);
    }
}
