/*
 * Abstract base for dashboard screens. On creation it either hides the action bar or records this
 * activity's position in the class names from getActivityClasses. It then may load an ad banner
 * into contentAdLayout before notifying AdManager. The options menu adds a share action handled
 * here, and other items go to ContentIndexer before the superclass. Subclasses choose the action
 * bar and banner behaviour through the two abstract methods.
 */
package com.mivorio.dev623844.app666927;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ImageView;

public abstract class DashboardActivity
        extends MivorioRecyclerActivity
{
    private ImageView headerImage;
    /**
     * -1 means not yet found, and it stays -1 when no listed name matches.
     */
    int selectedIndex = -1;

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        if (shouldHideActionBar())
        {
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.hide();
            }
        }
        else if (this.selectedIndex == -1)
        {
            // Find this activity's position among the dashboard's activities.
            String[] activityNames = getActivityClasses();
            String className = getClass().getName();
            // Listed names are relative, so each is prefixed with the application package name and
            // a dot before it is compared with the full class name.
            String prefix = getPackageName() + '.';
            int index = -1;
            for (int i = 0; i < activityNames.length; i++)
            {
                if (className.equals(prefix + activityNames[i]))
                {
                    index = i;
                    break;
                }
            }
            this.selectedIndex = index;
        }
        if (shouldShowAdBanner()) {
            AdManager.loadBanner(this, findViewById(R.id.contentAdLayout));
        }
        AdManager.onActivityCreated();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        MenuInflater menuInflater = getMenuInflater();
        if (menuInflater != null) {
            menuInflater.inflate(R.menu.dashboard_options_menu, menu);
        }
        // Added in code after the inflated menu items and always shown as an icon in the action
        // bar.
        MenuItem shareItem = menu.add(0, R.id.share, 0, R.string.options_menu_share);
        if (shareItem != null)
        {
            shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            shareItem.setIcon(R.drawable.ic_share_black_24dp);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        if (this.headerImage != null)
        {
            this.headerImage.setImageDrawable(null);
            this.headerImage.setBackgroundDrawable(null);
            this.headerImage = null;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        if (item.getItemId() == R.id.share)
        {
            startActivity(DeviceFeatures.createShareIntent(this));
            return true;
        }
        // ContentIndexer gets the first chance at other items; true means it handled them.
        if (ContentIndexer.onOptionsItemSelected(this, item)) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause()
    {
        super.onPause();
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    @Override
    public void onStart()
    {
        super.onStart();
    }

    @Override
    public void onStop()
    {
        super.onStop();
    }

    protected abstract boolean shouldHideActionBar();

    protected abstract boolean shouldShowAdBanner();
}
