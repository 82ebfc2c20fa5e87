/*
 * Base for broadcast banners that slide across the room screen. render reads timing, style and
 * link fields from the push payload. show then adds the view invisibly, lets the subclass bind it
 * through bindContent and onContentBound, schedules slideIn and reports the impression. slideIn
 * brings the banner in from the right and calls scheduleExit, which subclasses may override; the
 * base version goes straight to slideOut. slideOut waits delay ms, slides the banner off to the
 * left, removes it and calls BroadcastManager.showNext. A tap resolves a target in jump and posts
 * a BroadcastJumpEvent.
 */
package com.brivotec.chat.chatroom.broadcast;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brivotec.chat.chatroom.main.ChatRoomActivity;
import com.brivotec.domain.ChatRoom;
import com.opensource.svgaplayer.SVGAImageView;

import app.core.ui.DisplayUtils;
import app.chat.room.util.RoomExitDialogs;
import app.chatroom.broadcast.BroadcastRenderer;
import app.chatroom.broadcast.BroadcastManager;
import app.chatroom.main.presenter.FloatWindowManager;
import app.core.chat.room.jump.BroadcastJumpEvent;
import app.chat.analytics.EventTracker;
import app.chatroom.model.PushMessage;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

@SuppressWarnings("FieldCanBeLocal")
public abstract class BaseBroadcastView extends FrameLayout implements BroadcastRenderer {

    /**
     * Both slides last this long, and show waits this long before starting slideIn.
     */
    private static final long DURATION_ANIM_SHOW_OUT = 300L;

    /**
     * Room open at render time, taken from FloatWindowManager; stays empty when no room is open.
     */
    public String currentRoomId = "";
    public String roomId = "";
    public String h5Url = "";
    public String deepLink = "";
    public String style = "";
    public String fromSource = "";

    /**
     * How long, in ms, slideOut waits before it moves. It comes from the payload's "duration" (0
     * when absent) and is forced to 3000 when the payload has no detail.
     */
    public long delay = 0L;

    public JSONObject detail;
    public SVGAImageView svgaView;

    public PushMessage broadcastData;

    public BaseBroadcastView(@NonNull Context context) {
        super(context);
    }

    public BaseBroadcastView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseBroadcastView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public final void slideIn() {
        int width = BaseBroadcastView.this.getWidth();
        // Starts off screen to the right by the banner's own width plus the screen width, then
        // animates back to 0.
        setTranslationX(width + DisplayUtils.getScreenWidth());
        setVisibility(VISIBLE);

        animate().translationX(0).setDuration(DURATION_ANIM_SHOW_OUT).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                scheduleExit();
            }

        }).start();
    }

    @Override
    public final void render(FrameLayout container, PushMessage data) {
        this.broadcastData = data;
        JSONObject jsonObject = data.payload;
        ChatRoom room = FloatWindowManager.getInstance().getRoomObj();
        if (room != null) {
            this.currentRoomId = room.roomId;
        }
        this.delay = jsonObject.optLong("duration");
        this.detail = jsonObject.optJSONObject("detail");
        this.style = jsonObject.optString("style");
        this.fromSource = jsonObject.optString("bc_from");
        if (this.detail != null) {
            this.roomId = this.detail.optString("room_id");
            this.h5Url = this.detail.optString("h5");
            this.deepLink = this.detail.optString("deep_link");
        } else if (data.item == null) {
            return;
        } else {
            this.delay = 3000L;
        }
        show(container);
    }

    public abstract void bindContent(FrameLayout container, JSONObject json);

    // Hook for subclasses, called right after the content is bound.
    public void onContentBound() {
    }

    public void scheduleExit() {
        slideOut();
    }

    public void setupOnClickListener(View view) {
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                final ChatRoomActivity roomActivity = FloatWindowManager.getInstance().getDialogActivity();
                // When the banner leads to a room and the user is owner, host or on a seat, an
                // exit confirmation comes first and jump runs only from its button. Otherwise jump
                // runs at once.
                if (BaseBroadcastView.isJumpable(BaseBroadcastView.this) && roomActivity != null) {
                    RoomExitDialogs.showExitDialog(roomActivity, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            BaseBroadcastView.this.jump();
                        }
                    });
                } else {
                    BaseBroadcastView.this.jump();
                }
            }
        });
    }

    public static boolean isJumpable(BaseBroadcastView view) {
        return view.canJump();
    }

    /**
     * Worked through, the result is (room id set, or deep link contains "://room?") and the user
     * is owner, host or on a seat. For example, an empty room id with a room deep link while on a
     * seat gives true.
     */
    public final boolean canJump() {
        boolean canJump = !TextUtils.isEmpty(this.roomId);
        boolean containRoomLink = !TextUtils.isEmpty(this.deepLink) && this.deepLink.contains("://room?");
        canJump = (!canJump && !containRoomLink) || !FloatWindowManager.getInstance().isOwnerOrHostOrOnSeat();
        return !canJump;
    }

    public final void show(FrameLayout container) {
        try {
            // Added invisible so bindContent and onContentBound can fill and size it before
            // slideIn makes it visible.
            setVisibility(INVISIBLE);
            container.addView(this);
            bindContent(container, this.detail);
            onContentBound();
            // slideIn reads getWidth, which stays 0 until the container has laid the view out; the
            // delayed post runs it later.
            container.postDelayed(this::slideIn, DURATION_ANIM_SHOW_OUT);
            reportShow();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public final void slideOut() {
        // Example: a delay of 5000 keeps the banner still for 5 s, then it slides left by its own
        // width over 300 ms.
        animate().translationX(-getWidth()).setDuration(DURATION_ANIM_SHOW_OUT).setStartDelay(delay).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (BaseBroadcastView.this.getParent() instanceof ViewGroup) {
                    ((ViewGroup) BaseBroadcastView.this.getParent()).removeView(BaseBroadcastView.this);
                }
                BroadcastManager.getInstance().showNext();
            }
        }).start();
    }

    public final void reportShow() {
        EventTracker.bigHornShow(this.currentRoomId, getType(), this.roomId, this.deepLink,this.fromSource);
    }

    public void jump() {
        BroadcastJumpEvent jumpEvent = null;
        // Targets are tried in order: room id (event type 0), then H5 URL (1), then deep link (2).
        // The click is reported even when none is set.
        boolean hasRoomId = !TextUtils.isEmpty(this.roomId);
        if (hasRoomId) {
            jumpEvent = new BroadcastJumpEvent(0, this.roomId);
        } else if (!TextUtils.isEmpty(this.h5Url)) {
            jumpEvent = new BroadcastJumpEvent(1, this.h5Url);
        } else if (!TextUtils.isEmpty(this.deepLink)) {
            jumpEvent = new BroadcastJumpEvent(2, this.deepLink);
        }
        if (jumpEvent != null) {
            EventBus.getDefault().post(jumpEvent);
        }
        reportClick();
    }

    public void reportClick() {
        EventTracker.bigHornClick(this.currentRoomId, getType(), this.roomId, this.deepLink,this.fromSource);
    }

    public abstract String getType();

    /**
     * True only when the broadcast's room id is non-empty and equals the room that was open at
     * render time.
     */
    public boolean isCurrentRoom() {
        return !TextUtils.isEmpty(this.roomId) && this.roomId.equals(this.currentRoomId);
    }
}
