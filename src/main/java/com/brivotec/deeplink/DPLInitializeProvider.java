/*
 * Runs SavedDeeplinkStore's init with the provider's Context when Android creates the provider,
 * which the platform does during app startup before Application.onCreate. The data methods return
 * null or 0, so the provider serves no rows and accepts no writes.
 */
package com.brivotec.deeplink;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.deeplink2.SavedDeeplinkStore;

public class DPLInitializeProvider extends ContentProvider {
    @Override
    public boolean onCreate() {
        // getContext() is available here because the platform attaches the provider to its context
        // before calling onCreate.
        SavedDeeplinkStore.getInstance().init(this.getContext());
        return false;
    }

    @Nullable
    @Override
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues contentValues) {
        return null;
    }

    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, @Nullable String[] strings, @Nullable String s, @Nullable String[] strings1, @Nullable String s1) {
        return null;
    }

    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues contentValues, @Nullable String s, @Nullable String[] strings) {
        return 0;
    }

    @Override
    public int delete(@NonNull Uri uri, @Nullable String s, @Nullable String[] strings) {
        return 0;
    }

    @Nullable
    @Override
    public String getType(@NonNull Uri uri) {
        return null;
    }
}
