/*
 * Shows a user's avatar inside a bound view tree, in one of two layouts. One is a single avatar
 * with a frame. The other is a pair, with the user on the left and the linked user on the right.
 * bind must be called with the root before showUser or refreshAvatars, because every view is
 * looked up from that root then. Tapping the user's avatar opens a preview of the original-size
 * image. Tapping the linked user's avatar opens that user's profile, or switches to the own home
 * tab when it is the session user. Images load through Glide with the session user's gender icon
 * as fallback.
 */
package app.user.avatar;

import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.IdRes;

import com.bumptech.glide.Glide;
import com.opensource.svgaplayer.SVGAImageView;
import com.previewlibrary.GPreviewBuilder;
import com.previewlibrary.enitity.ImageViewInfo;
import com.share.max.R;
import com.share.max.mvp.user.profile.ProfileActivity;
import com.share.max.mvp.user.profile.SecurePreviewActivity;
import com.syvano.TGUser;

import app.deeplink.DeeplinkEvent;
import app.userconfig.UserSession;
import app.chat.analytics.EventTracker;
import app.display.format.PropsViewBinder;
import app.core.ui.context.AppContextHolder;
import de.greenrobot.event.EventBus;

public class UserAvatarPanel {
    private ImageView leftAvatar;
    private ImageView rightAvatar;
    private ImageView singleAvatar;

    /**
     * Root for every lookup. It stays null until bind gets a non-null view, and until then
     * findView returns null.
     */
    private ViewGroup rootView;

    private View singleAvatarLayout;
    private View cpAvatarContainer;

    private SVGAImageView leftFrame;
    private SVGAImageView rightFrame;
    private SVGAImageView singleFrame;

    public void bind(ViewGroup view) {
        if (view == null) {
            return;
        }

        // All panel views are resolved from this root, single views first, then the pair views.
        this.rootView = view;

        initSingleViews();
        initCpViews();
    }

    /**
     * The generic return lets callers assign the result to any View subtype without a cast.
     */
    private <T extends View> T findView(@IdRes int id) {
        return rootView == null ? null : rootView.findViewById(id);
    }

    private void openProfile(TGUser user) {
        // Tapping one's own avatar hands a "me" home page DeeplinkEvent to EventBus.getDefault().post instead of opening
        // ProfileActivity.
        if (UserSession.getInstance().isCurrentUser(user.id)) {
            DeeplinkEvent tabEvent = new DeeplinkEvent("home_page", "me");
            EventBus.getDefault().post(tabEvent);
        } else {
            String fromPage = "profile_cp";
            // The right avatar's context is used because only the right avatar's listener calls
            // this method.
            ProfileActivity.start(rightAvatar.getContext(), user, fromPage);
        }
    }

    private void loadAvatar(String url, ImageView avatarView) {
        if (avatarView == null) {
            return;
        }

        // The session user's gender icon goes to both error and placeholder, whichever user's avatar is loaded.
        int defaultAvatar = UserSession.getInstance().getGenderIcon();
        Glide.with(AppContextHolder.getContext())
                .load(url)
                .error(defaultAvatar)
                .placeholder(defaultAvatar)
                .into(avatarView);
    }

    public void showUser(TGUser user) {
        if (user == null) {
            return;
        }

        TGUser linkedUser = user.getLinkedUser();
        // getLinkedUser must return non-null, and its isLinked result decides which layout is
        // shown.
        if (linkedUser.isLinked()) {
            cpAvatarContainer.setVisibility(View.VISIBLE);
            singleAvatarLayout.setVisibility(View.GONE);
            loadUserAvatar(user, leftAvatar, leftFrame);
            loadUserAvatar(linkedUser, rightAvatar, rightFrame);
            // Both listeners are set again on every call, replacing those from earlier calls.
            leftAvatar.setOnClickListener(v -> previewAvatar(user, leftAvatar));
            rightAvatar.setOnClickListener(v -> openProfile(linkedUser));
        } else {
            cpAvatarContainer.setVisibility(View.GONE);
            singleAvatarLayout.setVisibility(View.VISIBLE);
            loadUserAvatar(user, singleAvatar, singleFrame);
            singleAvatar.setOnClickListener(v -> previewAvatar(user, singleAvatar));
        }
    }

    private void initCpViews() {
        cpAvatarContainer = findView(R.id.fl_cp_avatar_container);
        View avatarContainerRight = findView(R.id.fl_avatar_container_right);
        if (avatarContainerRight != null) {
            // Both frames use the same id, so each one is looked up inside its own container to
            // tell them apart.
            rightFrame = avatarContainerRight.findViewById(com.brivotec.chat.R.id.iv_user_avatar_frame);
        }
        rightAvatar = findView(R.id.iv_avatar_right);
        leftAvatar = findView(R.id.iv_avatar_left);
        View avatarContainerLeft = findView(R.id.fl_avatar_container_left);
        if (avatarContainerLeft != null) {
            leftFrame = avatarContainerLeft.findViewById(com.brivotec.chat.R.id.iv_user_avatar_frame);
        }
    }

    private void initSingleViews() {
        singleAvatarLayout = findView(R.id.fl_single_avatar_layout);
        singleAvatar = findView(com.brivotec.iap.R.id.iv_user_avatar);
        // Unlike the pair lookups, this one has no null check, so the bound layout must contain
        // the single-avatar container.
        singleFrame = singleAvatarLayout.findViewById(com.brivotec.chat.R.id.iv_user_avatar_frame);
    }

    private void loadUserAvatar(TGUser leftUser, ImageView avatar, SVGAImageView svgaImageView) {
        loadAvatar(leftUser.avatarUrl, avatar);
        if (svgaImageView != null) {
            svgaImageView.setVisibility(View.VISIBLE);
            // The frame is made visible on every load, and its image is chosen from the user's
            // props and VIP info.
            PropsViewBinder.getInstance().bindPropsImage(leftUser.getPropsInfo(), leftUser.getVipInfo(), svgaImageView);
        }
    }

    private void previewAvatar(TGUser user, ImageView avatar) {
        Rect bounds = new Rect();
        // The avatar's on-screen bounds are handed to the preview together with the image URL.
        avatar.getGlobalVisibleRect(bounds);
        String largeAvatarUrl = user.userAvatarOriginUrl;
        if (TextUtils.isEmpty(largeAvatarUrl)) {
            // Falls back to the regular avatar URL when no original-size URL is set.
            largeAvatarUrl = user.avatarUrl;
        }
        GPreviewBuilder imagePreview = GPreviewBuilder.from(avatar.getContext());
        ImageViewInfo imageViewInfo = new ImageViewInfo(largeAvatarUrl, bounds);
        imagePreview.setSingleData(imageViewInfo);
        imagePreview.setSingleShowType(true);
        imagePreview.setType(GPreviewBuilder.IndicatorType.Dot);
        imagePreview.to(SecurePreviewActivity.class);
        imagePreview.start();

        EventTracker.showBigAvatar();
    }

    /**
     * Only the single and left avatars are reloaded, and both show the panel's own user. The right
     * avatar and all frames are left unchanged.
     */
    public void refreshAvatars(String avatar) {
        loadAvatar(avatar, singleAvatar);
        loadAvatar(avatar, leftAvatar);
    }
}
