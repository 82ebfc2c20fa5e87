/*
 * Glide bitmap target used when a feed has no cached cover. It saves the loaded bitmap to the
 * target file at quality 80, then continues the WhatsApp share with the audio source and that file
 * as cover, or with no cover when the bitmap is null. The four fields are passed unchanged to
 * WhatsAppShareHolder.shareFile.
 */
package app.feed.download;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.camera.util.ImageSaveThread;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.io.File;

public class WhatsAppCoverTarget extends SimpleTarget<Bitmap> {
    public final WhatsAppShareHolder holder;
    public final boolean shareAfter;
    public final File source;
    public final File target;

    public WhatsAppCoverTarget(WhatsAppShareHolder holder, boolean shareAfter, File source, File target) {
        this.holder = holder;
        this.shareAfter = shareAfter;
        this.source = source;
        this.target = target;
    }

    @Override
    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
        // 分享
        if (resource == null) {
            WhatsAppShareHolder.shareFile(holder, shareAfter, source, null);
        } else {
            // 保存到本地
            ImageSaveThread.saveBitmap(resource, target.getAbsolutePath(), 80);
            WhatsAppShareHolder.shareFile(holder, shareAfter, source, target);
        }
    }
}
