/*
 * Template for every screen. A subclass answers the abstract hooks, and its onCreate calls
 * initViews, which sets the content view, then the title, then the up arrow from isRootActivity.
 * The up item goes through ContentIndexer, which finishes the screen; any other item falls back to
 * AppCompat's default handling.
 */
package com.mivorio.dev623844.app666927;

import android.content.Context;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

/**
 * Base for the app's screens: each sets up its own content view and title, and shows the up
 * button unless it is a root screen.
 */
public abstract class MivorioActivity
        extends AppCompatActivity
{
    protected abstract boolean isRootActivity();

    /**
     * Public because ContentIndexer reads it; entries are class names without the package prefix,
     * which getIndex and EntryAdapter prepend.
     */
    public abstract String[] getActivityClasses();

    protected abstract String getActivityType();

    protected abstract String getActivityTitle();

    protected abstract boolean isOptionEnabled();

    protected abstract void setupContentView();

    protected void initViews()
    {
        setupContentView();
        setTitle(getActivityTitle());
        ActionBar actionBar = getSupportActionBar();
        // getSupportActionBar is null when the theme provides no action bar, and then the up
        // setting is skipped.
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(!isRootActivity());
        }
    }

    public void refreshAds() {}

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        if (ContentIndexer.onOptionsItemSelected(this, item)) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Reads boolean options from the default shared preferences. An unset option is off.
     */
    public static class OptionHelper
    {
        public boolean isEnabled(Context context, String name)
        {
            return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(name, false);
        }
    }
}
