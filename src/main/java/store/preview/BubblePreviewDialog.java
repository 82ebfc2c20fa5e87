/*
 * Previews a chat bubble item by showing two sample messages from the current user over a rounded
 * chat room background. Each bubble gets the user's avatar, nickname and gender icon, plus the
 * item's bubble image through BackgroundStyle. When the goods carry both an animation URL and a
 * position, it also gets an SVGA decoration placed by gravity. It reuses the base dialog's view
 * binding and loading bar but not its sizing.
 */
package store.preview;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.brivotec.store.R;
import com.brivotec.store.domain.Goods;
import com.brivotec.ui.widgets.CircleImageView;
import com.brivotec.user.domain.User;
import com.opensource.svgaplayer.SVGAImageView;

import app.core.ui.DisplayUtils;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import e.u.session.DefaultSession;
import app.store.util.GravityUtil;

public class BubblePreviewDialog extends GoodsPreviewDialog {

    public BubblePreviewDialog(@NonNull Context context, Goods goods) {
        super(context, goods);
    }

    @Override
    public int getLayoutId() {
        return R.layout.store_dialog_bubble_preivew;
    }

    @Override
    public void bindViews() {
        super.bindViews();
        ImageView backgroundView = findViewById(R.id.iv_background);
        // CenterCrop runs before RoundedCorners, so the 12dp corners are cut from the already
        // cropped image.
        Glide.with(getContext())
                .load(R.drawable.chatroom_bg)
                .transform(new CenterCrop(), new RoundedCorners(DisplayUtils.dp(12)))
                .into(backgroundView);
        View bubbleLayout1 = findViewById(R.id.bubble_text1);
        View bubbleLayout2 = findViewById(R.id.bubble_text2);
        bindBubble(bubbleLayout1, "Hi~");
        bindBubble(bubbleLayout2, "Welcome to my chatroom");
    }

    /**
     * Left empty so the base class's frame and background sizing of the preview view is skipped;
     * the bubble layout keeps its own sizes.
     */
    @Override
    public void applySize(int targetWd, int targetHt) {

    }

    /**
     * Must run after super.bindViews because it uses loadingBar; the lookups expect the bubble
     * layout to contain every id, which is why the null warnings are suppressed.
     */
    @SuppressWarnings("ConstantConditions")
    public final void bindBubble(View bubbleLayout, String content) {
        View contentLayout = bubbleLayout.findViewById(R.id.rl_content_layout);
        TextView name = bubbleLayout.findViewById(R.id.tv_user_name);
        ImageView gender = bubbleLayout.findViewById(R.id.iv_user_gender);
        TextView contentView = bubbleLayout.findViewById(R.id.tv_content);
        CircleImageView avatar = bubbleLayout.findViewById(R.id.store_iv_user_avatar);
        contentView.setText(content);
        User user = DefaultSession.getInstance().getCurrentUser();
        // The user's email field is handed to Glide as the avatar image source.
        Glide.with(getContext()).load(user.email).into(avatar);
        name.setText(user.nickname);
        // Any gender value other than "boy", including null, shows the female icon.
        gender.setImageResource("boy".equals(user.gender) ? R.drawable.store_ic_male : R.drawable.store_ic_female);
        // goods.pageName serves as the bubble image URL; if it is empty, the bubble keeps its
        // default background.
        BackgroundStyle.loadBackground(contentLayout, goods.pageName);
        SVGAImageView previewView = bubbleLayout.findViewById(R.id.store_iv_preview);
        // Both fields are required because pageTitle supplies the gravity for the decoration; when
        // either is missing, a text-only bubble is shown.
        if (TextUtils.isEmpty(goods.svgaUrl) || TextUtils.isEmpty(goods.pageTitle)) {
            previewView.setVisibility(View.GONE);
        } else {
            previewView.setVisibility(View.VISIBLE);
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) previewView.getLayoutParams();
            params.gravity = GravityUtil.toGravity(goods.pageTitle);
            previewView.setLayoutParams(params);
            // The loading bar hides once the animation is parsed, but unlike the base dialog, no
            // onLoadFinished call follows.
            goods.playSvga(previewView, new ProgressListener(loadingBar));
        }
    }
}
