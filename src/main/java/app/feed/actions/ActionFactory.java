/*
 * Builds the action-bar items (comment, share, like, dislike, report) for one Feed entry as
 * ActionItem objects. Every create method starts from createBaseBuilder, which sets sizes, colors,
 * the badge and a default state through overridable resource hooks. Each create method then sets
 * the item's icon, count and click listener from the Feed's flags. Subclasses change the look only
 * by overriding those hook methods, while the choice of which icon to show stays here.
 */
package app.feed.actions;

import android.content.Context;

import androidx.annotation.ColorRes;
import androidx.annotation.DimenRes;
import androidx.annotation.DrawableRes;

import com.share.max.R;
import com.syvano.Feed;
import com.syvano.TGUser;

import e.u.ui.RtlUtils;

public class ActionFactory {

    /**
     * Context handed to every builder so that resource ids become drawables, pixel sizes and
     * colors at build time.
     */
    public Context context;

    public ActionFactory(Context context) {
        this.context = context;
    }

    public ActionItem createCommentAction(Feed data, ActionItem.ActionListener listener) {
        ActionItem.Builder builder = createBaseBuilder(context);
        // Uses the disabled comment icon when the feed is not commentable, or when isHidden finds
        // the author hidden or new.
        int icon = (data.commentable && !isHidden(data)) ? getCommentIcon() : R.drawable.ic_no_comments;
        builder.setIcon(icon);
        builder.setTitle(R.string.comment);
        // Scale is 1.5 in right-to-left layouts and 1.0 otherwise; the dislike and report actions
        // use the opposite pair.
        builder.setIconScale(RtlUtils.isRtl(context) ? 1.5f : 1.0f);
        builder.setCount(data.commentCount);
        builder.setCallback(listener);
        return builder.build();
    }

    public ActionItem createShareAction(Feed data, ActionItem.ActionListener listener) {
        ActionItem.Builder builder = createBaseBuilder(context);
        // Share is disabled only by the new-user flag through isBlocked, so a hidden author still
        // gets the normal share icon, unlike comment.
        int icon = (data.shareable && !isBlocked(data)) ? getShareIcon() : R.drawable.icon_moment_foncation_share_dis;
        builder.setIcon(icon);
        builder.setTitle(R.string.share);
        builder.setCount(data.shareCount);
        builder.setCallback(listener);
        return builder.build();
    }

    public ActionItem createLikeAction(Feed data, ActionItem.ActionListener listener) {
        ActionItem.Builder builder = createBaseBuilder(context);
        builder.setIcon(data.liked ? R.drawable.icon_moment_functionbar_like_selected : getLikeIcon());
        builder.setTitle(R.string.like);
        builder.setCount(data.likeCount);
        builder.setCallback(listener);
        // Replaces the -1 state set by createBaseBuilder; like is the only action here that sets
        // state 0.
        builder.setState(0);
        return builder.build();
    }

    public ActionItem createDislikeAction(Feed data, ActionItem.ActionListener listener) {
        ActionItem.Builder builder = createBaseBuilder(context);
        builder.setIconScale(RtlUtils.isRtl(context) ? 1.0f : 1.5f);
        builder.setIcon(data.isPinned ? R.drawable.ic_action_dislike : getDislikeIcon());
        builder.setTitle(R.string.dislike);
        builder.setCallback(listener);
        return builder.build();
    }

    public ActionItem createReportAction(Feed data, ActionItem.ActionListener listener) {
        ActionItem.Builder builder = createBaseBuilder(context);
        builder.setIconScale(RtlUtils.isRtl(context) ? 1.0f : 1.5f);
        builder.setIcon(data.reported ? R.drawable.ic_action_report : getReportIcon());
        builder.setTitle(R.string.report);
        builder.setCallback(listener);
        return builder.build();
    }

    /**
     * These get...Icon and get...Res hooks return resource ids that createBaseBuilder and the
     * create methods read; subclasses override them to restyle items without touching the
     * selection logic.
     */
    @DrawableRes
    public int getCommentIcon() {
        return R.drawable.icon_functionbar_comment_default;
    }

    @DrawableRes
    public int getLikeIcon() {
        return R.drawable.icon_moment_functionbar_like_black;
    }

    @DrawableRes
    public int getShareIcon() {
        return R.drawable.icon_moment_foncation_share_back;
    }

    @DrawableRes
    public int getReportIcon() {
        return R.drawable.icon_moment_report_black;
    }

    @DrawableRes
    public int getDislikeIcon() {
        return R.drawable.ic_action_dislike_def;
    }

    @DimenRes
    public int getIconHeightRes() {
        return R.dimen.action_icon_height;
    }

    @DimenRes
    public int getIconWidthRes() {
        return R.dimen.action_icon_width;
    }

    @DimenRes
    public int getLabelTextSizeRes() {
        return R.dimen.action_label_text_size;
    }

    @DimenRes
    public int getTextSizeRes() {
        return R.dimen.action_text_size;
    }

    @ColorRes
    public int getTextColorRes() {
        return com.brivotec.iap.R.color.color_999999;
    }

    /**
     * Final, so every subclass shares this setup order. Sizes and text color come from the
     * overridable hooks, while badge color and badge icon are fixed ids. State starts at -1 and
     * icon scale at 1.0, and the create methods may replace either.
     */
    public final ActionItem.Builder createBaseBuilder(Context context) {
        ActionItem.Builder builder = new ActionItem.Builder(context);
        builder.setIconScale(1.0f);
        builder.setIconHeight(getIconHeightRes());
        builder.setIconWidth(getIconWidthRes());
        builder.setTextSize(getTextSizeRes());
        builder.setTextColor(getTextColorRes());
        builder.setBadgeColor(com.brivotec.wish.R.color.color_ffffff);
        builder.setBadgeIcon(com.brivotec.chat.R.drawable.bg_action_badge);
        builder.setState(-1);
        builder.setLabelTextSize(getLabelTextSizeRes());
        return builder;
    }

    /**
     * True only when an author is present and flagged as new; a null author never counts as
     * blocked.
     */
    public final boolean isBlocked(Feed data) {
        TGUser author = data.author;
        return author != null && author.newUser;
    }

    /**
     * Broader than isBlocked because the hidden flag also counts; a null author yields false.
     */
    public final boolean isHidden(Feed data) {
        TGUser author = data.author;
        return author != null && (author.hidden || author.newUser);
    }
}
