/*
 * Scans the device's external audio store on a background thread and hands the matching tracks,
 * newest first, to the attached view on the main thread.
 */
package app.chat.scan;

import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.brivotec.chat.music.mix.Music;
import com.brivotec.chat.music.scanner.ScannerMvpView;
import com.simple.mvp.SafePresenter;

import java.util.ArrayList;

public class MusicScanPresenter extends SafePresenter<ScannerMvpView> {
    public Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void detach() {
        super.detach();
        // Drops a scan result that was posted but not yet delivered when the presenter detaches.
        this.handler.removeCallbacksAndMessages(null);
    }

    public void scanLocalMusic() {
        new Thread(this::queryAudioFiles).start();
    }

    public final void queryAudioFiles() {
        Cursor query = getContext().getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[]{"_display_name", "_data", "duration", "artist"}, (String) null, (String[]) null, "date_added DESC");
        ArrayList arrayList = new ArrayList();
        if (query != null) {
            while (query.moveToNext()) {
                String string = query.getString(query.getColumnIndex("_display_name"));
                String string2 = query.getString(query.getColumnIndex("duration"));
                // Keeps rows whose display name ends in lowercase ".mp3" and whose duration is not
                // exactly "0": "a.MP3" is skipped, and a null duration passes.
                if (!"0".equals(string2) && !TextUtils.isEmpty(string) && string.endsWith(".mp3")) {
                    Music music = new Music();
                    music.setPath(query.getString(query.getColumnIndex("_data")));
                    music.setDuration(string2);
                    music.setAuthor(query.getString(query.getColumnIndex("artist")));
                    music.setName(string);
                    arrayList.add(music);
                }
            }
            query.close();
        }
        // The list is posted even when the query returns null, so the view then receives an empty
        // list.
        this.handler.post(new Runnable() {
            public void run() {
                getView().onScanSuccess(arrayList);
            }
        });
    }
}
