/*
 * Fills in the hooks that DashboardActivity and MivorioActivity call while building the launcher
 * screen. As a root screen it gets no up arrow from initViews. Its own class is not among the
 * listed names, so ContentIndexer.getIndex returns -1 for it, as DashboardTest checks.
 */
package com.mivorio.dev623844.app666927;

/**
 * The launcher: the dashboard of the screens in activity_000_classes, with its action bar and the
 * banner.
 */
public class MainActivity
        extends DashboardActivity
{
    @Override
    protected boolean shouldHideActionBar()
    {
        return false;
    }

    @Override
    protected boolean shouldShowAdBanner()
    {
        return true;
    }

    @Override
    protected boolean isRootActivity()
    {
        return true;
    }

    @Override
    public String[] getActivityClasses()
    {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected String getActivityType()
    {
        return "Dashboard";
    }

    @Override
    protected String getActivityTitle()
    {
        return getString(R.string.app_name);
    }

    @Override
    protected boolean isOptionEnabled()
    {
        return false;
    }

    @Override
    protected void setupContentView()
    {
        // dashboard_main must hold the view with id recycler, which DashboardTest finds and
        // expects to be a DetachingRecyclerView.
        setContentView(R.layout.dashboard_main);
    }
}
