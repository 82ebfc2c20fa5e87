package app.volume;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;

import java.lang.ref.WeakReference;

/**
 * Reports music-stream volume changes to one VolumeListener while registered.
 */
public class VolumeMonitor {

    public VolumeReceiver receiver;
    public Context context;
    public AudioManager audioManager;
    public boolean registered = false;
    public VolumeListener volumeListener;


    public VolumeMonitor(Context context) {
        this.context = context;
        // The AudioManager comes from the application context, so it is not tied to an Activity's
        // lifetime.
        audioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * Returns -1 when no AudioManager is available; the receiver treats any negative value as
     * nothing to report.
     */
    public int getVolume() {
        if (audioManager != null) {
            return audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        }
        return -1;
    }

    public void setVolumeListener(VolumeListener listener) {
        this.volumeListener = listener;
    }


    public VolumeListener getVolumeListener() {
        return this.volumeListener;
    }

    public void register() {
        //注册音量键广播接收器
        receiver = new VolumeReceiver(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.media.VOLUME_CHANGED_ACTION");

        context.registerReceiver(receiver, intentFilter);
        registered = true;
    }

    /**
     * Must be called on the same context that registered the receiver. If unregistering throws,
     * registered stays true.
     */
    public void unregister() {
        if (registered) {
            try {
                context.unregisterReceiver(receiver);
                registered = false;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A static class holding a weak reference, so the registered receiver does not keep the
     * monitor alive.
     */
    public static class VolumeReceiver extends BroadcastReceiver {

        public WeakReference<VolumeMonitor> monitorRef;

        public VolumeReceiver(VolumeMonitor monitor) {
            monitorRef = new WeakReference<>(monitor);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            //媒体音量播放通道
            String action = intent.getAction();
            // A missing stream-type extra yields -1, which never equals STREAM_MUSIC, so only
            // music-stream changes pass.
            if ("android.media.VOLUME_CHANGED_ACTION".equals(action)
                    && intent.getIntExtra("android.media.EXTRA_VOLUME_STREAM_TYPE", -1) ==
                    AudioManager.STREAM_MUSIC) {

                VolumeMonitor monitor = monitorRef.get();
                if (monitor == null) {
                    return;
                }
                VolumeListener volumeListener = monitor.getVolumeListener();
                if (volumeListener != null) {
                    // Reports the volume read back from AudioManager, not from the broadcast
                    // extras.
                    int curVolume = monitor.getVolume();
                    if (curVolume < 0) {
                        return;
                    }

                    volumeListener.onVolumeChanged(curVolume);

                }
            }
        }
    }

    public interface VolumeListener {
        void onVolumeChanged(int volume);
    }

}
