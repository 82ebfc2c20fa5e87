/*
 * Drives a match screen where two avatars slide in from opposite edges and an SVGA background
 * plays once they meet. bindViews must run first: it looks up the avatar images, their containers
 * and the background view in a layout, and every other method uses those fields. Avatars come
 * either from explicit URLs through loadAvatars or from the logged-in user through
 * loadUserAvatars. startAnimation runs the slide and starts the background when it ends, unless
 * stopAnimation has set the stopped flag.
 */
package audio.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

import com.brivotec.audio.R;
import com.brivotec.ui.widgets.CircleImageView;
import com.opensource.svgaplayer.SVGAImageView;

import app.userconfig.UserSession;
import app.image.loader.ImageLoader;
import app.core.ui.DisplayUtils;
import app.core.ui.context.AppContextHolder;

/**
 * The audio binary match view.
 */
public class AudioMatchView {
    /**
     * Only stopAnimation sets this, and nothing here clears it, so after a stop a later
     * startAnimation still slides the avatars but does not start the background.
     */
    public boolean stopped;

    public CircleImageView myAvatar;
    public CircleImageView otherAvatar;

    public View leftContainer;
    public View rightContainer;

    public SVGAImageView backgroundView;
    public ValueAnimator animator;

    public AudioMatchView() {

    }

    public void bindViews(ViewGroup container) {
        this.myAvatar = (CircleImageView) container.findViewById(R.id.iv_user_avatar_mine);
        this.leftContainer = container.findViewById(R.id.fl_avatar_container_left);

        this.otherAvatar = (CircleImageView) container.findViewById(R.id.iv_user_avatar_other);
        this.rightContainer = container.findViewById(R.id.fl_avatar_container_right);
        this.backgroundView = container.findViewById(R.id.svg_bg_view);

    }

    public void loadAvatars(String avatar, String url) {
        // Your own avatar falls back to the female drawable and the other avatar to the male one,
        // both while loading and on error.
        int placeholderRes = R.drawable.female;
        ImageLoader.with(this.myAvatar).load(avatar).placeholder(placeholderRes).error(placeholderRes).into(this.myAvatar);

        ImageLoader.with(this.otherAvatar).load(url).
                placeholder(R.drawable.male).error(R.drawable.male).into(this.otherAvatar);

    }   

    public void stopAnimation() {
        this.stopped = true;
        if (this.animator != null) {
            // Cancelling also fires onAnimationEnd, so stopped is set first to make that callback
            // skip starting the background.
            this.animator.cancel();
        }

    }

    public void loadUserAvatars() {
        UserSession globalUserSession = UserSession.getInstance();
        boolean userSessionValid = globalUserSession.isLoggedIn();

        // When nobody is logged in, the woman icon resource is loaded in place of an avatar URL.
        ImageLoader.with(AppContextHolder.get())
                .loadAny(userSessionValid ? UserSession.getInstance().getCurrentUser().avatar : R.drawable.icon_woman_avatar)
                .placeholder(R.drawable.icon_woman_avatar)
                .error(R.drawable.icon_woman_avatar)
                .into(this.myAvatar);
        // Only a logged-in user whose gender is "boy" gets the woman icon as the other avatar;
        // everyone else, including logged-out users, gets the man icon.
        boolean gender = userSessionValid && UserSession.getInstance().getCurrentUser().gender.equals("boy");
        ImageLoader
                .with(AppContextHolder.get())
                .loadRes(gender ? R.drawable.icon_woman_avatar : R.drawable.icon_man_avatar)
                .into(this.otherAvatar);

    }

    public void startAnimation() {
        this.backgroundView.clearAnimation();
        float screenWidth = DisplayUtils.getScreenWidth();
        float distance = screenWidth * 0.5F;
        // The containers start half a screen from their resting place: on a 1080-pixel-wide screen
        // the left one sits at -540 and the right one at +540 before sliding to 0.
        this.leftContainer.setTranslationX(-distance);
        this.rightContainer.setTranslationX(distance);
        this.animator = ValueAnimator.ofFloat(new float[]{distance, 0.0F});
        // Each frame applies the same value mirrored, so both containers move toward the center
        // together and reach 0 at the same moment after 800 ms.
        this.animator.addUpdateListener((animator) -> {
            float s = (Float)animator.getAnimatedValue();
            this.leftContainer.setTranslationX(-s);
            this.rightContainer.setTranslationX(s);

        });
        this.animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (!stopped) {
                    backgroundView.startAnimation();
                }

            }
        });
        this.animator.setDuration(800L);
        this.animator.start();
    }
}
