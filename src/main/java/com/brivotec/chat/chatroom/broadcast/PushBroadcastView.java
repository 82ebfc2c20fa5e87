/*
 * Shows a system-style broadcast banner driven by a push message held in broadcastData. Each
 * constructor inflates the shared sys layout into this view and wires the click handler on its
 * root. bindContent puts in the push item's text, and onContentBound widens the banner when a
 * style is set. scheduleExit either slides the banner out at once or waits on the style's SVGA
 * animation. Tapping the banner reposts the push item on EventBus, reports the click and cancels
 * the matching system notification.
 */
package com.brivotec.chat.chatroom.broadcast;

import android.app.NotificationManager;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.brivotec.chat.R;

import app.push.model.PushMessage;
import app.chat.room.util.SvgaLoader;
import app.store.base.LoadingListenerBase;
import app.core.ui.DisplayUtils;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

public class PushBroadcastView extends BaseBroadcastView {
    public TextView sysContentView;

    public View rootSpeakerView;

    public View contentView;


    public PushBroadcastView(Context context) {
        super(context);
        initView(context);
    }

    public PushBroadcastView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PushBroadcastView(Context context, @Nullable AttributeSet attrs,
                             int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public final void scheduleHide(long delay) {
        // Posts on this view's message queue, so slideOut runs on the UI thread after delay
        // milliseconds; a delay of 0 runs it on the next queue pass.
        postDelayed(this::slideOut, delay);
    }

    @Override
    public void jump() {
        // Without a push item there is nothing to repost, so the tap is ignored and no click is
        // reported.
        if (broadcastData == null || broadcastData.item == null) {
            return;
        }
        EventBus.getDefault().post(new PushMessage(broadcastData.item));
        reportClick();
        try {
            // notificationId must parse as an int; a non-numeric or missing id throws, the catch
            // swallows it, and only the notification cancel is skipped.
            int id = Integer.parseInt(broadcastData.item.notificationId);
            NotificationManager notificationManager = (NotificationManager) getContext().getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.cancel(id);
        } catch (Exception ignore) {
        }
    }

    public void initView(Context context) {
        View view = View.inflate(context, R.layout.layout_broadcast_for_sys, this);
        sysContentView = view.findViewById(R.id.tv_big_speaker_sys_content);
        svgaView = view.findViewById(R.id.svg_image_view);
        rootSpeakerView = view.findViewById(R.id.root_speaker_view);
        contentView = view.findViewById(R.id.content_view);

        setupOnClickListener(rootSpeakerView);
    }

    @Override
    public void bindContent(FrameLayout frameLayout, JSONObject data) {
        if (broadcastData != null && broadcastData.item != null) {
            // Text comes from the push item, not from the data argument; without an item the text
            // view keeps whatever it already showed.
            sysContentView.setText(broadcastData.item.i);
        }
    }

    @Override
    public void scheduleExit() {
        if (TextUtils.isEmpty(style)) {
            // No style means no animation to wait for, so the banner slides out right away.
            scheduleHide(0);
        } else if (svgaView != null) {
            SvgaLoader.playUrlWithCallback(svgaView, style, new LoadingListenerBase() {
                @Override
                public void onProgress(long percentage) {
                    // Each progress report schedules another slide-out, using the reported value
                    // as the delay in milliseconds.
                    hideAfter(PushBroadcastView.this, percentage);
                }
            });
        }
    }

    @Override
    public void onContentBound() {
        if (!TextUtils.isEmpty(style)) {
            svgaView.setBackground(null);
            ViewGroup.LayoutParams layoutParams = rootSpeakerView.getLayoutParams();
            layoutParams.width = DisplayUtils.getScreenWidth() - DisplayUtils.dp(50);
            layoutParams.height = layoutParams.width / 3;
            rootSpeakerView.setLayoutParams(layoutParams);

            contentView.setPaddingRelative(DisplayUtils.dp(25), 0, DisplayUtils.dp(25), 0);
        }
    }

    @Override
    public String getType() {
        return "text";
    }

    public static void hideAfter(PushBroadcastView view, long delay) {
        view.scheduleHide(delay);
    }

}
