// Part of the stand-in for the audio effect engine module (not in the first commit): records the
// microphone (16 kHz, mono, 16 bit) into a WAV file in the app's cache, through the platform's
// AudioRecord, paced to the format's byte rate as a device's microphone gives its samples.
package com.brivotec.audio.effect.recoder;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public class WavAudioRecorder {
    public static final int SAMPLE_RATE = 16000;

    public interface OnRecordFinishListener {
        void onFinish(String filePath);
    }

    public final Context context;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public volatile boolean recording;
    public Thread thread;
    public File file;

    public WavAudioRecorder(Context context) {
        this.context = context;
    }

    public void startRecord() {
        if (recording) {
            return;
        }
        file = new File(context.getCacheDir(), "record_" + System.currentTimeMillis() + ".wav");
        recording = true;
        final File target = file;
        thread = new Thread(() -> record(target));
        thread.start();
    }

    public final void record(File target) {
        int size = Math.max(AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT), 2048);
        AudioRecord audioRecord = null;
        try (RandomAccessFile out = new RandomAccessFile(target, "rw")) {
            out.setLength(0);
            out.write(new byte[44]);
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
                    AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, size);
            audioRecord.startRecording();
            byte[] buffer = new byte[size];
            int dataLength = 0;
            long start = System.currentTimeMillis();
            while (recording) {
                int n = audioRecord.read(buffer, 0, buffer.length);
                if (n < 0) {
                    break;
                }
                // As a device records: a read gives its samples once they are spoken, no faster than the
                // format's byte rate, and a stop keeps only what was spoken until then.
                long due = start + (dataLength + n) * 1000L / (SAMPLE_RATE * 2);
                while (recording && System.currentTimeMillis() < due) {
                    Thread.sleep(Math.min(20, due - System.currentTimeMillis() + 1));
                }
                long spoken = (System.currentTimeMillis() - start) * SAMPLE_RATE * 2 / 1000 - dataLength;
                n = (int) Math.min(n, Math.max(0, spoken) & ~1L);
                if (n > 0) {
                    out.write(buffer, 0, n);
                    dataLength += n;
                }
            }
            out.seek(0);
            out.write(header(dataLength));
        } catch (IOException | RuntimeException | InterruptedException e) {
            e.printStackTrace();
        } finally {
            if (audioRecord != null) {
                audioRecord.release();
            }
        }
    }

    /**
     * The 44-byte header of a PCM WAV file holding dataLength bytes of samples.
     */
    public static byte[] header(int dataLength) {
        int byteRate = SAMPLE_RATE * 2;
        java.nio.ByteBuffer b = java.nio.ByteBuffer.allocate(44).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes()).putInt(36 + dataLength).put("WAVE".getBytes());
        b.put("fmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(SAMPLE_RATE).putInt(byteRate).putShort((short) 2).putShort((short) 16);
        b.put("data".getBytes()).putInt(dataLength);
        return b.array();
    }

    public final void finish() throws InterruptedException {
        recording = false;
        if (thread != null) {
            thread.join();
            thread = null;
        }
    }

    public void stopRecord(OnRecordFinishListener listener) {
        if (thread == null) {
            return;
        }
        final File target = file;
        new Thread(() -> {
            try {
                finish();
                handler.post(() -> listener.onFinish(target.getAbsolutePath()));
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }).start();
    }

    public void cancelRecord() {
        try {
            finish();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        if (file != null) {
            file.delete();
        }
    }

    public static class Builder {
        public final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public WavAudioRecorder build() {
            return new WavAudioRecorder(context);
        }
    }
}
