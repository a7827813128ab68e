/*
 * A process-wide LRU store of decoded asset drawables, keyed by asset path. Screens call
 * getDrawable, which on a miss starts the caller's ThumbnailTask; that task writes the decoded
 * drawable back through put from its background thread. The limit is counted in bitmap bytes, and
 * the least recently used photos are evicted once the total passes it.
 */
package com.mivorio.dev623844.app666927;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.LruCache;

/**
 * One per process: decoded photos by asset path, bounded to an eighth of the app's memory class.
 */
public final class ImageCache
{
    /**
     * Created on the first getInstance call and kept for the process; later contexts never change
     * its limit.
     */
    private static ImageCache instance;
    private final LruCache<String, BitmapDrawable> drawables;

    private ImageCache(int maxBytes)
    {
        this.drawables = new LruCache<String, BitmapDrawable>(maxBytes)
        {
            @Override
            protected int sizeOf(String path, BitmapDrawable drawable)
            {
                // Counts bitmap bytes, so the limit is in bytes too; a 240x240 bitmap at 4 bytes
                // per pixel counts 230400.
                return drawable.getBitmap().getByteCount();
            }
        };
    }

    public static synchronized ImageCache getInstance(Context context)
    {
        if (instance == null)
        {
            ActivityManager activityManager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
            // getMemoryClass is in megabytes: 64 gives 64 * 1024 * 1024 / 8 = 8388608 bytes.
            instance = new ImageCache(activityManager.getMemoryClass() * 1024 * 1024 / 8);
        }
        return instance;
    }

    /**
     * The cached drawable of the path, or null after starting the task that loads it.
     */
    public BitmapDrawable getDrawable(String path, ThumbnailTask task)
    {
        BitmapDrawable drawable = this.drawables.get(path);
        if (drawable == null) {
            // The task runs asynchronously, so the null returned now tells the caller to leave the
            // view's tag set until the task delivers.
            task.execute();
        }
        return drawable;
    }

    void put(String path, BitmapDrawable drawable)
    {
        this.drawables.put(path, drawable);
    }
}
