// Stand-in for ExoPlayer's DataSource (the video player is a plain stand-in, see e.q.b.d.v): opens the bytes of a
// media uri as a stream.
package e.q.b.d.g0;

import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

public interface DataSource {

    InputStream open(Uri uri) throws IOException;

    interface Factory {
        DataSource createDataSource();
    }
}
