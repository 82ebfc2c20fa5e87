/*
 * Inflates a fixed child layout into this frame and caches its cover image, loading spinner, start
 * button, download start and cancel buttons, donut download progress, and the finish-actions group
 * with its share and replay buttons. Callers reach these children through the public fields or the
 * getters. The view sets no listeners or state on them itself.
 */
package com.share.max.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.github.lzyzsd.circleprogress.DonutProgress;
import com.share.max.R;

public class VideoLoadingView extends FrameLayout {

    public ImageView videoCover;
    public ProgressBar loadingProgress;
    public ImageView startButton;
    public ImageView downloadStart;
    public ImageView downloadCancel;
    public DonutProgress downloadProgress;

    public View finishLayout;
    public View finishShare;
    public View finishReplay;

    public VideoLoadingView(@NonNull Context context) {
        this(context, null);
    }

    public VideoLoadingView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoLoadingView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Passing this as the root attaches the inflated children directly to this FrameLayout, so
        // bindViews can find them; bindViews must therefore run after this line.
        LayoutInflater.from(context).inflate(R.layout.layout_video_loading_view, this);
        bindViews();
    }

    /**
     * Each lookup yields null if the inflated layout has no view with that id, so a field may be
     * null if the layout lacks that id.
     */
    public final void bindViews() {
        videoCover = findViewById(R.id.video_cover);
        loadingProgress = findViewById(R.id.video_loading);
        startButton = findViewById(R.id.video_start);
        downloadStart = findViewById(R.id.video_download_start);
        downloadCancel = findViewById(R.id.video_download_cancel);
        downloadProgress = findViewById(R.id.video_download_progress);
        finishLayout = findViewById(R.id.layout_action_video_finish);
        finishShare = findViewById(R.id.btn_video_finish_share);
        finishReplay = findViewById(R.id.btn_video_finish_replay);
    }

    public ImageView getDownCancel() {
        return downloadCancel;
    }

    public View getVideoFinishReplay() {
        return finishReplay;
    }

    public DonutProgress getDownProgress() {
        return downloadProgress;
    }

    public ImageView getDownStart() {
        return downloadStart;
    }

    public ImageView getVideoCover() {
        return videoCover;
    }

    public View getVideoFinishShare() {
        return finishShare;
    }
}
