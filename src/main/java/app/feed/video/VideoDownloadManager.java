/*
 * Keeps one video play record at a time for analytics in a process-wide singleton. startRecord
 * stores the feed ids, position label and player start time. finishRecord fills in the end reason,
 * end time, duration and refresh id, logs the play time and drops the record. stopRecord only
 * clears the payload, so a later finishRecord then logs nothing.
 */
package app.feed.video;

import com.belvalin.library.video.DogPlayerView;
import com.syvano.Feed;

import app.analytics2.AnalyticsEvents;
import app.analytics2.PlayRecord;

public class VideoDownloadManager {

  /**
   * volatile makes the double-checked locking in getInstance publish a fully built instance.
   */
  public volatile static VideoDownloadManager instance;
  public PlayRecord downloadRecord;

  public static VideoDownloadManager getInstance() {
    if (instance == null) {
      synchronized (VideoDownloadManager.class) {
        if (instance == null) {
          instance = new VideoDownloadManager();
        }
      }
    }
    return instance;
  }

  public void stopRecord() {
    if (downloadRecord != null) {
      downloadRecord.clearPayload();
    }
  }

  public void finishRecord(Feed feed, String quit) {
    if (downloadRecord != null) {
      // The payload is the player view; after stopRecord it is null and nothing is logged.
      if (downloadRecord.payload != null) {
        DogPlayerView view = (DogPlayerView) downloadRecord.payload;
        PlayRecord record = downloadRecord;
        record.endReason = quit;
        record.endTime = view.getCurrentPosition();
        record.totalTime = view.getDuration();
        record.refreshId = feed.refreshId;
        record.finish();
        AnalyticsEvents.logVideoPlayTime(record);
        record.clearPayload();
        downloadRecord = null;
      }
    }
  }

  public void startRecord(Feed feed, DogPlayerView target, String pos) {
    downloadRecord = new PlayRecord(feed.feedId, target);
    downloadRecord.feedSeqId = feed.seqId;
    downloadRecord.pos = pos;
    downloadRecord.startTime = target.getCurrentPosition();
  }
}
