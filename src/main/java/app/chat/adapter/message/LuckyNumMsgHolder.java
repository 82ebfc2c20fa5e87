/*
 * Shows a lucky-number message as up to three digit images. On an item's first bind, it shrinks
 * the number to zero, starts the SVGA animation, and after 900 ms scales the number back up over
 * 300 ms. The item's pinned flag records that this has happened, so later binds of the same item
 * only draw the digits.
 */
package app.chat.adapter.message;

import android.os.Handler;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivotec.chat.R;
import com.opensource.svgaplayer.SVGAImageView;

import app.chatroom.model.RoomPanelData;
import app.image.loader.ImageLoader;

import java.lang.ref.WeakReference;

public class LuckyNumMsgHolder extends BaseMsgHolder {
    public TextView luckyNumText;
    public ImageView hundredsImage;
    public ImageView tensImage;
    public View luckyLayout;
    public SVGAImageView svgView;
    public ImageView onesImage;

    public LuckyNumMsgHolder(View itemView) {
        super(itemView);
        luckyNumText = (TextView) findView(R.id.tv_lucky_num);
        luckyLayout = findView(R.id.layout_lucky_num);
        hundredsImage = (ImageView) findView(R.id.iv_lucky_num1);
        tensImage = (ImageView) findView(R.id.iv_lucky_num2);
        onesImage = (ImageView) findView(R.id.iv_lucky_num3);
        svgView = (SVGAImageView) findView(R.id.svg_image_view);
    }

    @Override
    public void attachItem(RoomPanelData item, int position) {
        super.attachItem(item, position);
        if (!item.pinned) {
            luckyLayout.setScaleX(0);
            luckyLayout.setScaleY(0);
            showLuckyNumber(item);
            svgView.startAnimation();
            // Marks the item so that rebinding it while scrolling does not replay the animation.
            item.pinned = true;
            // Each holder creates one handler lazily and reuses it across binds.
            if (this.scaleHandler == null) {
                scaleHandler = new ScaleHandler();
            }
            scaleHandler.startScale(luckyLayout);
        } else {
            showLuckyNumber(item);
        }
    }

    public final int digitDrawableId(int digit) {
        // Looks up a drawable named after the digit; for example, 7 gives "number_7".
        // getIdentifier returns 0 when no such drawable exists.
        return getContext().getResources().getIdentifier("number_" + digit, "drawable", getContext().getPackageName());
    }

    // Shows the number digit by digit, hiding the tens and hundreds images when not needed.
    public final void showLuckyNumber(RoomPanelData item) {
        // Example: 305 shows 3, 0 and 5, while 42 hides the hundreds image and shows 4 and 2.
        // Values above 999 show only their last three digits, so 1234 shows 2, 3 and 4.
        if (item.position <= 9) {
            hundredsImage.setVisibility(View.GONE);
            tensImage.setVisibility(View.GONE);
            ImageLoader.with(onesImage).load(digitDrawableId(item.position % 10)).into(onesImage);
        } else if (item.position <= 99) {
            hundredsImage.setVisibility(View.GONE);
            tensImage.setVisibility(View.VISIBLE);
            ImageLoader.with(onesImage).load(digitDrawableId(item.position % 10)).into(onesImage);
            ImageLoader.with(tensImage).load(digitDrawableId(item.position / 10 % 10)).into(tensImage);
        } else {
            hundredsImage.setVisibility(View.VISIBLE);
            tensImage.setVisibility(View.VISIBLE);
            ImageLoader.with(onesImage).load(digitDrawableId(item.position % 10)).into(onesImage);
            ImageLoader.with(tensImage).load(digitDrawableId(item.position / 10 % 10)).into(tensImage);
            ImageLoader.with(hundredsImage).load(digitDrawableId(item.position / 100 % 10)).into(hundredsImage);
        }
    }

    @Override
    public boolean isCopyable() {
        return false;
    }

    public ScaleHandler scaleHandler;

    public static void popView(View view) {
        animateScaleUp(view);
    }

    public static void animateScaleUp(View v) {
        v.animate().scaleX(1.f).scaleY(1.f).setInterpolator(new AccelerateDecelerateInterpolator())
                .setDuration(300).start();
    }

    /**
     * Created on the thread that binds, so the delayed pop runs on that thread's looper. The view
     * is held weakly so the pending callback does not keep a detached row alive.
     */
    public static class ScaleHandler extends Handler {
        public WeakReference<View> viewRef;

        public void startScale(View view) {
            this.viewRef = new WeakReference<>(view);
            // The callback reads viewRef when it runs, not when it is posted. If startScale is
            // called again within 900 ms, the earlier callback also pops the newer view.
            postDelayed(() -> {
                if (this.viewRef != null && this.viewRef.get() != null) {
                    popView(viewRef.get());
                }
            }, 900L);
        }
    }
}
