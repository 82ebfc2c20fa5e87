/*
 * Holds one playback's measurements for logVideoPlayTime; the constructor stamps the creation
 * time, and finish derives the elapsed time and the watched fraction.
 */
package app.analytics2;

public class PlayRecord {
    public String id;
    public String pos;
    public Object payload;
    public long createdAt;
    public long totalTime;
    public long timeMs;
    public long startTime;
    public long endTime;
    public float percent;
    public String endReason;
    public long feedSeqId;
    public String refreshId;

    public PlayRecord(String id, Object payload) {
        this.id = id;
        this.payload = payload;
        createdAt = System.currentTimeMillis();
    }

    public void clearPayload() {
        this.payload = null;
    }

    public void finish() {
        timeMs = System.currentTimeMillis() - createdAt;
        // A totalTime of zero leaves percent unchanged; for example, start 2000, end 7000 and
        // total 10000 give 0.5.
        if (this.totalTime != 0) {
            percent = 1.0f * (endTime - startTime) / totalTime;
        }
    }
}
