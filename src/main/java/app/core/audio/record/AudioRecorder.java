/*
 * Runs one AAC recording at a time on a background thread and manages its output file. startRecord
 * creates a timestamped file under the directory set up by the base class and starts an AacEncoder
 * thread. stopRecord interrupts that thread, waits for it and reports the file path, while
 * cancelRecord interrupts it and deletes the file. The nested config holds the encoder settings
 * and builds recorders.
 */
package app.core.audio.record;

import android.content.Context;

import androidx.annotation.NonNull;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class AudioRecorder extends BaseAudioRecorder {
    public Thread recordThread;
    public File outputFile;
    public AudioRecorderConfig config;

    public AudioRecorder(Context context, AudioRecorderConfig config) {
        super(context);
        this.config = config;
    }

    @Override
    public void cancelRecord() {
        if (recordThread != null) {
            recordThread.interrupt();
            recordThread = null;
        }

        //清除录制文件
        if (outputFile != null && outputFile.exists()) {
            // outputFile is reset, so a stopRecord afterwards reports no path.
            outputFile.delete();
            outputFile = null;
        }
    }

    public final OutputStream createOutputStream() {
        //create file
        long timestamp = System.currentTimeMillis();
        // Needs mFileRoot from the base startRecord; an example name is acme_audio_record_
        // followed by the current millis and .aac.
        outputFile = new File(mFileRoot, FILE_NAME + "_" + timestamp + ".aac");

        try {
            return new FileOutputStream(outputFile);
        } catch (FileNotFoundException e) {
            throw new RuntimeException("could not build OutputStream from file:" + outputFile.getName(), e);
        }
    }


    @Override
    public void startRecord() {
        super.startRecord();
        OutputStream out = null;
        try {
            // A thread left from an earlier start is interrupted but not joined before the new
            // file replaces outputFile.
            if (recordThread != null) {
                recordThread.interrupt();
                recordThread = null;
            }
            // The output file is created before the encoder. If the encoder constructor throws,
            // the error is printed, the stream is closed and the new file is discarded.
            out = createOutputStream();
            // The AacEncoder constructor starts recording on the calling thread; only the encode
            // loop runs on the new thread.
            recordThread = new Thread(new AacEncoder(out, config));
            recordThread.start();
        } catch (Exception e) {
            e.printStackTrace();
            recordThread = null;
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
            if (outputFile != null) {
                outputFile.delete();
                outputFile = null;
            }
        }
    }

    @Override
    public void stopRecord(OnRecordFinishListener listener) {
        Thread thread = recordThread;
        if (thread != null) {
            thread.interrupt();
            recordThread = null;
            try {
                // Joining waits until the encoder has sent end of stream, drained and closed the
                // file; an interrupt during the wait is restored on the caller.
                thread.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }

        // The path is reported after the encoder thread has finished and closed the stream.
        if (listener != null && outputFile != null) {
            listener.onFinish(outputFile.getPath());
        }
    }


    /**
     * Defaults are 44100 Hz mono at 64*1024 = 65536 bit/s; sampleRateIndex has to match
     * sampleRate, since it goes into every ADTS header.
     */
    public static class AudioRecorderConfig {
        //sample rate, 44100HZ
        public int sampleRate = 44100;

        //ADTS sampling frequency index (4 = 44100HZ)
        public int sampleRateIndex = 4;

        //channel count
        public int channelCount = 1;

        //desired bit rate for output
        public int bitRate = 64 * 1024;

        public Context appContext;

        public AudioRecorderConfig(@NonNull Context context) {
            this.appContext = context.getApplicationContext();
        }

        public AudioRecorder build() {
            return new AudioRecorder(appContext, this);
        }
    }
}
