/*
 * Builds MainActivity visible, lays its whole window out at 720 by 1280 pixels, draws it into a
 * bitmap with native graphics and saves it as PNG. It then walks the view tree and prints every
 * visible, non-empty text. Each printed line carries the view's id entry name when it has one, and
 * marks text whose parent is the ad banner.
 */
package com.mivorio.dev623844.app666927;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start: runs the launcher in Robolectric, writes a picture of its screen to
 * target/start.png and prints the texts it shows. Not part of the test suite (see README).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp
{
    @Test
    public void start() throws Exception
    {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        // Lets posted work such as layout requests finish before the window is measured.
        shadowOf(Looper.getMainLooper()).idle();
        View screen = activity.getWindow().getDecorView();
        // 720 by 1280 pixels is the 360dp by 640dp configuration at xhdpi, two pixels per dp.
        screen.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 720, 1280);
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // FileOutputStream needs the target directory to exist; try-with-resources closes the file
        // after compressing.
        try (FileOutputStream out = new FileOutputStream("target/start.png"))
        {
            // PNG is lossless, so the quality of 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Started " + activity.getClass().getSimpleName() + ", " + screen.getWidth() + "x" + screen.getHeight() + " px, picture in target/start.png; it shows:");
        print(screen);
    }

    private static void print(View view)
    {
        // A hidden or gone view is skipped together with all its children, just as none of them
        // are drawn.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView)view).getText().length() > 0)
        {
            String id = view.getId() == View.NO_ID ? "" : " (" + view.getResources().getResourceEntryName(view.getId()) + ")";
            // Every printed view is reached from the decor view, so it always has a parent to
            // check.
            String parent = ((View)view.getParent()).getId() == R.id.contentAdLayout ? " in contentAdLayout" : "";
            System.out.println("  \"" + ((TextView)view).getText() + "\"" + id + parent);
        }
        if (view instanceof ViewGroup)
        {
            for (int i = 0; i < ((ViewGroup)view).getChildCount(); i++) {
                print(((ViewGroup)view).getChildAt(i));
            }
        }
    }
}
