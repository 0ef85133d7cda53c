/*
 * Answers media-store requests in tests. call always returns the fixed PICKED URI. query always
 * returns one row whose DATA column is pickedFile's path, or null when pickedFile is unset. Writes
 * change nothing.
 */
package com.cyvotia.app369810.messagepostage;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.File;

/**
 * The device's media store, the host's part: it files the camera's pictures and tells the file of
 * a picture picked from the gallery.
 */
public class DeviceMediaStore extends ContentProvider {
    /**
     * Returned by call and placed by tests in the gallery result's data.
     */
    static final Uri PICKED = Uri.parse("content://media/external/images/media/1");
    /**
     * Static so a test can set it before a pick; null models an item with no file on the device.
     */
    static File pickedFile;

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        Bundle out = new Bundle();
        out.putParcelable("out", PICKED);
        return out;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.Images.Media.DATA});
        cursor.addRow(new Object[] {pickedFile == null ? null : pickedFile.getPath()});
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        // Every URI reports the PNG type.
        return "image/png";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
