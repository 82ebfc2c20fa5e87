// Stand-in for ExoPlayer's DataSource (the video player is a plain stand-in, see SimpleExoPlayer): opens the bytes
// of a media uri as a stream.
package com.google.android.exoplayer2.upstream;

import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

public interface DataSource {

    InputStream open(Uri uri) throws IOException;

    interface Factory {
        DataSource createDataSource();
    }
}
