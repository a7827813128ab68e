/*
 * Opens one photo from the gallery_0 asset folder. onCreate builds the asset path from the
 * photo_files array and the index_position extra, then asks ImageCache for it; on a miss, a
 * ThumbnailTask fills the ImageView later. The view's tag carries the path between the two,
 * following the tag rule that ThumbnailTask checks.
 */
package com.mivorio.dev623844.app666927;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.widget.ImageView;

/**
 * Detail screen: the photo at extra index_position, fitted inside the screen.
 */
public class Gallery102902_Content
        extends MivorioActivity
{
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // initViews must come first, because it sets the content view that findViewById searches
        // below.
        initViews();
        String[] photoFiles = getResources().getStringArray(R.array.Gallery102902_photo_files);
        // A missing extra falls back to 0, the first photo in the array.
        String path = "Gallery102902/gallery_0/" + photoFiles[getIntent().getIntExtra("index_position", 0)];
        ImageView photo = findViewById(R.id.photo);
        // The tag must be set before getDrawable, because a started task delivers only into a view
        // whose tag still equals its path.
        photo.setTag(path);
        BitmapDrawable drawable = ImageCache.getInstance(this).getDrawable(path, new ThumbnailTask(photo, path));
        if (drawable != null)
        {
            photo.setImageDrawable(drawable);
            // A cleared tag means the image is in place, which PhotoIndexTest.awaitImage waits
            // for.
            photo.setTag(null);
        }
    }

    @Override
    protected boolean isRootActivity()
    {
        return false;
    }

    @Override
    public String[] getActivityClasses()
    {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected String getActivityType()
    {
        return "Photo";
    }

    @Override
    protected String getActivityTitle()
    {
        return getString(R.string.Gallery102902_activity_title);
    }

    @Override
    protected boolean isOptionEnabled()
    {
        return false;
    }

    @Override
    protected void setupContentView()
    {
        setContentView(R.layout.photo_content);
    }
}
