package com.simple.database.utils;

import android.database.Cursor;

import java.io.Closeable;

import app.core.util.io.IoUtils;

/**
 * Closing the database code's streams and cursors; null is ignored and a failing close never throws.
 */
public class IOUtils {

    public static void closeSilently(Closeable closeable) {
        IoUtils.closeQuietly(closeable);
    }

    public static void closeCursor(Cursor cursor) {
        IoUtils.closeQuietly(cursor);
    }
}
