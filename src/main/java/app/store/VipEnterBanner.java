/*
 * Fills a VIP entrance banner view. bindView attaches the binding and starts the star animation,
 * and must run before showEntrance, which reads the binding. showEntrance sets the name and
 * avatar, then picks one of two looks. With no frame URL it uses a plain background and a large
 * avatar. Otherwise it shows a frame, a level-based background, and badge, car and tail icons from
 * VipEnterConfig. setBottomMargin positions a header view separately.
 */
package app.store;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.brivotec.store.R;
import com.brivotec.user.domain.User;
import com.bumptech.glide.Glide;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import app.store.binding.StoreEntranceBinding;
import app.store.cache.VipEnterConfig;
import svga.cache.SvgaLoader;
import app.core.ui.DisplayUtils;
import app.core.ui.context.AppContextHolder;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class VipEnterBanner {

    /**
     * Maps a level name to its banner background.
     */
    public static final Map<String, Integer> BADGE_RESOURCES = new HashMap<>();
    /**
     * The larger size is used when no frame is shown; the smaller one leaves room for the frame
     * around the avatar.
     */
    public static final int AVATAR_SIZE_LARGE = DisplayUtils.dpToPx(50);
    public static final int AVATAR_SIZE_SMALL = DisplayUtils.dpToPx(44);

    public StoreEntranceBinding binding;

    static {
        BADGE_RESOURCES.put("viscount", R.drawable.store_bg_entrance_lv1);
        BADGE_RESOURCES.put("count", R.drawable.store_bg_entrance_lv2);
        BADGE_RESOURCES.put("marquise", R.drawable.store_bg_entrance_lv3);
        BADGE_RESOURCES.put("duke", R.drawable.store_bg_entrance_lv4);
        BADGE_RESOURCES.put("king", R.drawable.store_bg_entrance_lv5);
    }

    public void bindView(View view) {
        this.binding = StoreEntranceBinding.bind(view);
        binding.starView.startAnimation();
    }

    public void showEntrance(User user, String frameUrl, String level) {
        Context context = AppContextHolder.getContext();
        binding.nameView.setText(String.format(binding.nameView.getContext().getString(R.string.store_come_in), user.nickname));

        Glide.with(context).load(user.avatar)
            .placeholder(R.drawable.icon_male)
            .error(R.drawable.icon_male).into(binding.avatarView);

        // Both branches change these params, and they are applied once at the end.
        ConstraintLayout.LayoutParams avatarLP = (ConstraintLayout.LayoutParams) binding.avatarView.getLayoutParams();

        if (TextUtils.isEmpty(frameUrl)) {
            avatarLP.width = avatarLP.height = AVATAR_SIZE_LARGE;
            binding.frameView.setImageDrawable(null);
            binding.contentLayout.setBackgroundResource(R.drawable.store_bg_entrance_def);

            // With the three icons hidden the name may use more width: screen width minus 115dp,
            // against minus 245dp when they are shown.
            binding.nameView.setMaxWidth(DisplayUtils.getScreenWidth() - DisplayUtils.dpToPx(115));
            binding.badgeIcon.setVisibility(View.GONE);
            binding.carIcon.setVisibility(View.GONE);
            binding.tailIcon.setVisibility(View.GONE);
        }
        else {
            avatarLP.width = avatarLP.height = AVATAR_SIZE_SMALL;

            // The frame view's current size goes to the SVGA loader; before the first layout pass
            // both values are 0.
            int frameWidth = binding.frameView.getWidth();
            int frameHeight = binding.frameView.getHeight();

            // A URL ending in svga is parsed as an animation through a callback that holds the
            // view weakly; any other URL is loaded by Glide as an image.
            if (frameUrl.endsWith("svga")) {
                SvgaLoader.getInstance().loadSvgaSized(frameUrl, frameWidth, frameHeight,
                    new WeakSvgaCallback(binding.frameView));
            }
            else {
                Glide.with(context).load(frameUrl).into(binding.frameView);
            }

            binding.nameView.setMaxWidth(DisplayUtils.getScreenWidth() - DisplayUtils.dpToPx(245));

            // A level missing from BADGE_RESOURCES, null included, gets the lv1 background.
            Integer bgRes = BADGE_RESOURCES.get(level);
            binding.contentLayout.setBackgroundResource(bgRes != null ? bgRes : R.drawable.store_bg_entrance_lv1);

            binding.badgeIcon.setVisibility(View.VISIBLE);
            binding.carIcon.setVisibility(View.VISIBLE);
            binding.tailIcon.setVisibility(View.VISIBLE);

            Glide.with(context)
                .load(VipEnterConfig.getInstance().getBadge(level))
                .error(R.drawable.store_ic_badge_def).into(binding.badgeIcon);
            Glide.with(context)
                .load(VipEnterConfig.getInstance().getCar(level))
                .error(R.drawable.store_ic_car_def).into(binding.carIcon);

            Glide.with(context)
                .load(VipEnterConfig.getInstance().getTail(level))
                .error(R.drawable.store_ic_tail_def).into(binding.tailIcon);
        }

        binding.avatarView.setLayoutParams(avatarLP);
    }

    public void setBottomMargin(int bottomEdge, View headerView) {
        // Does nothing unless bottomEdge is positive and the header sits directly in a
        // FrameLayout, so its params can be cast to FrameLayout.LayoutParams.
        if (bottomEdge <= 0 || headerView == null || !(headerView.getParent() instanceof FrameLayout)) {
            return;
        }

        FrameLayout.LayoutParams headerLP = (FrameLayout.LayoutParams) headerView.getLayoutParams();
        // Three sevenths of bottomEdge in integer arithmetic; e.g. 100 gives 300 / 7 = 42.
        headerLP.bottomMargin = bottomEdge * 3 / 7;
        headerView.setLayoutParams(headerLP);
    }

    /**
     * Applies a parsed animation to a weakly held view, so a pending load does not keep the view
     * alive; if the view has been collected the result is dropped.
     */
    public static class WeakSvgaCallback implements SVGAParser.ParseCompletion {

        public final WeakReference<SVGAImageView> viewRef;

        public WeakSvgaCallback(SVGAImageView view) {
            this.viewRef = new WeakReference<>(view);
        }

        @Override
        public void onComplete(@NonNull SVGAVideoEntity videoItem) {
            if (viewRef.get() == null) {
                return;
            }

            // Stops and clears any animation already playing before the new drawable is set and
            // started.
            viewRef.get().stopAnimation(true);
            SVGADrawable drawable = new SVGADrawable(videoItem);
            viewRef.get().setImageDrawable(drawable);
            viewRef.get().startAnimation();
        }

        @Override
        public void onError() {
        }
    }

}
