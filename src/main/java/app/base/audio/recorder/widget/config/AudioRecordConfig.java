package app.base.audio.recorder.widget.config;

/**
 * The shortest and longest recording, in seconds, that the record layout allows.
 */
public class AudioRecordConfig {
    public static final AudioRecordConfig INSTANCE = new AudioRecordConfig();

    public int minTime = 1;
    public int maxTime = 60;

    public static AudioRecordConfig getInstance() {
        return INSTANCE;
    }

    public int getMinTime() {
        return minTime;
    }

    public int getMaxTime() {
        return maxTime;
    }
}
