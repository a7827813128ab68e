/*
 * An activity shows bundled asset photos as a grid of thumbnails. Tapping a thumbnail opens a
 * detail screen, and a long press offers a menu to set the photo as wallpaper or to share it.
 * onCreate sizes the grid from the display and attaches PhotoAdapter, whose holders forward taps
 * to onItemClick and build the context menu; onContextItemSelected reads that menu's group and
 * item ids back as action and position. Setting a wallpaper first secures write storage
 * permission, with onRequestPermissionsResult resuming from selectedPosition. It then either
 * streams the asset straight to WallpaperManager, or copies it to the public Pictures folder,
 * resolves a media store URI and offers an ATTACH_DATA chooser. The wallpaperPending flag is
 * shared between those paths and WallpaperReceiver, which shows a confirmation toast when the
 * system broadcasts a wallpaper change.
 */
package com.mivorio.dev623844.app666927;

import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Gallery102902 extends MivorioActivity implements ItemClickCallback {
    /**
     * Read by the adapter's holders as well as the activity. It is computed once when the class
     * loads and is true unless DeviceFeatures.isRestricted() reports true. When false, the
     * wallpaper menu entry is never added and every wallpaper path returns at once.
     */
    private static boolean wallpaperEnabled;
    static {
        Gallery102902.wallpaperEnabled = !DeviceFeatures.isRestricted();
    }
    /**
     * True as initialised here. It gates whether the share entry is added and whether a share
     * choice is acted on. If both this flag and wallpaperEnabled are false, holders register no
     * context menu listener at all.
     */
    private static boolean shareEnabled;
    static {
        Gallery102902.shareEnabled = true;
    }
    /**
     * Shared by all instances; isOptionEnabled queries it with the key "none".
     */
    private static MivorioActivity.OptionHelper helper;
    static {
        Gallery102902.helper = new MivorioActivity.OptionHelper();
    }
    Gallery102902.PhotoAdapter adapter;
    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    /**
     * Set to 2 before a wallpaper request, so that the rationale dialog's listener asks with the
     * same code that onRequestPermissionsResult checks.
     */
    int permissionRequestCode;
    /**
     * Adapter position chosen from the context menu. It is kept so a wallpaper action can resume
     * after the asynchronous permission result.
     */
    private int selectedPosition;
    /**
     * -1 means not fetched yet; onCreate fills it from ContentIndexer only while it still holds
     * -1.
     */
    int startIndex;
    private int lastIndex;
    /**
     * Set true just before a wallpaper stream is handed to WallpaperManager. It is cleared on
     * failure or by WallpaperReceiver, so the success toast appears only for changes this activity
     * started.
     */
    private boolean wallpaperPending;
    /**
     * Created in the constructor, registered in onCreate and unregistered in onDestroy. The
     * pairing must stay, since unregistering a receiver that was never registered throws.
     */
    private final BroadcastReceiver wallpaperReceiver;
    /**
     * Thumbnail side in pixels and grid column count. Both are 0 until onCreate derives them from
     * the display.
     */
    private int columnWidth;
    private int spanCount;
    /**
     * 0 selects a linear list and 1, the value set here, a grid with spacing decoration. Any other
     * value falls back to a linear list without decoration.
     */
    private int layoutType;
    
    public Gallery102902()
    {
        super();
        this.startIndex = -1;
        this.lastIndex = -1;
        this.wallpaperPending = false;
        this.wallpaperReceiver = new Gallery102902.WallpaperReceiver();
        this.columnWidth = 0;
        this.spanCount = 0;
        this.layoutType = 1;
    }
    
    // Copies the photo asset into the public pictures folder and returns its file URI.
    private Uri exportToPictures(int position, boolean forWallpaper) {
        // The asset path is parsed as a URI so its last segment gives the file name. Example:
        // asset a.png with forWallpaper true becomes name "wallpaper" and extension ".png", so the
        // copy lands in the Pictures subfolder as wallpaper.png, or wallpaper1.png when that name
        // is taken. An empty asset path returns null without touching storage.
        String photoPath = this.getPhotoPath(position);
        File file = null;
        if (!"".equals(photoPath)) {
            Uri photoUri = Uri.parse(photoPath);
            if (photoUri != null) {
                String name = photoUri.getLastPathSegment();
                String extension = name.substring(name.lastIndexOf("."));
                if (forWallpaper) {
                    // For wallpapers the base name is replaced with "wallpaper", so repeated
                    // exports form one numbered series; the original extension is kept.
                    if (name != null && !"".equals(name)) {
                        extension = name.substring(name.lastIndexOf("."));
                        name = "wallpaper";
                    } else {
                        name = "wallpaper";
                        extension = ".jpg";
                    }
                } else if (name == null || "".equals(name)) {
                    name = "image";
                    extension = ".jpg";
                }
                File picturesDir;
                // getExternalStoragePublicDirectory exists from Froyo. Older devices build the
                // same Pictures path by hand.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    picturesDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Dragon Wallpaper");
                } else {
                    picturesDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Dragon Wallpaper");
                }
                if (!picturesDir.exists()) {
                    // The mkdirs result is not checked. If the folder cannot be created, opening
                    // the output file fails with an IOException, which is handled by the catch
                    // below.
                    picturesDir.mkdirs();
                }
                String path = picturesDir.getAbsolutePath();
                if (path != null) {
                    path = uniqueFileUri(path, name, extension);
                }
                Uri out;
                if (path != null) {
                    out = Uri.parse(path);
                    if (out != null) {
                        file = new File(out.getPath());
                    }
                } else {
                    out = null;
                }
                if (file != null) {
                    try {
                        copyStream(getResources().getAssets().openFd(photoPath), file);
                        Intent scanIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", out);
                        sendBroadcast(scanIntent);
                    } catch (IOException e) {
                        e.printStackTrace();
                        // A partial copy must not reach the media store or the wallpaper chooser.
                        file.delete();
                    }
                }
                return out;
            }
        }
        return null;
    }
    
    // Looks up the media store entry of the file, adding one if the file exists but is not indexed.
    private static Uri findMediaUri(Context context, File file) {
        // Matches on the _data column holding the absolute path. The first matching row's _id is
        // appended to the images content URI; for example, id 42 gives .../images/media/42. The
        // cursor is closed on both the hit and the miss path.
        String path = file.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] {"_id"}, "_data=? ", new String[] {path}, null);
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex("_id"));
            cursor.close();
            return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
        }
        if (cursor != null) {
            cursor.close();
        }
        if (file.exists()) {
            // The inserted row carries only the path, and the URI returned by insert becomes the
            // result. When the file does not exist, null is returned and launchSetAs gives up.
            ContentValues values = new ContentValues();
            values.put("_data", path);
            return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }
        return null;
    }
    
    // Appends a counter to the name until no file with that name exists.
    private static String uniqueFileUri(String directory, String name, String extension) {
        String s = name + extension;
        int i = 0;
        File candidate = new File(directory, s);
        while (candidate.exists()) {
            i++;
            s = name + i + extension;
            candidate = new File(directory, s);
        }
        return "file://" + directory + File.separator + s;
    }
    
    /**
     * Copies the asset's bytes into the file through buffered streams in 8 KB chunks, and closes
     * both streams in finally. FileOutputStream creates or truncates the file. Read and write
     * errors are logged and rethrown, so exportToPictures can delete the partial file.
     */
    private static void copyStream(AssetFileDescriptor descriptor, File file) throws IOException {
        byte[] data = new byte[8192];
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new BufferedInputStream(descriptor.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(file));
            int count;
            while ((count = in.read(data)) != -1) {
                out.write(data, 0, count);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }
    
    /**
     * Maps an adapter position to an asset path under the gallery folder, using the photo_files
     * array, which is a different array from the one the adapter counts. The position must be a
     * valid index here. An empty entry yields "", which every caller treats as no photo.
     */
    private String getPhotoPath(int position) {
        String[] photoFiles = getResources().getStringArray(R.array.Gallery102902_photo_files);
        if (!"".equals(photoFiles[position])) {
            return "Gallery102902/gallery_0/" + photoFiles[position];
        }
        return "";
    }
    
    private void setAsWallpaper(int position) {
        if (wallpaperEnabled) {
            // Below Gingerbread without attach-data support, the asset is written straight to the
            // wallpaper. Otherwise the user picks a target through ATTACH_DATA.
            if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) && !WallpaperCompat.supportsAttachData()) {
                String photoPath = this.getPhotoPath(position);
                if (!"".equals(photoPath)) {
                    try {
                        // The flag is raised before setStream so a WALLPAPER_CHANGED broadcast
                        // caused by it finds wallpaperPending true. An IOException lowers the flag
                        // again and shows a failure toast instead.
                        this.wallpaperPending = true;
                        AssetManager assets = this.getResources().getAssets();
                        InputStream stream = assets.open(photoPath);
                        WallpaperManager.getInstance(this).setStream(stream);
                        stream.close();
                    } catch(IOException ignored) {
                        this.wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            } else {
                this.launchSetAs(position);
            }
        }
    }

    /**
     * Tries three routes in order: an ATTACH_DATA chooser for the exported copy, then the system
     * wallpaper picker if no activity takes the chooser, then writing the asset directly through
     * WallpaperManager. It returns early when the photo path is empty or no media store URI is
     * found.
     */
    private void launchSetAs(int position) {
        if (wallpaperEnabled) {
            String photoPath = getPhotoPath(position);

            if ("".equals(photoPath)) {
                return;
            }

            // wallpaperEnabled is true here because of the guard above, so the export uses the
            // "wallpaper" base name.
            Uri uri = this.exportToPictures(position, wallpaperEnabled);
            Uri mediaUri = findMediaUri(this, new File(uri.getPath()));
            if (mediaUri == null) {
                return;
            }
            Intent intent = new Intent("android.intent.action.ATTACH_DATA");
            intent.setDataAndType(mediaUri, "image/*");
            intent.putExtra("mimeType", "image/*");

            // Lets the chosen app open the media URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            String intentTitle = getString(R.string.set_as_chooser_title);
            Intent chooser = Intent.createChooser(intent, intentTitle);
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            try {
                this.startActivity(chooser);
            } catch (ActivityNotFoundException e) {
                // Reached when no activity handles the chooser; WallpaperCompat decides whether a
                // picker exists and opens it.
                if (WallpaperCompat.hasWallpaperPicker()) {
                    WallpaperCompat.openWallpaperPicker(this);
                    return;
                }
                try {
                    if ("".equals(photoPath)) {
                        return;
                    }
                    try {
                        // Follows the same pending-flag steps as setAsWallpaper: the flag is
                        // raised before setStream and lowered with a failure toast on IOException.
                        // A NullPointerException in this fallback is swallowed silently.
                        this.wallpaperPending = true;
                        InputStream inputStream = getResources().getAssets().open(photoPath);
                        WallpaperManager.getInstance(this).setStream(inputStream);
                        inputStream.close();
                    } catch (IOException ioEx) {
                        this.wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                } catch (NullPointerException ignored) {
                }
            }
        }
    }

    @Override
    public final void onItemClick(int position) {
        try {
            // The detail activity class is resolved by name at run time, so if that class is
            // missing the tap does nothing. The position travels as the "index_position" extra,
            // and ActivityStarter performs the start.
            Class contentClass = Class.forName("com.mivorio.dev623844.app666927.Gallery102902_Content");
            Intent intent = new Intent(this, contentClass);
            // An existing detail screen is reused instead of stacking another.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("index_position", position);
            ActivityStarter.start(this, intent);
        } catch(ClassNotFoundException ignored) {
        }
    }
    
    @Override
    protected final boolean isRootActivity() {
        // Reports to the base class that this screen is not a root activity.
        return false;
    }
    
    @Override
    public final String[] getActivityClasses() {
        return this.getResources().getStringArray(R.array.activity_000_classes);
    }
    
    @Override
    protected final String getActivityType() {
        return "Photo Index";
    }
    
    @Override
    protected final String getActivityTitle() {
        return this.getString(R.string.Gallery102902_activity_title);
    }
    
    @Override
    protected final boolean isOptionEnabled() {
        return helper.isEnabled(this, "none");
    }
    
    @Override
    protected final void setupContentView() {
        this.setContentView(R.layout.photo_index_main);
    }

    @Override
    public final void refreshAds() {
        // After the base refresh, ads are set up again against the contentAdLayout view, as
        // onCreate also does at its end.
        super.refreshAds();
        AdManager.setupAds(this, this.findViewById(R.id.contentAdLayout));
    }
    
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
    
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // ThumbnailHolder sets the item id to the adapter position and the group id to the action:
        // 1 for wallpaper, 3 for share. An id of -1, which getAdapterPosition gives for a holder
        // without a position, goes to the base class. Handled groups return true even when nothing
        // was done, and group 2 is consumed with no action.
        int itemId = item.getItemId();
        if (itemId != -1) {
            switch (item.getGroupId()) {
                case 1:
                    if (wallpaperEnabled) {
                        // The code and position are stored before any prompt, because a grant
                        // arrives later in onRequestPermissionsResult, which reads
                        // selectedPosition.
                        this.permissionRequestCode = 2;
                        this.selectedPosition = itemId;
                        // Without the permission, writing to storage is not allowed yet. Exporting
                        // the wallpaper copy needs it.
                        if (ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                                String message = this.getString(R.string.file_save_permission_request);
                                // The same listener serves both dialog buttons. Only the positive
                                // button starts the permission request.
                                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                                    @Override
                                    public final void onClick(DialogInterface dialog, int which) {
                                        if (which == DialogInterface.BUTTON_POSITIVE) {
                                            String[] perms = new String[] {"android.permission.WRITE_EXTERNAL_STORAGE"};
                                            ActivityCompat.requestPermissions(Gallery102902.this, perms, Gallery102902.this.permissionRequestCode);
                                        }
                                    }
                                };
                                new AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).create().show();
                                break;
                            }
                            // When there is no rationale to show, permission is requested directly
                            // with the same code 2.
                            String[] perms = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"};
                            ActivityCompat.requestPermissions(this, perms, 2);
                            break;
                        }
                        // Permission is already held, so the wallpaper is set at once.
                        this.setAsWallpaper(this.selectedPosition);
                    }
                    break;
                case 2:
                    break;
                case 3:
                    if (shareEnabled) {
                        Intent shareIntent = null;
                        // The shared stream is a content URI made of the provider authority plus
                        // the asset path, so the receiving app reads the photo through that
                        // provider. The type is always image/jpeg, whatever the extension. If the
                        // photo path is empty, no chooser starts.
                        Intent sendIntent = new Intent("android.intent.action.SEND");
                        sendIntent.setType("image/jpeg");
                        String photoPath = this.getPhotoPath(itemId);
                        if (!"".equals(photoPath)) {
                            sendIntent.putExtra("android.intent.extra.STREAM", Uri.parse("content://com.mivorio.dev623844.app666927.provider.FileAssetProvider/" + photoPath));
                            CharSequence title = this.getString(R.string.share_using);
                            shareIntent = Intent.createChooser(sendIntent, title);
                        }
                        if (shareIntent != null) {
                            startActivity(shareIntent);
                        }
                    }
                    break;
                default:
                    return super.onContextItemSelected(item);
            }
            return true;
        }
        return super.onContextItemSelected(item);
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The wallpaper-change receiver is registered for the whole lifetime of the activity,
        // matching the unregister call in onDestroy.
        IntentFilter filter = new IntentFilter("android.intent.action.WALLPAPER_CHANGED");
        registerReceiver(wallpaperReceiver, filter);
        if (startIndex == -1) {
            this.startIndex = ContentIndexer.getIndex(this);
        }
        this.initViews();
        this.recyclerView = this.findViewById(R.id.recycler);
        if (this.recyclerView != null) {
            WindowManager windowManager = (WindowManager) this.getSystemService("window");
            Display defaultDisplay = windowManager.getDefaultDisplay();
            int width = defaultDisplay.getWidth();
            // The side starts as a third of the shorter display dimension. The column count rounds
            // up so that columns fill the width, and the side is then recomputed to divide the
            // width evenly. Example 1920x1080: min(640,360)=360; 1920/360=5, but 5 < 5.33, so 6
            // columns and a side of 1920/6=320. For 1080x1920 the side is 360 with exactly 3
            // columns.
            int widthThird = width / 3;
            int heightThird = defaultDisplay.getHeight() / 3;
            this.columnWidth = Math.min(widthThird, heightThird);
            this.spanCount = defaultDisplay.getWidth() / this.columnWidth;
            if (this.spanCount < (double) defaultDisplay.getWidth() / this.columnWidth) {
                this.spanCount += 1;
            }
            this.columnWidth = defaultDisplay.getWidth() / this.spanCount;
            this.recyclerView.setHasFixedSize(true);
            switch (this.layoutType) {
                case 0:
                    this.layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    this.layoutManager = new GridLayoutManager(this, this.spanCount);
                    break;
                default:
                    this.layoutManager = new LinearLayoutManager(this);
            }
            this.recyclerView.setLayoutManager(this.layoutManager);
            // The adapter gets the computed column width as its square thumbnail size, and this
            // activity as its click callback.
            this.adapter = new Gallery102902.PhotoAdapter(this, this.columnWidth, this);
            if (this.layoutType == 1) {
                // Only the grid layout gets the spacing decoration, with a value of 4f.
                RecyclerView.ItemDecoration decoration = new GridSpacingDecoration(this, 4f);
                this.recyclerView.addItemDecoration(decoration);
            }
            this.recyclerView.setAdapter(this.adapter);
        }
        AdManager.setupAds(this, this.findViewById(R.id.contentAdLayout));
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy and mirrors the registration in onCreate.
        unregisterReceiver(this.wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }
    
    @Override
    public void onPause() {
        super.onPause();
    }
    
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Code 2 is the wallpaper request from onContextItemSelected. An empty result, as from a
        // cancelled request, or a denial drops the action; a grant resumes setAsWallpaper with the
        // position saved before the prompt. Other codes go to the base class.
        if (requestCode == 2) {
            if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                return;
            }

            this.setAsWallpaper(this.selectedPosition);
            return;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
    
    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }
    
    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * The item count comes from the photo_index_files array. Each entry, prefixed with the same
     * asset folder as getPhotoPath, names that position's thumbnail image. Every holder it creates
     * receives the thumbnail size and the click callback.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter {
        private ImageCache imageCache;
        int fileListRes;
        private final LayoutInflater inflater;
        Resources resources;
        String[] photoFiles;
        private int thumbnailSize;
        private ItemClickCallback listener;
        
        public PhotoAdapter(Context context, int thumbnailSize, ItemClickCallback listener) {
            this.imageCache = null;
            this.fileListRes = R.array.Gallery102902_photo_index_files;
            this.inflater = LayoutInflater.from(context);
            // Assigned null above and replaced here by the ImageCache instance obtained for the
            // context.
            this.imageCache = ImageCache.getInstance(context);
            this.resources = context.getResources();
            this.photoFiles = this.resources.getStringArray(this.fileListRes);
            this.thumbnailSize = thumbnailSize;
            this.listener = listener;
        }

        @Override
        final public int getItemCount() {
            return this.photoFiles.length;
        }

        @Override
        final public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            // The path is stored as the ImageView tag before the cache lookup. If the cache
            // returns a drawable at once, it is shown and the tag is cleared. Otherwise the tag
            // keeps the path, and the ThumbnailTask built for this view and path is left with the
            // cache.
            Gallery102902.PhotoAdapter.ThumbnailHolder holder = (Gallery102902.PhotoAdapter.ThumbnailHolder)viewHolder;
            if(holder != null && holder.thumbnail != null) {
                String path = "Gallery102902/gallery_0/" + this.photoFiles[position];
                ThumbnailTask task = new ThumbnailTask(holder.thumbnail, path);
                holder.thumbnail.setTag(path);
                BitmapDrawable drawable = this.imageCache.getDrawable(path, task);
                if (drawable != null) {
                    holder.thumbnail.setImageDrawable(drawable);
                    holder.thumbnail.setTag(null);
                }
            }
        }
        
        @Override
        final public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
            return new Gallery102902.PhotoAdapter.ThumbnailHolder(view, this.thumbnailSize, this.listener);
        }
        
        /**
         * One grid cell. It forwards taps to the callback and fills the long-press menu, using the
         * adapter position as the menu item id so the activity can map a choice back to a photo.
         */
        public final static class ThumbnailHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
            ImageView thumbnail;
            private ItemClickCallback listener;
            
            public ThumbnailHolder(View view, int thumbSize, ItemClickCallback listener) {
                super(view);
                this.thumbnail = null;
                this.listener = listener;

                view.setOnClickListener(this);
                // The context menu listener is attached only when wallpaper or share is enabled,
                // so with both off a long press opens no menu.
                if (Gallery102902.wallpaperEnabled || Gallery102902.shareEnabled) {
                    view.setOnCreateContextMenuListener(this);
                }

                this.thumbnail = view.findViewById(R.id.thumbnail);
                if (this.thumbnail != null) {
                    // The thumbnail is forced to a thumbSize square using LinearLayout parameters.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(thumbSize, thumbSize);
                    this.thumbnail.setLayoutParams(params);
                }
            }

            @Override
            final public void onClick(View view) {
                if (this.listener != null) {
                    // getAdapterPosition can return -1 while the adapter is updating, and that
                    // value is forwarded unchanged.
                    int i = this.getAdapterPosition();
                    this.listener.onItemClick(i);
                }
            }

            @Override
            final public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
                // Group 1 marks wallpaper and group 3 marks share. onContextItemSelected switches
                // on these group ids and reads the position back from the item id.
                int i = this.getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (Gallery102902.wallpaperEnabled) {
                    menu.add(1, i, 0, R.string.photo_context_menu_wallpaper);
                }

                if (Gallery102902.shareEnabled) {
                    menu.add(3, i, 0, R.string.photo_context_menu_share);
                }
            }
        }
    }

    /**
     * Inner class that reads and writes the activity's wallpaperPending. Any WALLPAPER_CHANGED
     * broadcast while the flag is set counts as success: it shows the toast and clears the flag,
     * so later changes made by other apps produce no toast.
     */
    final class WallpaperReceiver extends BroadcastReceiver {
        private WallpaperReceiver() {
        }
        
        @Override
        public final void onReceive(Context context, Intent intent) {
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }
}
