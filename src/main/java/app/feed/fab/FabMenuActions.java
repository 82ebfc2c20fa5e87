/*
 * Turns create-menu item taps into actions: the inherited onClick picks a handler by view tag, and
 * each handler starts an audio, gallery or camera flow for the held activity and optional
 * category. Every path first calls prepareCapture, which stops the shared MP4 player and posts a
 * draft event on the default EventBus before any screen starts. The gallery path also waits for a
 * storage permission result.
 */
package app.feed.fab;

import com.syvano.ChoosePhotoActivity;
import com.syvano.FeedCategory;
import com.syvano.TogoCameraActivity;
import com.syvano.activity.BaseActivity;

import app.analytics2.AudioEventTracker;
import app.model.FeedDraft;
import app.permission.PermissionRequest;
import app.permission2.PermissionCallback;
import audio.AudioManager2;
import de.greenrobot.event.EventBus;
import app.feed.cache.CacheStore;
import video.player.core.Mp4PlayerController;

public class FabMenuActions extends FabMenuClickListener {

    public BaseActivity activity;
    /**
     * Stays null when the one-argument constructor is used, and is passed as is to the gallery and
     * camera screens.
     */
    public FeedCategory category;

    public FabMenuActions(BaseActivity activity) {
        this.activity = activity;
    }

    public FabMenuActions(BaseActivity activity, FeedCategory category) {
        this.activity = activity;
        this.category = category;
    }

    @Override
    public void onAudioSelected() {
        AudioEventTracker.makeAudioFromPost();
        prepareCapture();

        audio.navigation.AudioNavigator m2 = AudioManager2.getService();
        m2.start(activity);
    }

    @Override
    public void onGallerySelected() {
        launchGallery(activity, category);
    }

    @Override
    public void onPhotoSelected() {
        launchCamera(activity, category);
    }

    public static void launchGallery(final BaseActivity activity, final FeedCategory category) {
        prepareCapture();
        PermissionRequest.sdcardRequest().requestPermissionsOrRedirect(activity, new PermissionCallback() {
            @Override
            public void onRequestResult(boolean granted) {
                // On denial nothing more happens; prepareCapture has already run either way, but
                // the cache reset and photo chooser run only on grant.
                if (granted) {
                    CacheStore.getInstance().reset();
                    ChoosePhotoActivity.start(activity, category);
                }
            }
        });
    }

    public static void launchCamera(final BaseActivity activity, final FeedCategory category) {
        prepareCapture();
        TogoCameraActivity.start(activity, category);
    }

    public static void prepareCapture() {
        Mp4PlayerController.getInstance().stop();
        // Posted on the process-wide default bus, so every subscriber registered there for
        // FeedDraft receives it.
        EventBus.getDefault().post(FeedDraft.ofType(260));
    }
}
