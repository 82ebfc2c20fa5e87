// Stand-in for ExoPlayer's DefaultDataSource: http(s) uris through HttpDataSource, files and content uris through the
// content resolver.
package com.google.android.exoplayer2.upstream;

import android.content.Context;
import android.net.Uri;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class DefaultDataSource implements DataSource {

    public final Context context;
    public final HttpDataSource httpDataSource;

    public DefaultDataSource(Context context, String userAgent) {
        this.context = context;
        this.httpDataSource = new HttpDataSource(userAgent);
    }

    @Override
    public InputStream open(Uri uri) throws IOException {
        String scheme = uri.getScheme();
        if ("http".equals(scheme) || "https".equals(scheme)) {
            return httpDataSource.open(uri);
        }
        if (scheme == null) {
            uri = Uri.fromFile(new java.io.File(uri.toString()));
        }
        // In this stub every scheme other than http(s) goes to the content resolver, whereas
        // ExoPlayer's DefaultDataSource has its own readers for asset, data and raw resource uris.
        InputStream in = context.getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new FileNotFoundException(uri.toString());
        }
        return in;
    }
}
