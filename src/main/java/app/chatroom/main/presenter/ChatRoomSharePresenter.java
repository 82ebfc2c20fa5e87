/*
 * Shares a chat room either straight to WhatsApp or through a share dialog, and reports each
 * successful share to ChatOperatorRequest. share first prepares a cached image on a background
 * thread, then posts back through the handler to pick the route. A logged-in GameManager means
 * WhatsApp; otherwise the dialog is used. Both routes build their text with roomShareText, and
 * detach clears any work still queued on the handler.
 */
package app.chatroom.main.presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import com.brivotec.chat.chatroom.main.ChatRoomActivity;
import com.brivotec.domain.ChatRoom;
import com.brivotec.share.ShareChatDialogFragment;
import com.brivotec.share.sdk.ui.ShareDialogFragment;
import com.simple.mvp.SafePresenter;

import app.chatroom.config.DynamicChatConfig;
import game.bridge.GameManager;
import app.chat.repo.ChatOperatorRequest;
import app.share.ShareHandler;
import e.u.share.target.ShareData;
import app.share.callback.ShareCallback;
import app.core.util.io.FileUtils;
import app.mvp.view.MvpView;
import com.bumptech.glide.Glide;

import java.io.File;

public class ChatRoomSharePresenter extends SafePresenter<MvpView> {
    public ChatOperatorRequest shareRepo;
    /**
     * Created with no Looper argument, so it posts to the looper of the thread that constructs the
     * presenter. The posted step in share touches the activity through it.
     */
    public Handler handler;

    public ChatRoomSharePresenter() {
        this.shareRepo = new ChatOperatorRequest();
        this.handler = new Handler();
    }

    /**
     * Used only for Facebook, through the dialog interceptor. It carries the share text plus the
     * room's share URL under the "url" extra.
     */
    public final ShareData buildLinkShare(ChatRoom room) {
        ShareData byFile;
        String shareText = this.roomShareText(room);
        byFile = new ShareData(shareText);
        byFile.getExtras().putString("url", room.shareUrl);
        return byFile;
    }

    public final String roomShareText(ChatRoom room) {
        DynamicChatConfig dynamicChatConfig = DynamicChatConfig.getInstance();
        String shareText = dynamicChatConfig.getShareText();

        // A non-empty configured template has its {{url}} and {{chatroom_id}} placeholders, among
        // others, filled from the room. With no template, the bare share URL is used as the text.
        if (!TextUtils.isEmpty(shareText)) {
            shareText = shareText.replace("{{chatroom_name}}", room.coverUrl).replace("{{url}}", room.shareUrl).replace("{{chatroom_id}}", room.displayId);
        } else {
            shareText = room.shareUrl;
        }

        return shareText;
    }

    public final void shareToWhatsApp(ChatRoomActivity activity, ChatRoom room, File imageFile) {
        if (activity == null) {
            return;
        }
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        // Setting the WhatsApp package means the intent resolves only when that app can handle it.
        shareIntent.setPackage("com.whatsapp");
        shareIntent.setType("image/*");
        // A null file just leaves the image out; the text is always attached.
        if (imageFile != null) {
            shareIntent.putExtra(Intent.EXTRA_STREAM, FileUtils.getUriForFile(shareIntent, activity, imageFile, true));
        }
        String shareText = roomShareText(room);
        shareIntent.putExtra(Intent.EXTRA_TEXT, shareText);

        // If no activity can handle the intent, the method returns quietly without registering a
        // listener or reporting anything.
        if (shareIntent.resolveActivity(activity.getPackageManager()) == null) {
            return;
        }
        // The listener is set before the activity starts so the result for request code 701
        // reaches it. Only RESULT_OK with that code counts as a share.
        activity.setResultListener((requestCode, resultCode, data) -> {
            if (requestCode == 701 && resultCode == Activity.RESULT_OK) {
                shareRepo.reportShareSuccess(room.roomId);
            }
        });
        activity.startActivityForResult(shareIntent, 701);
    }

    public void share(ChatRoomActivity activity, ChatRoom room) {
        if (room == null || activity == null) {
            return;
        }

        new Thread(() -> {
            // The file is named after the room id, so a copy made once is reused on later shares
            // of the same room.
            File roomFile = new File(activity.getCacheDir(), room.roomId + ".jpg");
            if (!roomFile.exists()) {
                File cachedFile = Glide.get(activity.getApplicationContext()).cacheFile(room.name);
                // When no cached source file exists, roomFile stays missing but is still passed on
                // below.
                if (cachedFile != null && cachedFile.exists()) {
                    FileUtils.copyFile(cachedFile, roomFile);
                }
            }

            handler.post(() -> {
                // The activity may have closed while the thread ran. Returning here avoids
                // starting intents or using the fragment manager of a finishing activity.
                if (activity.isFinishing() || activity.isDestroyed()) {
                    return;
                }
                if (GameManager.getInstance().isLoggedIn()) {
                    shareToWhatsApp(activity, room, roomFile);
                    return;
                }

                // The ready flag is set before the dialog is shown.
                ShareHandler.setShareReady(true);
                shareViaDialog(activity, room, roomFile);
            });
        }).start();
    }

    public final void shareViaDialog(ChatRoomActivity activity, ChatRoom room, File imageFile) {
        ShareDialogFragment.Builder builder = new ShareDialogFragment.Builder();
        String shareText = roomShareText(room);
        ShareData shareData = new ShareData(shareText, imageFile);
        shareData.getExtras().putParcelable("chat_room", room);
        shareData.getExtras().putBoolean("is_room", true);
        builder.withInterceptor(platform -> {
            // Facebook gets the link form of the share, and every other platform gets null from
            // the interceptor.
            if (platform.equals("Facebook")) {
                return buildLinkShare(room);
            }
            return null;
        });

        ShareCallback shareCallback = new ShareCallback() {
            @Override
            public void onSuccess(String platform) {
                shareRepo.reportShareSuccess(room.roomId);
            }

            // Failures are not reported anywhere.
            @Override
            public void onFailure(String platform, int code, String message) {

            }
        };
        builder.withShareResultListener(shareCallback);

        builder.show(new ShareChatDialogFragment(), activity.getSupportFragmentManager(), shareData);
    }

    @Override
    public void detach() {
        super.detach();
        // Removes share steps already queued on the handler so they do not run after detach.
        handler.removeCallbacksAndMessages(null);
    }
}
