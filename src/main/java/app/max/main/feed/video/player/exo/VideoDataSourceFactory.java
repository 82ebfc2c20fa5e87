package app.max.main.feed.video.player.exo;

import android.content.Context;

import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSource;
import com.google.android.exoplayer2.upstream.cache.CacheDataSource;
import video.cache.VideoCacheHolder;

/**
 * Reads feed videos through the video cache, files up to the given size being kept in it.
 */
public class VideoDataSourceFactory implements DataSource.Factory {

    public final Context context;
    public final long maxFileSize;

    public VideoDataSourceFactory(Context context, long maxFileSize) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.maxFileSize = maxFileSize;
    }

    @Override
    public DataSource createDataSource() {
        return new CacheDataSource(VideoCacheHolder.cache, new DefaultDataSource(context, "ShareMax"), maxFileSize);
    }
}
