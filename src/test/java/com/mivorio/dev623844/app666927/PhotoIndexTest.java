/*
 * Covers the photo path end to end. It checks thumbnails decoded from assets through ThumbnailTask
 * and ImageCache, a rebind served from the cache, a late task leaving a reused view alone, the tap
 * that opens Gallery102902_Content with index_position, and AspectRatioImageView's measuring.
 * Decoding runs on a real background thread, so awaitImage polls the view's tag while idling the
 * main looper.
 */
package com.mivorio.dev623844.app666927;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PhotoIndexTest
{
    private static final int EXACTLY = View.MeasureSpec.EXACTLY;
    private static final int AT_MOST = View.MeasureSpec.AT_MOST;

    @Test
    public void indexShowsEachPhotoDecodedFromItsAssetAndServesARebindFromTheCache() throws Exception
    {
        Gallery102902 activity = Robolectric.buildActivity(Gallery102902.class).setup().get();
        RecyclerView recycler = (RecyclerView)activity.findViewById(R.id.recycler);
        assertEquals(3, recycler.getChildCount());
        // Expected width and height of the decoded asset at each position: a square photo, a wide
        // one and a tall one.
        int[][] sizes = { { 240, 240 }, { 320, 180 }, { 180, 320 } };
        for (int i = 0; i < 3; i++)
        {
            // Each row's load ran in the background; awaitImage returns once the row's tag is
            // cleared.
            ImageView thumbnail = awaitImage((ImageView)recycler.getChildAt(i).findViewById(R.id.thumbnail));
            Bitmap bitmap = ((BitmapDrawable)thumbnail.getDrawable()).getBitmap();
            assertEquals(sizes[i][0], bitmap.getWidth());
            assertEquals(sizes[i][1], bitmap.getHeight());
        }

        // A holder created outside the layout and bound to position 1 after that photo is already
        // cached.
        RecyclerView.ViewHolder holder = recycler.getAdapter().createViewHolder(recycler, 0);
        ImageView thumbnail = (ImageView)holder.itemView.findViewById(R.id.thumbnail);
        recycler.getAdapter().bindViewHolder(holder, 1);
        // The looper was not idled, so a null tag right after binding shows the drawable came
        // straight from ImageCache without a new task.
        assertNull(thumbnail.getTag());
        assertEquals(320, ((BitmapDrawable)thumbnail.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void aThumbnailTaskLeavesAViewThatNowWaitsForAnotherPhoto() throws Exception
    {
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        // The view now waits for a different path than the one the task loads.
        view.setTag("Gallery102902/gallery_0/green_wide.jpg");
        // get() blocks until doInBackground is done; onPostExecute is posted to the main looper
        // and runs during the idle below.
        new ThumbnailTask(view, "Gallery102902/gallery_0/red_square.jpg").execute().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The tags differ, so onPostExecute leaves the view empty even though the decoded photo
        // went into the cache.
        assertNull(view.getDrawable());
    }

    @Test
    public void tapOpensTheDetailScreenOnThatPhotoFittedInsideTheScreen() throws Exception
    {
        Gallery102902 activity = Robolectric.buildActivity(Gallery102902.class).setup().get();
        RecyclerView recycler = (RecyclerView)activity.findViewById(R.id.recycler);
        recycler.getChildAt(1).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Gallery102902_Content.class.getName(), intent.getComponent().getClassName());
        assertEquals(1, intent.getIntExtra("index_position", -1));

        // Started with the recorded intent, so the screen reads the same extra.
        Gallery102902_Content content = Robolectric.buildActivity(Gallery102902_Content.class, intent).setup().get();
        ImageView photo = awaitImage((ImageView)content.findViewById(R.id.photo));
        assertEquals(320, ((BitmapDrawable)photo.getDrawable()).getBitmap().getWidth());
        View parent = (View)photo.getParent();
        // Measured with the parent's size as an upper bound, as when the photo is fitted inside
        // the screen.
        photo.measure(View.MeasureSpec.makeMeasureSpec(parent.getWidth(), AT_MOST), View.MeasureSpec.makeMeasureSpec(parent.getHeight(), AT_MOST));
        assertEquals(parent.getWidth(), photo.getMeasuredWidth());
        // The width fills the parent and the height follows the 320x180 photo's ratio, with one
        // pixel of slack for rounding; a 720-wide parent gives 405.
        assertEquals(parent.getWidth() * 180 / 320, photo.getMeasuredHeight(), 1);
    }

    @Test
    public void aspectRatioImageViewFollowsItsFlagsAndTheAncestorCap()
    {
        // A 400x200 drawable.
        AspectRatioImageView widthDriven = view("widthDrivesHeight", null);
        // An exact width of 300 drives the height: 300 * 200 / 400 = 150.
        widthDriven.measure(View.MeasureSpec.makeMeasureSpec(300, EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, AT_MOST));
        assertEquals(300, widthDriven.getMeasuredWidth());
        assertEquals(150, widthDriven.getMeasuredHeight());

        AspectRatioImageView heightDriven = view("heightDrivesWidth", null);
        // An exact height of 100 drives the width: 100 * 400 / 200 = 200.
        heightDriven.measure(View.MeasureSpec.makeMeasureSpec(1000, AT_MOST), View.MeasureSpec.makeMeasureSpec(100, EXACTLY));
        assertEquals(200, heightDriven.getMeasuredWidth());
        assertEquals(100, heightDriven.getMeasuredHeight());

        AspectRatioImageView fitted = view("widthDrivesHeight|heightDrivesWidth", null);
        // With both flags and a 300 by 300 bound, the 2:1 ratio fits as 300 by 150.
        fitted.measure(View.MeasureSpec.makeMeasureSpec(300, AT_MOST), View.MeasureSpec.makeMeasureSpec(300, AT_MOST));
        assertEquals(300, fitted.getMeasuredWidth());
        assertEquals(150, fitted.getMeasuredHeight());

        // Half of an 800 wide ancestor caps the width that drives the height.
        AspectRatioImageView capped = view("widthDrivesHeight", "0.5");
        // The ancestor carries the id that parentId names, so the view can find it while
        // measuring.
        FrameLayout ancestor = new FrameLayout(RuntimeEnvironment.getApplication());
        ancestor.setId(R.id.recycler);
        ancestor.setLayoutParams(new FrameLayout.LayoutParams(800, 600));
        ancestor.addView(capped);
        // The exact 1000 stays as the measured width, but the height comes from the capped 400:
        // 400 * 200 / 400 = 200.
        capped.measure(View.MeasureSpec.makeMeasureSpec(1000, EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, AT_MOST));
        assertEquals(1000, capped.getMeasuredWidth());
        assertEquals(200, capped.getMeasuredHeight());
    }

    private static AspectRatioImageView view(String flags, String widthRatio)
    {
        Robolectric.AttributeSetBuilder attributes = Robolectric.buildAttributeSet().addAttribute(R.attr.aspectRatioFlags, flags);
        if (widthRatio != null) {
            // The width ratio is paired with parentId @id/recycler, the id that the ancestor in
            // the cap case carries.
            attributes.addAttribute(R.attr.widthRatio, widthRatio).addAttribute(R.attr.parentId, "@id/recycler");
        }
        AspectRatioImageView view = new AspectRatioImageView(RuntimeEnvironment.getApplication(), attributes.build());
        view.setImageDrawable(new BitmapDrawable(null, Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888)));
        return view;
    }

    /**
     * Runs the main looper until the view's ThumbnailTask has set its image.
     */
    static ImageView awaitImage(ImageView view) throws InterruptedException
    {
        // Up to 500 rounds of 10ms, about five seconds; the sleep gives the background decode
        // time, and idle() runs the onPostExecute it posted.
        for (int i = 0; i < 500 && view.getTag() != null; i++)
        {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // A tag still set after the limit means the image never arrived, and the test fails here.
        assertNull(view.getTag());
        return view;
    }
}
