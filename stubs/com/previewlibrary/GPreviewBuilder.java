// Stand-in for the image preview library's builder: shows the picked image
// full screen in a dialog over the caller's context, or starts the preview activity a caller names.
package com.previewlibrary;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.previewlibrary.enitity.ImageViewInfo;

import com.bumptech.glide.Glide;

public class GPreviewBuilder {
    public enum IndicatorType { Dot, Number }

    public final Context context;
    public ImageViewInfo info;
    public boolean showIndicator;
    public IndicatorType indicator = IndicatorType.Dot;
    public Class<? extends Activity> activityClass;

    public GPreviewBuilder(Context context) {
        this.context = context;
    }

    public static GPreviewBuilder from(Context context) {
        return new GPreviewBuilder(context);
    }

    public GPreviewBuilder setSingleData(ImageViewInfo info) {
        this.info = info;
        return this;
    }

    public GPreviewBuilder setSingleShowType(boolean showIndicator) {
        this.showIndicator = showIndicator;
        return this;
    }

    public GPreviewBuilder setType(IndicatorType indicator) {
        this.indicator = indicator;
        return this;
    }

    public GPreviewBuilder to(Class<? extends Activity> activityClass) {
        this.activityClass = activityClass;
        return this;
    }

    public void start() {
        if (info == null) {
            return;
        }
        if (activityClass != null) {
            Intent intent = new Intent(context, activityClass).putExtra("imagePaths", info.getUrl());
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
            return;
        }
        // With no activity class named, this stub shows the image in a plain full-screen dialog
        // and ignores the indicator settings; the library itself starts its own preview activity.
        Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        ImageView image = new ImageView(context);
        image.setBackgroundColor(Color.BLACK);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        image.setOnClickListener(v -> dialog.dismiss());
        dialog.setContentView(image, new ViewGroup.LayoutParams(-1, -1));
        Glide.with(context).load(info.getUrl()).into(image);
        dialog.show();
    }
}
