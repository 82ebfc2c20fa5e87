/*
 * Static helpers that report camera and photo-frame actions as named analytics events through the
 * shared EventTracker. Each one packs its arguments into a Bundle under fixed keys, and takePhoto
 * sends its event with no parameters.
 */
package app.camera.frame;

import android.os.Bundle;

import e.u.ui.event.EventTracker;

public class FrameEvents {

    public static void chooseFrame(String resId) {
        Bundle params = new Bundle();
        params.putString("res_id", resId);
        EventTracker.getInstance().logEvent("choose_photo_frame", params);
    }

    public static void switchCamera(String facing) {
        Bundle params = new Bundle();
        params.putString("facing", facing);
        EventTracker.getInstance().logEvent("switch_camera_facing", params);
    }

    public static void takePhoto() {
        EventTracker.getInstance().logEvent("take_photo");
    }

    public static void useSameFrame(String frameId, boolean online) {
        Bundle params = new Bundle();
        params.putString("frame_id", frameId);
        // The flag is sent as an int: 1 for online, 0 otherwise.
        params.putInt("Is_online", online ? 1 : 0);
        EventTracker.getInstance().logEvent("use_same_frame", params);
    }

}
