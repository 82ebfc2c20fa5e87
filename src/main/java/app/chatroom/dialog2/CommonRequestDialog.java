/*
 * Shows a request dialog with an optional title, content text, optional image and two buttons.
 * Each button runs its own optional listener and then dismisses the dialog. A Builder collects the
 * settings, and build passes it to the constructor, which wires the buttons and applies
 * cancel-on-outside-touch. initView copies the builder's values into the views and does nothing
 * when the plain Context constructor left no builder. The static Builder accessors only read the
 * builder's fields.
 */
package app.chatroom.dialog2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.makeramen.roundedimageview.RoundedImageView;
import com.brivotec.chat.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import app.util2.DialogUtils;
import app.ui.dialog2.BaseDialog3;

public class CommonRequestDialog extends BaseDialog3 {

    public TextView titleView;
    public TextView contentView;
    public TextView yesButton;
    public TextView closeButton;
    public RoundedImageView imageView;
    public View.OnClickListener yesListener;
    public View.OnClickListener closeListener;
    /**
     * Null when the plain Context constructor is used, which makes initView return at once.
     */
    public Builder builder;

    public CommonRequestDialog(Context context) {
        super(context);

        titleView = findViewById(R.id.tv_title);
        contentView = findViewById(R.id.tv_content);
        imageView = findViewById(R.id.iv_image);

        closeButton = findViewById(R.id.btn_close);
        // The listener runs before dismissal, and the dialog closes even when no listener is set;
        // the yes button below follows the same order.
        closeButton.setOnClickListener(v -> {
            if (closeListener != null) {
                closeListener.onClick(v);
            }
            DialogUtils.dismissDialog(this);
        });

        yesButton = findViewById(R.id.btn_yes);
        yesButton.setOnClickListener(v -> {
            if (yesListener != null) {
                yesListener.onClick(v);
            }
            DialogUtils.dismissDialog(this);
        });
    }

    public CommonRequestDialog(@NonNull Builder builder) {
        // The context comes from the builder, and the delegated constructor finds the views and
        // wires the buttons before the builder is stored.
        this(Builder.getContext5(builder));
        this.builder = builder;
        // The builder's cancelable flag, true by default, is applied here as cancel on outside
        // touch.
        setCanceledOnTouchOutside(Builder.isCancelable(builder));
    }

    @Override
    public int getLayoutResId() {
        return R.layout.dialog_common_request;
    }

    public void setCloseListener(View.OnClickListener closeListener) {
        this.closeListener = closeListener;
    }

    public void setYesListener(View.OnClickListener yesListener) {
        this.yesListener = yesListener;
    }

    @Override
    public void initView() {
        if (this.builder == null) {
            return;
        }

        // The title's visibility changes only when a title is set; an empty title leaves the
        // layout's own visibility.
        if (!TextUtils.isEmpty(Builder.getTitle(builder))) {
            titleView.setText(Builder.getTitle(builder));
            titleView.setVisibility(View.VISIBLE);
        }

        contentView.setText(Builder.getContent(builder));

        RequestBuilder imageRequest;
        // A drawable resource wins over the URL: when both are set, only iconRes is loaded. With
        // neither, the image view keeps its layout visibility.
        if (Builder.getIconRes(builder) != 0) {
            imageView.setVisibility(View.VISIBLE);
            imageRequest = Glide.with(getContext()).load(Builder.getIconRes(builder));
            imageRequest.into(imageView);
        } else if (!TextUtils.isEmpty(Builder.getImageUrl(builder))) {
            imageView.setVisibility(View.VISIBLE);
            imageRequest = Glide.with(getContext()).load(Builder.getImageUrl(builder));
            imageRequest.into(imageView);
        }

        // The custom size applies only when width and height are both non-zero, so
        // setImageSize(200, 0) keeps the layout size. The cast expects the image view to sit in a
        // RelativeLayout.
        if (Builder.getImageSize(builder)[0] != 0 && Builder.getImageSize(builder)[1] != 0) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
            layoutParams.width = Builder.getImageSize(builder)[0];
            layoutParams.height = Builder.getImageSize(builder)[1];
            imageView.setLayoutParams(layoutParams);
        }

        // The corner radius is always applied, so a builder with no radius set gives radius 0.
        imageView.setCornerRadius(Builder.getCornerRadius(builder));

        // Zero means unset for both button texts, so the layout's default labels stay.
        if (Builder.getYesTextRes(builder) != 0) {
            yesButton.setText(Builder.getYesTextRes(builder));
        }
        if (Builder.getCloseTextRes(builder) != 0) {
            closeButton.setText(Builder.getCloseTextRes(builder));
        }

        // A positive delay closes the dialog after that many milliseconds. Zero or less keeps it
        // open until a button or cancel closes it.
        if (Builder.getDelay(builder) > 0) {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(() -> DialogUtils.dismissDialog(this), Builder.getDelay(builder));
        }

    }

    /**
     * Collects the dialog settings with defaults of empty strings, no icon, a zero image size,
     * zero radius, no delay and cancelable true. Setters return the builder so calls can be
     * chained.
     */
    public static class Builder {
        public long delayMillis;
        public final Context context;
        public String title = "";
        public String content = "";
        @DrawableRes
        public int iconRes;
        /**
         * Width sits at index 0 and height at index 1, both in pixels because they go straight
         * into the layout params.
         */
        public int[] imageSize = new int[2];
        public String imageUrl = "";
        public int cornerRadius;
        public boolean cancelable = true;

        @StringRes
        public int yesTextRes;

        @StringRes
        public int closeTextRes;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * These static accessors are what the dialog's constructor and initView read the settings
         * through.
         */
        public static Context getContext5(Builder builder) {
            return builder.context;
        }

        public static boolean isCancelable(Builder builder) {
            return builder.cancelable;
        }

        public static long getDelay(Builder builder) {
            return builder.delayMillis;
        }

        public static String getTitle(Builder builder) {
            return builder.title;
        }

        public static String getContent(Builder builder) {
            return builder.content;
        }

        public static int getIconRes(Builder builder) {
            return builder.iconRes;
        }

        public static String getImageUrl(Builder builder) {
            return builder.imageUrl;
        }

        public static int[] getImageSize(Builder builder) {
            return builder.imageSize;
        }

        public static int getCornerRadius(Builder builder) {
            return builder.cornerRadius;
        }

        public static int getYesTextRes(Builder builder) {
            return builder.yesTextRes;
        }

        public static int getCloseTextRes(Builder builder) {
            return builder.closeTextRes;
        }

        public CommonRequestDialog build() {
            return new CommonRequestDialog(this);
        }

        public Builder setContent(String content) {
            this.content = content;
            return this;
        }

        public Builder setCornerRadius(int cornerRadius) {
            this.cornerRadius = cornerRadius;
            return this;
        }

        public Builder setImageSize(int width, int height) {
            this.imageSize[0] = width;
            this.imageSize[1] = height;
            return this;
        }

        public Builder setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
            return this;
        }

        public Builder setCloseTextRes(@StringRes int closeTextRes) {
            this.closeTextRes = closeTextRes;
            return this;
        }

        public Builder setYesTextRes(@StringRes int yesTextRes) {
            this.yesTextRes = yesTextRes;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }
    }
}
