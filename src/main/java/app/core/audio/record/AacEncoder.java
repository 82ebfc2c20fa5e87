/*
 * Records mono 16-bit PCM from the microphone and encodes it to AAC LC, writing ADTS-framed
 * packets to an output stream. The constructor builds and starts both the recorder and the codec,
 * so capture begins before run is called. run is meant for a dedicated thread that alternates
 * feedInput, which queues one PCM chunk, with drainOutput, which writes every ready packet.
 * Interrupting that thread ends the loop, after which run sends end of stream, drains the
 * remaining packets and releases the codec, recorder, audio effects and stream.
 */
package app.core.audio.record;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaRecorder;
import android.media.audiofx.AcousticEchoCanceler;
import android.media.audiofx.AutomaticGainControl;
import android.media.audiofx.NoiseSuppressor;
import android.os.Build;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;

public class AacEncoder implements Runnable {
    public MediaCodec codec;
    public OutputStream output;
    public AudioRecord audioRecord;
    public final AudioRecorder.AudioRecorderConfig config;

    /**
     * Minimum recorder buffer for the configured rate; it sets the size of each PCM read, the
     * codec's maximum input size and a tenth of the recorder's own buffer.
     */
    public int bufferSize;

    public AacEncoder(OutputStream outputStream, AudioRecorder.AudioRecorderConfig config) throws IOException {

        this.config = config;
        bufferSize = AudioRecord.getMinBufferSize(config.sampleRate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        audioRecord = createAudioRecord(bufferSize);
        codec = createEncoder(bufferSize);
        this.output = outputStream;

        try {
            // If start fails, the codec, recorder and effects are released and the failure rethrown
            // as IOException.
            codec.start();
            audioRecord.startRecording();
        } catch (Exception ex) {
            codec.release();
            releaseEffects();
            audioRecord.release();
            throw new IOException(ex);
        }
    }


    /**
     * Echo cancel, noise suppression and gain control effects, created in createAudioRecord only
     * when the device offers them; releaseEffects skips any that are null.
     */
    private AcousticEchoCanceler aec;
    private NoiseSuppressor ns;
    private AutomaticGainControl agc;

    private void releaseEffects() {
        if (aec != null) aec.release();
        if (ns != null) ns.release();
        if (agc != null) agc.release();
    }

    /**
     * Drains without blocking: the zero timeout returns as soon as no packet is ready. A changed
     * buffer array is reassigned only inside this call, which is why callers fetch output buffers
     * again each time. Other negative codes, such as a format change, just loop again.
     */
    public final void drainOutput(MediaCodec c, ByteBuffer[] outputs, MediaCodec.BufferInfo bufferInfo, OutputStream out) throws IOException {
        while (true) {
            int outputIndex = c.dequeueOutputBuffer(bufferInfo, 0);
            if (outputIndex == MediaCodec.INFO_TRY_AGAIN_LATER) {
                //no output available
                return;
            } else if (outputIndex == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                //output buffers changed, need to update
                outputs = c.getOutputBuffers();
            } else if (outputIndex >= 0) {
                ByteBuffer outputBuffer = outputs[outputIndex];
                //pick up output
                outputBuffer.position(bufferInfo.offset);
                outputBuffer.limit(bufferInfo.offset + bufferInfo.size);

                // Codec config buffers are not written, since each packet's ADTS header already
                // carries the profile, rate and channel settings.
                boolean isCodecConfig = (bufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == MediaCodec.BUFFER_FLAG_CODEC_CONFIG;
                if (!isCodecConfig && bufferInfo.size > 0) {
                    //prepend ADTS header to each AAC packet
                    byte[] header = buildAdtsHeader(bufferInfo.size);
                    out.write(header);

                    byte[] output = new byte[outputBuffer.remaining()];
                    outputBuffer.get(output);
                    out.write(output);
                }

                // Each dequeued buffer goes back to the codec, written or not, so it can be
                // reused.
                outputBuffer.clear();
                c.releaseOutputBuffer(outputIndex, false);
            }
        }
    }


    /**
     * Builds the ADTS header written before each raw AAC packet.
     */
    public final byte[] buildAdtsHeader(int packetLen) {
        // Worked example with the defaults (index 4, one channel) and a 300-byte packet: fullLen
        // is 307, byte 2 = 0x40|0x10|0 = 0x50, byte 3 = 0x40, byte 4 = 307>>3 = 0x26, byte 5 =
        // (3<<5)|0x1F = 0x7F.
        int profile = 2;  //AAC LC
        int freqIdx = config.sampleRateIndex;
        int chanCfg = config.channelCount;
        // Frame length is a 13-bit field spread over bytes 3 to 5, so a packet plus its header
        // tops out at 8191 bytes.
        int fullLen = packetLen + 7; // full length includes the ADTS header

        byte[] adtsHeader = new byte[7];

        adtsHeader[0] = (byte) 0xFF;  // Sync Word
        adtsHeader[1] = (byte) 0xF1;  // MPEG-4, Layer (0), No CRC
        adtsHeader[2] = (byte) ((profile - 1) << 6);
        adtsHeader[2] |= (byte) freqIdx << 2;
        adtsHeader[2] |= (byte) chanCfg >> 2;
        adtsHeader[3] = (byte) ((chanCfg & 0x3) << 6);
        adtsHeader[3] |= (fullLen >> 11) & 0x3;
        adtsHeader[4] = (byte) ((fullLen >> 3) & 0xFF);
        adtsHeader[5] = (byte) (((fullLen & 0x7) << 5) | 0x1F);
        adtsHeader[6] = (byte) 0xFC;

        return adtsHeader;
    }


    public final AudioRecord createAudioRecord(int bufferSize) {
        // The recorder gets ten times the minimum buffer, while each read in feedInput asks for
        // only one minimum-sized chunk.
        AudioRecord audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, config.sampleRate,
            AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize * 10);

        if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
            throw new RuntimeException("Unable to initialize AudioRecord");
        }

        // Each effect is attached to the recorder's audio session and enabled only when the
        // platform reports it available and creation returns non-null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            if (AcousticEchoCanceler.isAvailable()) {
                aec = AcousticEchoCanceler.create(audioRecord.getAudioSessionId());
                if (aec != null) aec.setEnabled(true);
            }

            if (NoiseSuppressor.isAvailable()) {
                ns = NoiseSuppressor.create(audioRecord.getAudioSessionId());
                if (ns != null) ns.setEnabled(true);
            }

            if (AutomaticGainControl.isAvailable()) {
                agc = AutomaticGainControl.create(audioRecord.getAudioSessionId());
                if (agc != null) agc.setEnabled(true);
            }
        }

        return audioRecord;
    }

    public final MediaCodec createEncoder(int bufSize) throws IOException {
        MediaCodec encoder = MediaCodec.createEncoderByType("audio/mp4a-latm");
        MediaFormat mediaFormat = new MediaFormat();
        mediaFormat.setString(MediaFormat.KEY_MIME, "audio/mp4a-latm");
        mediaFormat.setInteger(MediaFormat.KEY_SAMPLE_RATE, config.sampleRate);
        mediaFormat.setInteger(MediaFormat.KEY_CHANNEL_COUNT, config.channelCount);
        // The maximum input size is set to the size of one PCM read from feedInput.
        mediaFormat.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, bufSize);
        mediaFormat.setInteger(MediaFormat.KEY_BIT_RATE, config.bitRate);
        mediaFormat.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);

        try {
            encoder.configure(mediaFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        } catch (Exception ex) {
            encoder.release();
            throw new IOException(ex);
        }
        return encoder;
    }

    public final boolean feedInput(AudioRecord record, MediaCodec c, ByteBuffer[] inputs, boolean alive) {
        // A fresh chunk array is allocated on each call, and only a read that fills it completely
        // is queued; a short or failed read returns false and queues nothing.
        byte[] mPCMBuffer = new byte[bufferSize];
        int inputIndex;
        boolean continueFlag = false;
        ByteBuffer inputBufferLocal;
        int length = record.read(mPCMBuffer, 0, mPCMBuffer.length);
        if (length != AudioRecord.ERROR_INVALID_OPERATION && length != AudioRecord.ERROR_BAD_VALUE
                && length == bufferSize) {//正常读取录音数据的情况
            // Waits up to 10 ms for an input buffer; if none frees up, the chunk is dropped but
            // true is still returned.
            inputIndex = c.dequeueInputBuffer(10000);
            if (inputIndex >= 0) {
                inputBufferLocal = inputs[inputIndex];
                inputBufferLocal.clear();
                inputBufferLocal.put(mPCMBuffer);
                // run passes isAlive of its own thread, which is true while it runs, so chunks are
                // queued with flag 0; the presentation time is always 0.
                int type = alive ? 0 : 4;
                c.queueInputBuffer(inputIndex, 0, length, 0, type);
            }
            continueFlag = true;
        }
        if (length == bufferSize) {
            continueFlag = true;
        }
        return continueFlag;
    }


    @Override
    public void run() {

        MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
        ByteBuffer[] inputs = codec.getInputBuffers();
        ByteBuffer[] outputs = codec.getOutputBuffers();

        try {
            // Thread.interrupted also clears the interrupt flag, so the end-of-stream steps below
            // start with it cleared.
            while (!Thread.interrupted()) {
                boolean shouldContinue = feedInput(audioRecord, codec, inputs, Thread.currentThread().isAlive());
                if (shouldContinue) {
                    // Output buffers are fetched again before each drain because drainOutput keeps
                    // any replaced array to itself.
                    outputs = codec.getOutputBuffers();
                    drainOutput(codec, outputs, bufferInfo, output);
                }
            }
            // End of stream is queued and the codec drained until it hands back the last packet.
            // While no input buffer is free, the output is drained so the codec can free one.
            int eosIndex;
            while ((eosIndex = codec.dequeueInputBuffer(10000)) < 0) {
                drainOutput(codec, codec.getOutputBuffers(), bufferInfo, output);
            }
            codec.queueInputBuffer(eosIndex, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
            // The loop ends once a drain leaves END_OF_STREAM in the shared bufferInfo flags.
            do {
                drainOutput(codec, codec.getOutputBuffers(), bufferInfo, output);
            } while ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) == 0);

        } catch (Exception ex) {
            // Any failure in the loop or the drain is printed, and the finally block still tears
            // everything down.
            ex.printStackTrace();
        } finally {
            try {
                // The codec is stopped before the recorder, then both are released and the file
                // stream closed. A codec stop failure is logged and the rest still run; any other
                // failure here skips the steps after it.
                try {
                    codec.stop();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                audioRecord.stop();
                codec.release();
                releaseEffects();
                audioRecord.release();
                if (output != null) {
                    output.close();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

}
