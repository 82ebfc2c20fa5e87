/*
 * Reports whether a headset is connected, which AgoraVoiceEngine.reset uses to choose
 * speakerphone. It checks the wired-headset flag first and returns early on a match. It then asks
 * the default Bluetooth adapter for the connection state of three profiles and returns true if any
 * of them is connected. With no app context or no Bluetooth adapter it returns false.
 */
package agora.voice;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.media.AudioManager;

import app.core.ui.context.AppContextHolder;

public final class AudioRouteDetector {
    public static boolean isHeadsetConnected() {
        Context context = AppContextHolder.getContext();
        if (context == null) {
            return false;
        }
        // 1. 检测有线耳机
        boolean hasWiredHeadset = false;
        AudioManager mAudioManager = (AudioManager) AppContextHolder.getContext().getSystemService(Context.AUDIO_SERVICE);
        hasWiredHeadset = mAudioManager.isWiredHeadsetOn();
        if (hasWiredHeadset) {
            return true;
        }
        // 2. 检测蓝牙耳机
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter == null) {
            return false; // 设备不支持蓝牙
        }
        // 获取蓝牙耳机连接状态
        int a2dp = bluetoothAdapter.getProfileConnectionState(BluetoothProfile.A2DP); // 经典蓝牙（A2DP协议）
        int headset = bluetoothAdapter.getProfileConnectionState(BluetoothProfile.HEADSET); // 蓝牙耳机（HEADSET协议）
        int hid = bluetoothAdapter.getProfileConnectionState(BluetoothProfile.HEALTH); // HEALTH协议
        // One connected profile is enough; any state other than STATE_CONNECTED, including
        // connecting, counts as not connected.
        return a2dp == BluetoothProfile.STATE_CONNECTED ||
                headset == BluetoothProfile.STATE_CONNECTED ||
                hid == BluetoothProfile.STATE_CONNECTED;
    }
}
