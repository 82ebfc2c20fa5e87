/*
 * Plays a room entrance effect for one arriving user at a time. enqueueCar either starts the show
 * at once or, while busy, appends the user to pendingUsers. showCarFor puts a banner over the
 * activity content and starts an SVGA on the room's car image view. The load callback then slides
 * the banner across for the reported duration, and the SVGA finish callback pulls the next queued
 * user. The busy flag is the only gate between these paths, and a chain ends when showCarFor gets
 * a null user. unbindView clears the queue, any pending delayed slide and the banner.
 */
package app.chatroom.carentrance;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.brivotec.chat.R;
import com.brivotec.domain.ChatUser;
import com.opensource.svgaplayer.SVGACallback;

import app.chatroom.base.RoomSection;
import app.chatroom.main.presenter.FloatWindowSetting;
import app.display.format.PropsViewBinder;
import app.store.VipEnterBanner;
import app.store.base.LoadingListener;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

//进场特效
public final class CarEntranceController extends RoomSection {

    /**
     * Users waiting while an entrance plays, consumed head first by takeNextUser.
     */
    public final List<ChatUser> pendingUsers = new LinkedList<>();
    public VipEnterBanner carImageHelper = new VipEnterBanner();
    public View carView;
    /**
     * Set when showCarFor accepts a user, and cleared by the next showCarFor call that finds no
     * user or no activity.
     */
    public boolean busy = false;
    public Handler mainHandler = new Handler(Looper.getMainLooper());
    public SVGACallback carCallback = new NoopCarCallback() {
        @Override
        public void onFinished() {
            if (getChatRoomView().getCarImageView() != null) {
                getChatRoomView().getCarImageView().stopAnimation(true);
                // When the SVGA ends, the next queued user is shown; an empty queue yields null,
                // which resets busy and stops the chain.
                ChatUser next = takeNextUser();
                showCarFor(next);
            }
        }
    };

    public LoadingListener loadCallback = new LoadingListener() {
        @Override
        public void onStartLoading() {
        }

        @Override
        public void onProgress(long duration) {
            // A positive duration sets how long the banner stays on screen; any other value skips
            // this user's banner and moves straight to the next user in the queue.
            if (duration > 0) {
                slideCarAcross(duration);
            } else {
                ChatUser next = takeNextUser();
                showCarFor(next);
            }
        }
    };


    /**
     * Returns the queue head, or null when the queue is empty; the head is removed only when it is
     * non-null.
     */
    public final ChatUser takeNextUser() {
        Iterator<ChatUser> it = pendingUsers.iterator();
        ChatUser next = null;
        if (it.hasNext()) {
            next = it.next();
            if (null != next) {
                it.remove();
            }
        }

        return next;
    }

    public final void showCarFor(ChatUser chatUser) {
        // Cleared first so that an early return below leaves the controller free, and the next
        // enqueueCar shows its user directly.
        busy = false;
        AppCompatActivity activity = getChatRoomView().getShowDialogActivity();
        if (activity == null) {
            return;
        }

        if (chatUser == null) {
            return;
        }

        busy = true;
        ViewGroup parent = activity.findViewById(android.R.id.content);
        if (parent != null) {
            // The banner is inflated once and then reused; it stays attached to the content view
            // until unbindView.
            if (carView == null) {
                Context context = parent.getContext();
                carView = LayoutInflater.from(context).inflate(R.layout.store_layout_entrance, parent, false);
                carImageHelper.bindView(carView);
                parent.addView(carView);
            }

            // Hidden until slideCarAcross runs, so the banner appears only once the SVGA reports a
            // duration.
            carView.setVisibility(View.INVISIBLE);
            carImageHelper.showEntrance(chatUser, chatUser.getVipInfo().getImageUrl(), chatUser.getVipInfo().nobleLevel);
            carImageHelper.setBottomMargin(getChatRoomView().getHeight(), carView);
        }
        getChatRoomView().getCarImageView().setCallback(carCallback);
        PropsViewBinder.getInstance().bindPropsSvgaWithCallback(chatUser.getPropsInfo(), chatUser.getVipInfo(), getChatRoomView().getCarImageView(), loadCallback);
    }


    public void enqueueCar(ChatUser chatUser) {
        // The user is dropped, not queued, when floating effects are off, the props have no SVGA
        // URL, or there is no car image view.
        if(!FloatWindowSetting.getInstance().isFloatEnabled()) {
            return;
        }

        if (TextUtils.isEmpty(chatUser.getPropsInfo().svgaUrl)) {
            return;
        }

        if (getChatRoomView().getCarImageView() == null) {
            return;
        }

        if(busy) {
            pendingUsers.add(chatUser);
        } else {
            showCarFor(chatUser);
        }
    }

    public final void slideCarAcross(long duration) {
        if (carView != null && duration > 0) {
            // Example with a 400 px wide banner: it starts 400 px to the right, slides to 0 in 300
            // ms, then after duration ms slides out to -800 px in 500 ms.
            carView.setTranslationX(carView.getWidth());
            carView.setVisibility(View.VISIBLE);
            carView.animate().translationX(0).setDuration(300).start();
            mainHandler.postDelayed(() -> carView.animate().translationX(-2 * carView.getWidth()).setDuration(500).start(), duration);
        }
    }

    @Override
    public void unbindView() {
        super.unbindView();
        pendingUsers.clear();
        // Drops any exit slide still posted by slideCarAcross so it cannot run after unbinding.
        mainHandler.removeCallbacksAndMessages(null);

        if (getChatRoomView().getCarImageView() != null) {
            getChatRoomView().getCarImageView().stopAnimation(true);
        }

        if(carView == null) return;
        carView.animate().cancel();
        if (carView.getParent() instanceof ViewGroup) {
            ((ViewGroup) carView.getParent()).removeView(carView);
        }
    }
}
