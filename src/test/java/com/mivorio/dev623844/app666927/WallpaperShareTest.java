/*
 * Tests the photo index's long-press menu, its set-as-wallpaper flow and its share flow, all
 * driven through a Robolectric-built Gallery102902. Each test starts from a fresh activity with
 * LegacyMediaProvider registered as the media store. Tests pick a photo by grid position: 0 is
 * red_square.jpg, 1 is green_wide.jpg and 2 is blue_tall.jpg. The helpers longPress and
 * chooserTarget fetch the menu and the started intent. The asset, read and readAll helpers compare
 * the bytes that were written or served against the packaged asset.
 */
package com.mivorio.dev623844.app666927;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WallpaperShareTest
{
    private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    /**
     * Content prefix that shared photo URIs and the asset provider's URIs must start with; asset
     * paths are appended after the slash.
     */
    private static final String ASSETS = "content://com.mivorio.dev623844.app666927.provider.FileAssetProvider/";
    private Gallery102902 activity;
    private ContentResolver resolver;

    @Before
    public void openIndex()
    {
        // Registered before the activity is built so that every media-store insert and query the
        // activity makes reaches this provider.
        Robolectric.setupContentProvider(LegacyMediaProvider.class, MediaStore.AUTHORITY);
        // setup() runs the activity through create, start and resume so the recycler has laid out
        // children that longPress can reach.
        this.activity = Robolectric.buildActivity(Gallery102902.class).setup().get();
        this.resolver = this.activity.getContentResolver();
    }

    @Test
    public void longPressOffersSetAsWallpaperAndShareForThatPhoto()
    {
        ContextMenuBuilder menu = longPress(2);
        assertEquals("Photo", menu.getHeaderTitle().toString());
        assertEquals(2, menu.size());
        assertEquals("Set as wallpaper", menu.getItem(0).getTitle().toString());
        assertEquals("Share", menu.getItem(1).getTitle().toString());
        // The Share item carries id 2; the wallpaper item's id is not checked here.
        assertEquals(2, menu.getItem(1).getItemId());
    }

    @Test
    public void setAsWallpaperAsksForStorageAndResumesWithTheSamePhotoOnlyOnAGrant() throws IOException
    {
        assertTrue(this.activity.onContextItemSelected(longPress(1).getItem(0)));
        // Request code 2 is what onRequestPermissionsResult must be called back with for the flow
        // to resume.
        assertEquals(2, shadowOf(this.activity).getLastRequestedPermission().requestCode);
        assertArrayEquals(new String[] { STORAGE }, shadowOf(this.activity).getLastRequestedPermission().requestedPermissions);
        shadowOf(this.activity).clearNextStartedActivities();

        // -1 is PERMISSION_DENIED, and an empty results array is a cancelled request; neither may
        // start anything.
        this.activity.onRequestPermissionsResult(2, new String[] { STORAGE }, new int[] { -1 });
        this.activity.onRequestPermissionsResult(2, new String[] { STORAGE }, new int[0]);
        assertNull(shadowOf(this.activity).getNextStartedActivity());

        // 0 is PERMISSION_GRANTED, so the flow resumes with the position-1 photo picked before the
        // request, green_wide.jpg.
        this.activity.onRequestPermissionsResult(2, new String[] { STORAGE }, new int[] { 0 });
        assertEquals(Intent.ACTION_ATTACH_DATA, chooserTarget("Set as").getAction());
        assertArrayEquals(asset("green_wide.jpg"), read(new File(picturesFolder(), "wallpaper.jpg").toURI().toString()));
    }

    @Test
    public void rationaleDialogAsksOnlyFromItsPositiveButton()
    {
        // With a rationale due, selecting the item shows a dialog first instead of requesting at
        // once.
        shadowOf(this.activity.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE, true);
        MenuItem setAsWallpaper = longPress(0).getItem(0);
        this.activity.onContextItemSelected(setAsWallpaper);
        // The negative button only dismisses the dialog, so no request is recorded.
        clickLatestDialog(DialogInterface.BUTTON_NEGATIVE);
        assertNull(shadowOf(this.activity).getLastRequestedPermission());

        // The dialog appears again on the next selection because the rationale flag is still set.
        this.activity.onContextItemSelected(setAsWallpaper);
        assertEquals("Storage access is needed to save the photo before it is set as wallpaper.", latestMessage());
        clickLatestDialog(DialogInterface.BUTTON_POSITIVE);
        assertEquals(2, shadowOf(this.activity).getLastRequestedPermission().requestCode);
    }

    @Test
    public void grantedSetAsWallpaperCopiesThePhotoScansItAndOffersItsMediaUri() throws IOException
    {
        // Granted up front, the flow copies at once with no permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        MenuItem setAsWallpaper = longPress(0).getItem(0);
        this.activity.onContextItemSelected(setAsWallpaper);
        File copy = new File(picturesFolder(), "wallpaper.jpg");
        assertArrayEquals(asset("red_square.jpg"), read(Uri.fromFile(copy).toString()));
        // The first broadcast sent is expected to be the media-scan request for the copy.
        Intent scan = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(copy.getPath(), scan.getData().getPath());
        Intent attach = chooserTarget("Set as");
        assertEquals("image/*", attach.getType());
        // Id 1 comes from LegacyMediaProvider, whose first insert returns the list size 1.
        assertEquals(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1"), attach.getData());

        // A second copy does not overwrite wallpaper.jpg but takes the next free name,
        // wallpaper1.jpg.
        this.activity.onContextItemSelected(setAsWallpaper);
        assertTrue(new File(picturesFolder(), "wallpaper1.jpg").exists());
    }

    @Test
    public void withoutASetAsTargetTheWallpaperIsSetDirectlyAndOnlyThatChangeIsToasted()
    {
        // A wallpaper change that the app did not start must not produce a toast.
        this.activity.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowToast.getLatestToast());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        // With checkActivities on, startActivity throws ActivityNotFoundException when nothing
        // resolves the chooser, which pushes the app onto the direct path.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        this.activity.onContextItemSelected(longPress(0).getItem(0));
        this.activity.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Wallpaper set", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareOffersTheAssetUnderTheProviderAuthority() throws IOException
    {
        this.activity.onContextItemSelected(longPress(2).getItem(1));
        Intent send = chooserTarget("Share using");
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The URI path mirrors the asset folder, so the provider can open the asset by that path.
        assertEquals(ASSETS + "Gallery102902/gallery_0/blue_tall.jpg", stream.toString());
        assertArrayEquals(asset("blue_tall.jpg"), read(stream.toString()));
    }

    @Test
    public void anEmptyPhotoEntryIsNotShared()
    {
        EmptyEntryGallery gallery = Robolectric.buildActivity(EmptyEntryGallery.class).setup().get();
        this.activity = gallery;
        final Resources base = gallery.getResources();
        // Replaced after setup, so the layout was built from the real resources and only lookups
        // made from now on see the single empty entry.
        gallery.resources = new Resources(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration())
        {
            @Override
            public String[] getStringArray(int id)
            {
                // Resources hand out strings of their own, never the "" literal.
                return new String[] { new String("") };
            }
        };
        gallery.onContextItemSelected(longPress(0).getItem(1));
        // An empty entry must not start a share chooser or any other activity.
        assertNull(shadowOf(gallery).getNextStartedActivity());
    }

    @Test
    public void assetProviderDescribesAnAssetAndRefusesAMissingOne() throws IOException
    {
        Uri photo = Uri.parse(ASSETS + "Gallery102902/gallery_0/red_square.jpg");
        assertEquals("image/jpeg", this.resolver.getType(photo));
        try (Cursor cursor = this.resolver.query(photo, null, null, null, null))
        {
            assertTrue(cursor.moveToFirst());
            // The column names are the OpenableColumns display name and size.
            assertEquals("red_square.jpg", cursor.getString(cursor.getColumnIndex("_display_name")));
            assertEquals(asset("red_square.jpg").length, cursor.getLong(cursor.getColumnIndex("_size")));
        }
        assertArrayEquals(asset("red_square.jpg"), readAll(this.resolver.openTypedAssetFileDescriptor(photo, "image/*", null).createInputStream()));

        Uri missing = Uri.parse(ASSETS + "missing.jpg");
        try (Cursor cursor = this.resolver.query(missing, null, null, null, null))
        {
            // A missing asset gives a cursor without the _size column rather than null or an
            // exception.
            assertEquals(-1, cursor.getColumnIndex("_size"));
        }
        try
        {
            this.resolver.openInputStream(missing);
            fail();
        }
        catch (FileNotFoundException e)
        {
            // The exact message is checked, so the provider must word its FileNotFoundException
            // this way.
            assertEquals("Unable to open file " + missing, e.getMessage());
        }
    }

    @Test
    public void fileProviderServesTheWallpaperFolder() throws IOException
    {
        File folder = new File(Environment.getExternalStorageDirectory(), "Pictures/Dragon Wallpaper");
        // mkdirs returning true also proves the folder did not exist before this test.
        assertTrue(folder.mkdirs());
        File file = new File(folder, "wallpaper.jpg");
        try (FileOutputStream out = new FileOutputStream(file))
        {
            out.write(asset("green_wide.jpg"));
        }
        // getUriForFile throws IllegalArgumentException unless the provider's path config covers
        // this folder, so reaching the next line already proves it is served.
        Uri uri = FileProvider.getUriForFile(this.activity, "com.mivorio.dev623844.app666927.fileprovider", file);
        assertEquals("content", uri.getScheme());
        assertArrayEquals(asset("green_wide.jpg"), read(uri.toString()));
    }

    /**
     * Media store for an app on legacy storage, which may index a file by its _data path;
     * Robolectric's own fake refuses such inserts.
     */
    public static final class LegacyMediaProvider extends ContentProvider
    {
        /**
         * Indexed paths in insert order; a path's id is its index plus one.
         */
        private final List<String> paths = new ArrayList<>();

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder)
        {
            // Each row holds one value, so callers are expected to project a single id column.
            MatrixCursor cursor = new MatrixCursor(projection);
            // Only the first selection argument is matched, as a path; a null or empty
            // selectionArgs throws.
            if (this.paths.contains(selectionArgs[0])) {
                // indexOf gives the first match, so a path inserted twice keeps its first id.
                cursor.addRow(new Object[] { this.paths.indexOf(selectionArgs[0]) + 1 });
            }
            return cursor;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values)
        {
            this.paths.add(values.getAsString("_data"));
            // The id equals the new list size, which is the same index plus one that query
            // reports.
            return ContentUris.withAppendedId(uri, this.paths.size());
        }

        @Override
        public boolean onCreate()
        {
            return true;
        }

        @Override
        public String getType(Uri uri)
        {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs)
        {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs)
        {
            return 0;
        }
    }

    /**
     * Photo index whose resources a test may replace once it runs.
     */
    public static final class EmptyEntryGallery extends Gallery102902
    {
        /**
         * Null until a test assigns it, and until then getResources falls back to the activity's
         * own.
         */
        Resources resources;

        @Override
        public Resources getResources()
        {
            return this.resources != null ? this.resources : super.getResources();
        }
    }

    private ContextMenuBuilder longPress(int position)
    {
        RecyclerView recycler = (RecyclerView)this.activity.findViewById(R.id.recycler);
        ContextMenuBuilder menu = new ContextMenuBuilder(this.activity);
        // Runs the child's context-menu creation into the fresh builder; getChildAt counts only
        // laid-out children, so the position must be on screen.
        recycler.getChildAt(position).createContextMenu(menu);
        return menu;
    }

    private Intent chooserTarget(String title)
    {
        // getNextStartedActivity removes the intent it returns, so each call sees the next started
        // activity.
        Intent chooser = shadowOf(this.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(title, chooser.getStringExtra(Intent.EXTRA_TITLE));
        // The chooser wraps the real intent as EXTRA_INTENT, and that inner intent is what is
        // returned.
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    private static String latestMessage()
    {
        AlertDialog dialog = (AlertDialog)ShadowDialog.getLatestDialog();
        return ((android.widget.TextView)dialog.findViewById(android.R.id.message)).getText().toString();
    }

    private static void clickLatestDialog(int button)
    {
        ((AlertDialog)ShadowDialog.getLatestDialog()).getButton(button).performClick();
        // Idling the main looper runs the work the click posted, such as a permission request.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static File picturesFolder()
    {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Dragon Wallpaper");
    }

    private byte[] asset(String name) throws IOException
    {
        // All test photos live in this asset folder, the same path the share URI exposes.
        return readAll(this.activity.getAssets().open("Gallery102902/gallery_0/" + name));
    }

    private byte[] read(String uri) throws IOException
    {
        return readAll(this.resolver.openInputStream(Uri.parse(uri)));
    }

    private static byte[] readAll(InputStream in) throws IOException
    {
        try (InputStream stream = in)
        {
            // readAllBytes needs Java 9 or later; try-with-resources closes the stream even when
            // the read fails.
            return stream.readAllBytes();
        }
    }
}
