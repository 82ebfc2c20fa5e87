/*
 * Plays the prize box reveal over the chat room using three animations: the box for the box's
 * level, a countdown, and an avatar template with the winner's picture injected. They load in
 * parallel and start together only once all three have loaded. play resets the three loaded flags
 * and starts the loads; each successful load sets its flag and calls startIfReady, which attaches
 * the views, starts them and schedules the end after 12 seconds. The playing flag blocks
 * overlapping plays until that end runs or a load fails.
 */
package app.chatroom.prizebox;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brivotec.chat.chatroom.main.ChatRoomView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.opensource.svgaplayer.SVGAImageView;

import app.chatroom.model.TreasureBox;
import svga.cache.SvgaLoader;
import app.core.ui.DisplayUtils;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGADynamicEntity;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import java.lang.ref.WeakReference;

public class PrizeBoxAnimator {

    /**
     * Held weakly so a pending animation does not keep a closed room view reachable. Every use
     * goes through getRoomView, which may return null.
     */
    public final WeakReference<ChatRoomView> roomViewRef;

    public PlayListener listener;
    public boolean avatarLoaded = false;
    public boolean boxLoaded = false;
    public boolean countDownLoaded = false;
    public SVGAImageView boxView;
    public SVGAImageView countDownView;
    public SVGAImageView avatarView;

    public TreasureBox prizeBox;

    public boolean playing = false;
    /**
     * Main-thread handler that carries the delayed finish. release and each new start drop its
     * pending messages.
     */
    public Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Async callbacks reach this animator through selfRef and skip their work when the reference
     * is empty.
     */
    public WeakReference<PrizeBoxAnimator> selfRef = new WeakReference<>(this);

    public PrizeBoxAnimator(ChatRoomView roomView) {
        roomViewRef = new WeakReference<>(roomView);
    }

    public void release() {
        if (roomViewRef != null) {
            roomViewRef.clear();
        }

        // If a finish was pending, onPlayFinished is then never called and playing stays true.
        // With the room view cleared, later play calls return at once anyway.
        handler.removeCallbacksAndMessages(null);
    }

    public final ChatRoomView getRoomView() {
        return roomViewRef != null ? roomViewRef.get() : null;
    }

    public final void loadBoxSvga(int level) {
        String boxUrl = PrizeBoxConfig.getInstance().getBox(level);
        SVGAParser.ParseCompletion parser = new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(SVGAVideoEntity entity) {
                Log.e("FUCK_SVGA", "onComplete: 箱子好了");
                SVGADrawable svgaDrawable = new SVGADrawable(entity);
                boxView.setImageDrawable(svgaDrawable);
                // The box plays once and clears itself when it stops.
                boxView.setLoops(1);
                boxView.setClearsAfterStop(true);
                boxLoaded = true;
                startIfReady();
            }

            @Override
            public void onError() {
                // A failed load resets playing so a later play can start; the loaded flags are
                // reset by that next play.
                playing = false;
            }
        };

        SvgaLoader svgaLoader = SvgaLoader.getInstance();
        svgaLoader.loadSvgaSized(boxUrl, boxView.getWidth(), boxView.getHeight(), parser);
    }

    public final void loadCountDownSvga() {
        String countDown = PrizeBoxConfig.getInstance().getCountDown();
        SVGAParser.ParseCompletion parser = new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(SVGAVideoEntity entity) {
                Log.e("FUCK_SVGA", "onComplete: 倒计时好了");
                SVGADrawable svgaDrawable = new SVGADrawable(entity);
                countDownView.setImageDrawable(svgaDrawable);
                countDownView.setLoops(1);
                countDownView.setClearsAfterStop(true);
                countDownLoaded = true;
                startIfReady();
            }

            @Override
            public void onError() {
                playing = false;
            }
        };

        SvgaLoader svgaLoader = SvgaLoader.getInstance();
        svgaLoader.loadSvgaSized(countDown, countDownView.getWidth(), countDownView.getHeight(), parser);
    }

    public final void loadAvatarSvga(int level, String imageUrl) {
        // The level's user entry is the avatar template animation that gets loaded. avatarKey
        // names the image slot inside that template which receives the picture.
        String svg = PrizeBoxConfig.getInstance().getUserId(level);
        String avatarKey = PrizeBoxConfig.getInstance().getAvatarKey(level);
        SVGAParser.ParseCompletion parser = new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(SVGAVideoEntity entity) {
                if (selfRef.get() != null) {
                    // The avatar is not ready when its template parses, because it also needs the
                    // picture, so this step chains into the bitmap load.
                    selfRef.get().loadAvatarBitmap(entity, imageUrl, avatarKey);
                }
            }

            @Override
            public void onError() {
                playing = false;
            }
        };

        SvgaLoader svgaLoader = SvgaLoader.getInstance();
        svgaLoader.loadSvgaSized(svg, avatarView.getWidth(), avatarView.getHeight(), parser);
    }

    public final void showAvatar(@NonNull Bitmap bitmap, String avatarKey, SVGAVideoEntity entity) {
        Log.e("FUCK_SVGA", "onComplete: 用户头像好了");
        SVGADynamicEntity dynamicEntity = new SVGADynamicEntity();
        // The picture replaces the template image stored under avatarKey, so the key has to match
        // a slot in the template for the picture to appear.
        dynamicEntity.setDynamicImage(bitmap, avatarKey);
        SVGADrawable svgaDrawable = new SVGADrawable(entity, dynamicEntity);
        avatarView.setImageDrawable(svgaDrawable);
        avatarLoaded = true;
        startIfReady();
    }

    public final void loadAvatarBitmap(SVGAVideoEntity entity, String imageUrl, String avatarKey) {
        // On a 1080 px wide screen this gives 1080 * 170 / 570 = 322 with integer division, and a
        // corner radius of 161.
        int avatarSize = DisplayUtils.screenWidth() * 170 / 570;
        MultiTransformation transformation = new MultiTransformation<>(new CenterCrop(), new RoundedCorners(avatarSize / 2));
        Glide.with(this.avatarView.getContext()).asBitmap().load(imageUrl).transform(transformation).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                if (selfRef.get() != null) {
                    selfRef.get().showAvatar(resource, avatarKey, entity);
                }
            }

            @Override
            public void onLoadCleared(Drawable errorDrawable) {
                // Runs when Glide clears the target, and stops the avatar animation.
                if (selfRef.get() != null) {
                    selfRef.get().avatarView.stopAnimation(true);
                }
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                // The avatar failed to load, so the show can't start; later boxes may play.
                if (selfRef.get() != null) {
                    selfRef.get().playing = false;
                }
            }
        });
    }


    public final void clearViews() {
        boxView.stopAnimation();
        countDownView.stopAnimation();
        avatarView.stopAnimation();

        detachView(boxView);
        detachView(countDownView);
        detachView(avatarView);
    }

    public void detachView(View view) {
        // Only a ViewGroup parent is detached; a view with no parent is left as it is.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    public void setListener(PlayListener listener) {
        this.listener = listener;
    }

    public void play(TreasureBox treasure) {
        // Without a winner or a live room view nothing plays, and the call is dropped rather than
        // queued. The same happens while another play is running.
        if (treasure.explosionUser == null || getRoomView() == null) {
            return;
        }

        if (playing) {
            return;
        }

        this.prizeBox = treasure;
        playing = true;
        avatarLoaded = false;
        boxLoaded = false;
        countDownLoaded = false;

        Context context = getRoomView().getContext();
        // The three views are created once and reused by later plays.
        if (boxView == null) {
            boxView = new SVGAImageView(context);
        }

        if (countDownView == null) {
            countDownView = new SVGAImageView(context);
        }

        if (avatarView == null) {
            avatarView = new SVGAImageView(context);
        }

        loadBoxSvga(treasure.level);
        loadCountDownSvga();
        loadAvatarSvga(treasure.level, treasure.explosionUser.avatar);
    }

    public final void startIfReady() {
        // Called after each load. It proceeds only on the last of the three, whatever order the
        // loads finish in.
        if (!avatarLoaded || !boxLoaded || !countDownLoaded) {
            return;
        }

        FrameLayout roomView = getRoomView();
        if (roomView == null) {
            return;
        }
        // Views from an earlier play are detached first, because addView throws when a child
        // already has a parent.
        clearViews();

        ViewGroup.LayoutParams matchParent = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        roomView.addView(boxView, matchParent);
        roomView.addView(countDownView, matchParent);
        // The avatar layer spans the full width but is only 200 dp tall.
        roomView.addView(avatarView, ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.dp(200.0F));
        avatarView.startAnimation();
        boxView.startAnimation();
        countDownView.startAnimation();

        // Clears any earlier finish so only this play's timer runs.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(() -> {
            // After 12 seconds the views are removed, the listener receives the box that played,
            // and only then is playing released.
            clearViews();
            if (listener != null) {
                listener.onPlayFinished(prizeBox);
            }

            playing = false;
        }, 12 * 1000L);
    }

    public interface PlayListener {
        void onPlayFinished(TreasureBox treasure);
    }
}
