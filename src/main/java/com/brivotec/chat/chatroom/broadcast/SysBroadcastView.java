/*
 * Shows a system text broadcast banner whose text is the "content" field of the incoming JSON. It
 * shares its layout, sizing and exit logic with PushBroadcastView but has no tap action of its
 * own. Constructors inflate the layout and wire the click handler, and bindContent fills the text.
 * onContentBound resizes the banner when a style is set. scheduleExit hides the banner at once, or
 * after the style's SVGA animation reports progress.
 */
package com.brivotec.chat.chatroom.broadcast;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.brivotec.chat.R;

import app.store.base.LoadingListenerBase;
import app.core.ui.DisplayUtils;
import app.chat.room.util.SvgaLoader;

import org.json.JSONObject;

public class SysBroadcastView extends BaseBroadcastView {
    public TextView sysContentView;

    public View rootSpeakerView;

    public View contentView;


    public SysBroadcastView(Context context) {
        super(context);
        initView(context);
    }

    public SysBroadcastView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SysBroadcastView(Context context, @Nullable AttributeSet attrs,
                            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public final void scheduleHide(long delay) {
        postDelayed(this::slideOut, delay);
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
        // optString yields an empty string when "content" is absent, and the banner then shows no
        // text.
        String sysContent = data.optString("content");
        sysContentView.setText(sysContent);
    }

    @Override
    public void scheduleExit() {
        if (TextUtils.isEmpty(style)) {
            scheduleHide(0);
        } else if (svgaView != null) {
            // The animation URL is the style string itself.
            SvgaLoader.playUrlWithCallback(svgaView, style, new LoadingListenerBase() {
                @Override
                public void onProgress(long percentage) {
                    hideAfter(SysBroadcastView.this, percentage);
                }
            });
        }
    }

    @Override
    public void onContentBound() {
        // Styled banners clear the SVGA view's own background and get a fixed 3:1 box.
        if (!TextUtils.isEmpty(style)) {
            svgaView.setBackground(null);
            ViewGroup.LayoutParams layoutParams = rootSpeakerView.getLayoutParams();
            layoutParams.width = DisplayUtils.getScreenWidth() - DisplayUtils.dp(50);
            // Height is a third of the width. For example, with a screen width of 1080 and dp(50)
            // giving 150, the width is 930 and the height is 310.
            layoutParams.height = layoutParams.width / 3;
            rootSpeakerView.setLayoutParams(layoutParams);

            contentView.setPaddingRelative(DisplayUtils.dp(25), 0, DisplayUtils.dp(25), 0);
        }
    }

    @Override
    public String getType() {
        return "text";
    }

    public static void hideAfter(SysBroadcastView view, long delay) {
        view.scheduleHide(delay);
    }

}
