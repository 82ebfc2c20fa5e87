/*
 * Restyles feed actions for the immersive view by overriding only ActionFactory's resource hooks:
 * white icons, its own icon and text dimensions, and a lighter text color. The selection logic,
 * disabled icons, liked icon and badge resources stay those of ActionFactory, because
 * createBaseBuilder and the create methods are inherited unchanged.
 */
package app.feed.actions;

import android.content.Context;

import com.share.max.R;

public class ImmerseActionFactory extends ActionFactory {

    public ImmerseActionFactory(Context context) {
        super(context);
    }

    @Override
    public int getCommentIcon() {
        return R.drawable.icon_functionbar_comment_white;
    }

    @Override
    public int getLikeIcon() {
        return R.drawable.icon_moment_functionbar_like_white;
    }

    @Override
    public int getShareIcon() {
        return R.drawable.icon_moment_foncation_share_white;
    }

    @Override
    public int getReportIcon() {
        return R.drawable.icon_moment_report_white;
    }

    @Override
    public int getDislikeIcon() {
        return R.drawable.ic_immerse_action_dislike_def;
    }

    @Override
    public int getIconHeightRes() {
        return R.dimen.immerse_action_icon_height;
    }

    @Override
    public int getIconWidthRes() {
        return R.dimen.immerse_action_icon_width;
    }

    @Override
    public int getLabelTextSizeRes() {
        return R.dimen.immerse_action_label_text_size;
    }

    @Override
    public int getTextSizeRes() {
        return R.dimen.immerse_action_text_size;
    }

    @Override
    public int getTextColorRes() {
        return R.color.color_c1c1c1;
    }
}
