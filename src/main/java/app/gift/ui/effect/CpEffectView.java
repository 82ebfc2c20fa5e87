/*
 * Plays a two-person gift SVGA effect for the sender and the first receiver, with a round image
 * inserted for each. startEffect stores both users and loads the gift's effect file with this
 * object as decoder. onComplete then calls loadAvatars, which requests one bitmap per user through
 * Glide. drawAvatar puts each bitmap into the shared dynamic entity under its image key. Only the
 * second delivered bitmap swaps in the animation and starts it. Empty sources and failed or
 * cleared loads fall back to a bundled bitmap, so the count still advances.
 */
package app.gift.ui.effect;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.brivotec.chat.R;
import com.brivotec.user.domain.User;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGADynamicEntity;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import app.chat.room.util.SvgaLoader;
import app.chatroom.rewardgift.GiftMessage;
import app.gift.model.GiftInfo;
import e.u.ui.CollectionUtils;
import app.core.ui.DisplayUtils;
import e.u.ui.RtlUtils;
import app.core.ui.context.AppContextHolder;

import java.lang.ref.WeakReference;

public class CpEffectView extends GiftEffectBase implements SVGAParser.ParseCompletion {
    /**
     * Dynamic entity shared by both image slots. Images set on it stay for later plays by this
     * object.
     */
    public SVGADynamicEntity svgaParser = new SVGADynamicEntity();
    public User user;
    public User partner;
    /**
     * Counts the bitmaps delivered since loadAvatars reset it. Reaching 2 starts playback.
     */
    public int loopCount;
    /**
     * Held weakly, so this effect object does not keep the view alive.
     */
    public WeakReference<SVGAImageView> viewRef;
    public final int avatarSize = DisplayUtils.dpToPx(100);
    /**
     * The corner radius is half the image size, for example 100dp gives 50dp corners. It is
     * applied after CircleCrop in the transformation.
     */
    public RoundedCorners circleTransform = new RoundedCorners(avatarSize / 2);
    public MultiTransformation<Bitmap> requestOptions = new MultiTransformation<>(new CircleCrop(), circleTransform);
    /**
     * Read once, when the object is created.
     */
    public boolean rtl = RtlUtils.isRtl(AppContextHolder.getContext());
    public WeakReference<CpEffectView> selfRef = new WeakReference<>(this);

    @Override
    public void onComplete(@NonNull SVGAVideoEntity svgaVideoEntity) {
        if (selfRef.get() != null) {
            selfRef.get().loadAvatars(svgaVideoEntity);
        }
    }

    @Override
    public void playEffectSvga(GiftMessage message, SVGAImageView svgaImageView) {
        if (message == null || CollectionUtils.isEmpty(message.getReceivers())) {
            return;
        }

        // Only the first receiver is paired with the sender. An empty receiver list plays nothing.
        startEffect(message.getGift(), message.getSender(), message.getReceivers().get(0), svgaImageView);
    }

    public final String getDisplayName(User user) {
        // Falls back to the email when the display name is empty.
        return TextUtils.isEmpty(user.displayName) ? user.email : user.displayName;
    }

    public final void loadDefaultAvatar(@NonNull SVGAVideoEntity svgaVideoEntity, String imageKey) {
        // Uses the bundled male drawable, which must be a BitmapDrawable for this cast to work.
        Bitmap bitmap = ((BitmapDrawable) AppContextHolder.getContext().getResources().getDrawable(R.drawable.male)).getBitmap();
        drawAvatar(bitmap, svgaVideoEntity, imageKey);
    }

    public final void loadAvatars(@NonNull SVGAVideoEntity svgaVideoEntity) {
        // Reset so that bitmaps left from an earlier, incomplete run do not count toward this
        // pair.
        loopCount = 0;
        // the two avatar slots swap sides in right-to-left layouts
        loadAvatar(svgaVideoEntity, getDisplayName(rtl ? partner : user), "avatar-2");
        loadAvatar(svgaVideoEntity, getDisplayName(rtl ? user : partner), "avatar-1");
    }

    public final void startEffect(GiftInfo giftInfo, User sender, User receiver, SVGAImageView svgaImageView) {
        if (giftInfo == null || svgaImageView == null) {
            return;
        }

        // Both users are required, because each one fills an image slot.
        if (sender == null || receiver == null) {
            return;
        }

        this.user = sender;
        this.partner = receiver;
        viewRef = new WeakReference<>(svgaImageView);



        // This object is the decoder, so the parse result comes back through onComplete or
        // onError.
        new SvgaLoader.Builder()
                .setView(viewRef.get())
                .setUrl(giftInfo.getEffect().getText())
                .setDecoder(this)
                .build().load();
    }

    public final void loadAvatar(@NonNull SVGAVideoEntity svgaVideoEntity, String url, String imageKey) {
        // An empty source or key skips Glide and uses the default image.
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(imageKey)) {
            loadDefaultAvatar(svgaVideoEntity, imageKey);
            return;
        }

        // Loads through the application context at avatarSize in both dimensions, with the circle
        // transformation applied.
        Glide.with(AppContextHolder.getContext())
                .asBitmap()
                .load(url)
                .transform(requestOptions)
                .into(new CustomTarget<Bitmap>(avatarSize, avatarSize) {
                    @Override
                    public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                        if (selfRef != null) {
                            selfRef.get().drawAvatar(bitmap, svgaVideoEntity, imageKey);
                        }
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable drawable) {
                        if (selfRef != null) {
                            selfRef.get().loadDefaultAvatar(svgaVideoEntity, imageKey);
                        }
                    }

                    @Override
                    public void onLoadCleared(Drawable drawable) {
                        // A cleared load also supplies the default image, which counts toward the
                        // two needed.
                        if (selfRef != null) {
                            selfRef.get().loadDefaultAvatar(svgaVideoEntity, imageKey);
                        }
                    }
                });
    }

    public final void drawAvatar(@NonNull Bitmap bitmap, @NonNull SVGAVideoEntity svgaVideoEntity, String imageKey) {
        // The image is set on the entity before counting, so by the second call both keys are
        // present.
        svgaParser.setDynamicImage(bitmap, imageKey);
        SVGAImageView view = viewRef.get();
        // start playing once both avatars are in place
        loopCount++;
        if (loopCount >= 2) {
            if (view == null) {
                return;
            }

            // The count is reset before playing, so the next pair of images starts from zero.
            loopCount = 0;
            // Stops and clears the current animation, then shows a drawable built from the parsed
            // video and the dynamic images.
            view.stopAnimation(true);
            view.setImageDrawable(new SVGADrawable(svgaVideoEntity, svgaParser));
            view.startAnimation();
        }
    }

    @Override
    public void onError() {
        // On a parse failure the view's callback is told the effect finished, even though nothing
        // was played.
        SVGAImageView view = viewRef.get();
        if (view != null && view.getCallback() != null) {
            view.getCallback().onFinished();
        }
    }
}
