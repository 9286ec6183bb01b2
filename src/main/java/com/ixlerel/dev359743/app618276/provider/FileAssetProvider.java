/*
 * Exposes the package's assets through content URIs whose path, minus its leading slash, is the
 * asset path. Reads go through openAssetFile, which the content resolver's openInputStream uses;
 * query reports the display name and size, and getType gives the MIME type from the file
 * extension. Every write operation is a no-op, so the provider only serves reads.
 */
package com.ixlerel.dev359743.app618276.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.webkit.MimeTypeMap;

import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Serves the app's assets read-only to the apps it shares with:
 * content://com.ixlerel.dev359743.app618276.provider.FileAssetProvider/<asset path>.
 */
public class FileAssetProvider extends ContentProvider {

    @Override
    public boolean onCreate() {
        return true;
    }

    private static String assetPath(Uri uri) {
        // getPath starts with a slash, so /gallery/a.png becomes gallery/a.png, which is the form
        // AssetManager expects.
        return uri.getPath().substring(1);
    }

    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
        try {
            // The mode is ignored, and every request is served from the read-only asset
            // descriptor.
            return getContext().getAssets().openFd(assetPath(uri));
        } catch (IOException e) {
            // Any IOException, including an asset that cannot be opened as a descriptor, becomes
            // FileNotFoundException, the type that openInputStream callers expect for a missing
            // file.
            throw new FileNotFoundException(uri + ": " + e.getMessage());
        }
    }

    @Override
    public String getType(Uri uri) {
        String ext = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
        // Lowercasing lets .PNG match png; an unknown or missing extension yields a null type.
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext.toLowerCase());
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        AssetFileDescriptor afd;
        try {
            // Opening the file both proves that it exists and gives its length; a missing asset
            // makes query return null rather than an empty cursor.
            afd = openAssetFile(uri, "r");
            afd.close();
        } catch (IOException e) {
            return null;
        }
        MatrixCursor cursor = new MatrixCursor(new String[]{OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE});
        // The projection is ignored, and the answer is always one row with the name and size
        // columns.
        cursor.addRow(new Object[]{uri.getLastPathSegment(), afd.getLength()});
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }
}
