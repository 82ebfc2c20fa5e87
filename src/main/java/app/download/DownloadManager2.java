package app.download;

import android.content.Context;

import e.s.a.r_2;

/**
 * Sets up the file downloader (e.s.a.r_2) that the feed and audio downloads use, with the
 * application context.
 */
public class DownloadManager2 {

    public static Context context;

    public static void init(Context context) {
        DownloadManager2.context = context.getApplicationContext();
        r_2.d();
    }
}
