/*
 * Drives MainActivity and a gallery screen in Robolectric. The tests check the launcher grid, its
 * banner and action bar, the share chooser, up navigation, adapter release on destroy, and how the
 * grid's span count follows the configured screen width. Started screens are not launched:
 * Robolectric records their intents, and getNextStartedActivity hands them back.
 */
package com.mivorio.dev623844.app666927;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest
{
    @Test
    public void launcherShowsThePhotoIndexAndTheBannerAndStartsTheScreenOnATap()
    {
        // setup() runs the lifecycle through resume and makes the window visible, so the grid has
        // laid out its children.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView recycler = (RecyclerView)activity.findViewById(R.id.recycler);
        assertTrue(recycler instanceof DetachingRecyclerView);
        assertTrue(recycler.getLayoutManager() instanceof ColumnGridLayoutManager);
        // One entry means activity_000_classes lists a single name, the gallery screen.
        assertEquals(1, recycler.getAdapter().getItemCount());
        View entry = recycler.getChildAt(0);
        // EntryAdapter takes the label from the listed activity's manifest label.
        assertEquals("Photo Index", ((TextView)entry.findViewById(android.R.id.text1)).getText().toString());
        ViewGroup ad = (ViewGroup)activity.findViewById(R.id.contentAdLayout);
        // MainActivity asks for the banner, and the first child of contentAdLayout carries the
        // text Ad.
        assertEquals("Ad", ((TextView)ad.getChildAt(0)).getText().toString());
        assertTrue(activity.getSupportActionBar().isShowing());

        entry.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Gallery102902.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void dashboardGridDropsItsAdapterWhenDetached()
    {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        RecyclerView recycler = (RecyclerView)controller.get().findViewById(R.id.recycler);
        // Destroying the activity detaches the grid from the window; a null adapter afterwards
        // shows that the grid has let go of its adapter.
        controller.pause().stop().destroy();
        assertNull(recycler.getAdapter());
    }

    @Test
    public void shareItemStartsAChooserNamingTheAppAndItsStorePage()
    {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The share item must be in the options menu that setup created, and handling it returns
        // true.
        assertTrue(activity.onOptionsItemSelected(shadowOf(activity).getOptionsMenu().findItem(R.id.share)));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the actual send intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        // The app name, a colon and a space, then the store URI built from the package name.
        assertEquals("Dragon Wallpaper: market://details?id=com.mivorio.dev623844.app666927", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void contentIndexerPlacesTheScreenAndFinishesItOnUp()
    {
        Gallery102902 gallery = Robolectric.buildActivity(Gallery102902.class).setup().get();
        // Gallery102902 is the first listed name, so its index is 0; MainActivity is not listed,
        // so its index is -1.
        assertEquals(0, ContentIndexer.getIndex(gallery));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(-1, ContentIndexer.getIndex(main));

        // Any item other than home is left unhandled and does not finish the screen.
        assertFalse(ContentIndexer.onOptionsItemSelected(gallery, new RoboMenuItem(R.id.share)));
        assertFalse(gallery.isFinishing());
        // MivorioActivity sends home through ContentIndexer, which calls finish().
        assertTrue(gallery.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
        assertTrue(gallery.isFinishing());
    }

    @Test
    @Config(qualifiers = "w800dp-h400dp-land")
    public void spanCountRisesOnAWideScreen()
    {
        // At 800dp wide the grid shows 4 columns, twice the 2 passed to ColumnGridLayoutManager's
        // constructor.
        assertEquals(4, spanCountAfterLayout());
    }

    @Test
    @Config(qualifiers = "w400dp-h800dp-port")
    public void spanCountKeepsTheMinimumOnANarrowScreen()
    {
        // At 400dp wide the count stays at the constructor's 2.
        assertEquals(2, spanCountAfterLayout());
    }

    @Test
    @Config(qualifiers = "w800dp-h400dp-land")
    public void spanCountStaysWhenTheGridIsAttachedAgain()
    {
        RecyclerView recycler = (RecyclerView)Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.recycler);
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup parent = (ViewGroup)recycler.getParent();
        // Removing and re-adding the grid detaches and attaches it again without recreating the
        // activity.
        parent.removeView(recycler);
        parent.addView(recycler);
        shadowOf(Looper.getMainLooper()).idle();
        // Still 4: attaching again must not reset the count to the constructor's 2.
        assertEquals(4, ((ColumnGridLayoutManager)recycler.getLayoutManager()).getSpanCount());
    }

    private static int spanCountAfterLayout()
    {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Idling runs the layout work posted to the main looper, so the span count read below is
        // the one after layout.
        shadowOf(Looper.getMainLooper()).idle();
        return ((ColumnGridLayoutManager)((RecyclerView)activity.findViewById(R.id.recycler)).getLayoutManager()).getSpanCount();
    }
}
