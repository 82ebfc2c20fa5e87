/*
 * Binds up to three top-ranked entries into a podium layout of three slots. The holder binds the
 * layout found under content_layout in the given root view. bindRankList hides every slot and then
 * reveals slot n only when the list holds at least n items. Each revealed slot loads that entry's
 * icon and a rank-specific frame drawable with Glide. from and Factory are alternative ways to
 * build a holder from a root view.
 */
package app.talrilix;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;

import com.brivotec.chat.R;
import com.brivotec.ui.widgets.CircleImageView;
import com.syvano.RankItem;

import app.chat.common.databinding.LayoutRankingTop3Binding;

import com.bumptech.glide.Glide;

import java.util.List;

/**
 * Rank top 3.
 */
public final class RankTop3Holder {
    public final LayoutRankingTop3Binding binding;

    public RankTop3Holder(View rootView) {
        // The binding targets the content_layout child rather than the root view itself.
        View contentView = rootView.findViewById(R.id.content_layout);
        this.binding = LayoutRankingTop3Binding.bind(contentView);
    }

    public static final Factory FACTORY = new Factory();

    public static final RankTop3Holder from(View rootView) {
        return FACTORY.create(rootView);
    }

    public static final class Factory {

        public Factory() {
        }

        public final RankTop3Holder create(View rootView) {
            return new RankTop3Holder(rootView);
        }
    }


    /**
     * The avatar is loaded from the icon URL and the frame from a drawable resource; each Glide
     * request is tied to its own view.
     */
    public final void loadTop3(String icon, CircleImageView ivAvatar, ImageView ivFrame, @DrawableRes int frameRes) {
        Glide.with(ivAvatar).load(icon).into(ivAvatar);
        Glide.with(ivFrame).load(frameRes).into(ivFrame);
    }

    public final void bindRankList(List<? extends RankItem> rankList) {
        FrameLayout flTop1 = binding.flTop1;
        // Hiding all slots first keeps a shorter list from leaving stale slots visible; a two-item
        // list shows slots 1 and 2 and leaves slot 3 hidden.
        flTop1.setVisibility(View.GONE);
        FrameLayout flTop2 = binding.flTop2;
        flTop2.setVisibility(View.GONE);
        FrameLayout flTop3 = binding.flTop3;
        flTop3.setVisibility(View.GONE);
        // rankList must be non-null; an empty list leaves all three slots hidden.
        if (!rankList.isEmpty()) {
            FrameLayout flTop1AfterCheck = binding.flTop1;
            flTop1AfterCheck.setVisibility(View.VISIBLE);
            String icon = rankList.get(0).getIcon();
            CircleImageView ivTop1UserAvatar = binding.ivTop1UserAvatar;
            ImageView ivTop1UserFrame = binding.ivTop1UserFrame;
            loadTop3(icon, ivTop1UserAvatar, ivTop1UserFrame, R.drawable.user_frame_top1);
        }
        if (rankList.size() >= 2) {
            FrameLayout flTop2AfterCheck = binding.flTop2;
            flTop2AfterCheck.setVisibility(View.VISIBLE);
            String icon = rankList.get(1).getIcon();
            CircleImageView ivTop2UserAvatar = binding.ivTop2UserAvatar;
            ImageView ivTop2UserFrame = binding.ivTop2UserFrame;
            loadTop3(icon, ivTop2UserAvatar, ivTop2UserFrame, R.drawable.user_frame_top2);
        }
        if (rankList.size() >= 3) {
            FrameLayout flTop3AfterCheck = binding.flTop3;
            flTop3AfterCheck.setVisibility(View.VISIBLE);
            String icon = rankList.get(2).getIcon();
            CircleImageView ivTop3UserAvatar = binding.ivTop3UserAvatar;
            ImageView ivTop3UserFrame = binding.ivTop3UserFrame;
            loadTop3(icon, ivTop3UserAvatar, ivTop3UserFrame, R.drawable.user_frame_top3);
        }
    }
}
