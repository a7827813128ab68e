/*
 * Static helpers shared by the screens. One finds a screen's position in its own list of activity
 * names by comparing full class names. The other turns the up item into finish(), so every
 * MivorioActivity gets back navigation through its onOptionsItemSelected.
 */
package com.mivorio.dev623844.app666927;

import android.app.Activity;
import android.view.MenuItem;

/**
 * Places a screen among its activity names and handles the up item.
 */
public final class ContentIndexer
{
    private ContentIndexer() {}

    /**
     * The screen's position in its getActivityClasses(), matched as package name plus '.' plus
     * listed name, or -1 when it is not listed.
     */
    public static int getIndex(MivorioActivity activity)
    {
        String[] activityNames = activity.getActivityClasses();
        String prefix = activity.getPackageName() + '.';
        for (int i = 0; i < activityNames.length; i++)
        {
            // The first match wins, so a duplicated name yields its lowest index; with package
            // com.example and listed name "Gallery102902", only the class
            // com.example.Gallery102902 matches.
            if (activity.getClass().getName().equals(prefix + activityNames[i])) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The up item finishes the screen; other items are left to the caller.
     */
    public static boolean onOptionsItemSelected(Activity activity, MenuItem item)
    {
        if (item.getItemId() == android.R.id.home)
        {
            activity.finish();
            return true;
        }
        return false;
    }
}
