/*
 * A read-only content provider that serves files from the app's assets. The URI path without its
 * leading slash is the asset name. Both open methods return an asset file descriptor for it or
 * throw FileNotFoundException with a localized message. query returns one row with name, size when
 * known, MIME type and data columns. Every entry is reported as image/jpeg, and insert, update and
 * delete change nothing.
 */
package com.mivorio.dev623844.app666927;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;

import java.io.FileNotFoundException;
import java.io.IOException;

public class FileAssetProvider
        extends ContentProvider
{
    /**
     * Set in onCreate, which runs before the provider serves any other call.
     */
    private AssetManager assetManager;

    private static String buildErrorMessage(Uri uri)
    {
        return MivorioApplication.getInstance().getString(R.string.unable_to_open_file, uri);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs)
    {
        return 0;
    }

    @Override
    public String getType(Uri uri)
    {
        // Same type for every URI, matching what query reports.
        return "image/jpeg";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values)
    {
        return null;
    }

    @Override
    public boolean onCreate()
    {
        this.assetManager = getContext().getAssets();
        return true;
    }

    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode)
            throws FileNotFoundException
    {
        String path = uri.getPath();
        if (path == null || path.isEmpty()) {
            throw new FileNotFoundException(buildErrorMessage(uri));
        }
        // Drops the leading '/', so "/img/a.jpg" becomes the asset path "img/a.jpg".
        path = path.substring(1);
        try
        {
            // openFd works only for assets stored uncompressed; for others it throws an
            // IOException, which is reported as file not found.
            return this.assetManager.openFd(path);
        }
        catch (IOException e)
        {
            throw new FileNotFoundException(buildErrorMessage(uri));
        }
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode)
    {
        // The overridden open methods read descriptors directly and do not go through this one.
        return null;
    }

    @Override
    public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter, Bundle opts)
            throws FileNotFoundException
    {
        // Resolves the asset as openAssetFile does; the MIME filter and options are not consulted.
        String path = uri.getPath();
        if (path == null || path.isEmpty()) {
            throw new FileNotFoundException(buildErrorMessage(uri));
        }
        path = path.substring(1);
        try
        {
            return this.assetManager.openFd(path);
        }
        catch (IOException e)
        {
            throw new FileNotFoundException(buildErrorMessage(uri));
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder)
    {
        String path = uri.getPath();
        // A length of 0 marks an unknown size: no path, a failed open or a zero-length asset.
        long length = 0L;
        if (path != null && !path.isEmpty())
        {
            try
            {
                AssetFileDescriptor descriptor = this.assetManager.openFd(path.substring(1));
                if (descriptor != null)
                {
                    length = descriptor.getLength();
                    try
                    {
                        // Only the length is needed, so the descriptor is closed at once and a
                        // close failure is ignored.
                        descriptor.close();
                    }
                    catch (IOException e) {}
                }
            }
            catch (IOException e)
            {
                length = 0L;
            }
        }
        // The size column is only reported when the asset length is known.
        String[] columns = length == 0L
                ? new String[] { "_display_name", "mime_type", "_data" }
                : new String[] { "_display_name", "_size", "mime_type", "_data" };
        MatrixCursor cursor = new MatrixCursor(columns);
        // Name and data both hold the last path segment, so "/img/a.jpg" yields "a.jpg".
        cursor.addRow(length == 0L
                ? new Object[] { uri.getLastPathSegment(), "image/jpeg", uri.getLastPathSegment() }
                : new Object[] { uri.getLastPathSegment(), Long.valueOf(length), "image/jpeg", uri.getLastPathSegment() });
        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs)
    {
        return 0;
    }
}
