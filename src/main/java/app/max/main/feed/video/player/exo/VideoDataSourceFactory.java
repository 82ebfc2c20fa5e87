package app.max.main.feed.video.player.exo;

import android.content.Context;

import e.q.b.d.g0.DataSource;
import e.q.b.d.g0.DefaultDataSource;
import e.q.b.d.g0.u.CacheDataSource;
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
