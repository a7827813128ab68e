/*
 * One load per task. The constructor captures the resources and the shared ImageCache on the main
 * thread. doInBackground opens and decodes the asset and stores the drawable in the cache, and
 * onPostExecute places it on the main thread. The ImageView's tag is the handshake: the caller
 * sets it to the path before executing, and the task clears it once the image is shown.
 */
package com.mivorio.dev623844.app666927;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes an asset off the main thread into the ImageCache, then shows it in the ImageView if the
 * view's tag still holds the asset path.
 */
public class ThumbnailTask
        extends AsyncTask<Void, Void, BitmapDrawable>
{
    private final ImageView imageView;
    private final String path;
    private final Resources resources;
    private final ImageCache imageCache;

    public ThumbnailTask(ImageView imageView, String path)
    {
        this.imageView = imageView;
        this.path = path;
        // Captured now, so the background thread touches only resources and assets, never the
        // view.
        this.resources = imageView.getResources();
        this.imageCache = ImageCache.getInstance(imageView.getContext());
    }

    @Override
    protected BitmapDrawable doInBackground(Void... params)
    {
        // The path is relative to the assets folder; try-with-resources closes the stream even
        // when decoding fails.
        try (InputStream in = this.resources.getAssets().open(this.path))
        {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            // decodeStream returns null for data it cannot decode, and then nothing is cached or
            // shown.
            if (bitmap == null) {
                return null;
            }
            BitmapDrawable drawable = new BitmapDrawable(this.resources, bitmap);
            // Cached before delivery, so the photo can be reused even when the view has moved on
            // to another path.
            this.imageCache.put(this.path, drawable);
            return drawable;
        }
        catch (IOException e)
        {
            return null;
        }
    }

    @Override
    protected void onPostExecute(BitmapDrawable drawable)
    {
        // A recycled view shows another path by now and must not get this image.
        if (drawable != null && this.path.equals(this.imageView.getTag()))
        {
            this.imageView.setImageDrawable(drawable);
            this.imageView.setTag(null);
        }
    }
}
