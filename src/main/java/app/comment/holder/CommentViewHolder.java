/*
 * Binds one comment row: text, author label, avatar with optional frame, reply preview, and a
 * posting indicator whose retry button re-sends a failed comment. attachItem stores the comment
 * and position, fills the views, then calls bindStatus, which subclasses override. A long press on
 * the message container posts an event, vibrates, lays a mask over the container and calls
 * reportComment. Reportcomment reads the stored position and comment, so it always refers to the
 * last bound item. Results leave the holder only as EventBus posts.
 */
package app.comment.holder;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.brivotec.ui.widgets.CircleImageView;
import com.bumptech.glide.Glide;
import com.share.max.R;
import com.share.max.app.ShareMaxApp;
import com.share.max.mvp.main.MainActivity;
import com.share.max.mvp.user.profile.ProfileActivity;
import com.share.max.widgets.CommentTextView;

import app.chat.model.ChatPayload;
import app.chat.model.IntValue;
import app.core.Comment;
import app.userconfig.UserSession;
import image.loader.ImageOptions;
import image.loader.RemoteImageLoader;
import app.core.ui.DisplayUtils;
import app.ui.adapter.holder.BaseViewHolder;
import app.ui.time.TimeFormatter;

import de.greenrobot.event.EventBus;

public class CommentViewHolder extends BaseViewHolder<Comment> {
    public CommentTextView commentTextView;
    public ViewGroup commentContainer;
    public ImageView avatarFrameView;
    public CircleImageView avatarView;
    public View maskView;
    /**
     * Refreshed by attachItem and read later by the long-click listener and reportComment, so they
     * always describe the item currently bound to this recycled holder.
     */
    public int position;
    public Comment comment;
    /**
     * Compared with creator ids to decide the author label, so setCurrentUserId has to run before
     * attachItem.
     */
    public String currentUserId = "";
    public final int maxViewWidth;
    public ProgressBar postingProgress;
    public ImageView sendSuccessView;

    public CommentViewHolder(View itemView) {
        super(itemView);
        // getMaxWidthDp is virtual, so a subclass override is already used here. For a 1080px-wide
        // screen at density 3, 150dp is 450px, giving 630px.
        maxViewWidth = DisplayUtils.getScreenWidth() - DisplayUtils.dpToPx(getMaxWidthDp());
        commentTextView = findView(R.id.comment_text_view);
        avatarFrameView = findView(R.id.iv_user_avatar_frame);
        avatarView = findView(R.id.iv_user_avatar);
        sendSuccessView = findView(R.id.btn_comment_success);
        postingProgress = findView(R.id.posting);

        // comment container
        commentContainer = findView(R.id.ll_comment_msg);
        // Layouts without this container get no long-press behaviour and no mask.
        if (commentContainer != null) {
            commentContainer.setOnLongClickListener(v -> {
                EventBus.getDefault().post(IntValue.create(257));
                DisplayUtils.vibrate(ShareMaxApp.getInstance(), 50L);
                showMask();
                reportComment(position, comment);
                // Returning false leaves the long press unconsumed.
                return false;
            });
        }
    }

    public float getMaxWidthDp() {
        return 150;
    }

    public void reportComment(int position, Comment comment) {
        // Ignores its parameters and posts the stored fields with code 259. Subclasses only swap
        // the code.
        EventBus.getDefault().post(ChatPayload.createWithIndex(this.position, this.comment, 259));
    }

    /**
     * No-op hook, overridden by the likeable holder.
     */
    public void onLike(Comment comment) {
    }

    public void setCurrentUserId(String userId) {
        this.currentUserId = userId;
    }

    @Override
    public void attachItem(Comment comment, int position) {
        super.attachItem(comment, position);
        this.comment = comment;
        this.position = position;

        if (commentTextView != null) {
            commentTextView.setMaxViewWidth(maxViewWidth);
            // Cleared here. A subclass's bindStatus, which runs later, may put the nickname back.
            commentTextView.setName("");
            commentTextView.setContent(comment.content);
            commentTextView.setTime(TimeFormatter.getInstance().format(comment.createTime));
            // Throws if comment.creator is null, so every bound comment needs a creator.
            String authorInfo = currentUserId.equals(comment.creator.id) ? getContext().getString(R.string.author) : "";
            commentTextView.setAuthorInfo(authorInfo);
            commentTextView.setBadgeList(comment.creator.badges);
        }

        // Loads creator.email as the image source. The male icon shows while loading and on
        // failure.
        Glide.with(avatarView)
                .load(comment.creator.email)
                .error(R.drawable.icon_male)
                .placeholder(R.drawable.icon_male)
                .into(avatarView);


        // Own comments open MainActivity with a navigation position in the bundle. Anyone else's
        // opens their profile.
        avatarView.setOnClickListener(v -> {
            if (isSelf(comment)) {
                Bundle bundle = new Bundle();
                bundle.putInt("key_nav_position", 3);
                MainActivity.start(v.getContext(), bundle);
            } else {
                ProfileActivity.start(getContext(), comment.creator,
                        "comment");
            }
        });

        // Both branches set visibility, so a recycled holder never keeps a previous user's frame.
        if (!TextUtils.isEmpty(comment.creator.avatarFrame)) {
            avatarFrameView.setVisibility(View.VISIBLE);
            RemoteImageLoader.getInstance().displayWithOptions(comment.creator.avatarFrame, avatarFrameView, ImageOptions.getDefaultOptions());
        } else {
            avatarFrameView.setVisibility(View.GONE);
        }

        // Runs last so subclass overrides can overwrite the text views' name and width.
        bindStatus(comment, position);
    }

    public boolean isSelf(Comment comment) {
        return comment != null && comment.creator != null
                && UserSession.getInstance().isCurrentUser(comment.creator.id);
    }

    public void bindStatus(Comment comment, int position) {
        if (sendSuccessView != null) {
            // Cleared first because holders are reused. Otherwise a sent comment could inherit a
            // retry listener from a failed one.
            sendSuccessView.setOnClickListener(null);
        }

        bindReply(comment);
        // Layouts without the status views still get the reply preview bound above.
        if (postingProgress == null || sendSuccessView == null) {
            return;
        }

        // postType 2 shows only the spinner. Every other value shows the icon, which is the retry
        // icon for -1 and the sent icon otherwise.
        if (comment.postType == 2) {
            postingProgress.setVisibility(View.VISIBLE);
            sendSuccessView.setVisibility(View.GONE);
        } else {
            postingProgress.setVisibility(View.GONE);
            sendSuccessView.setVisibility(View.VISIBLE);

            // success or failed
            int icon = R.drawable.ic_comment_sended;
            if (comment.postType == -1) {
                icon = R.drawable.ic_comment_refresh;
                sendSuccessView.setOnClickListener(v -> {
                    EventBus.getDefault().post(ChatPayload.create(comment, 4));
                    // Switches to the spinner at once, before any rebind reflects the new state.
                    postingProgress.setVisibility(View.VISIBLE);
                    sendSuccessView.setVisibility(View.GONE);
                });
            }

            sendSuccessView.setImageResource(icon);
        }
    }

    public void bindReply(Comment comment) {
        if (commentTextView == null) {
            return;
        }

        Comment repliedComment = comment.repliedComment;
        if (repliedComment != null) {
            // The replied comment's creator must be non-null, since its nickname and id are read.
            commentTextView.setRepliedName(repliedComment.creator.nickname);
            commentTextView.setRepliedContent(comment.repliedComment.content);
            commentTextView.setRepliedTime(TimeFormatter.getInstance().format(comment.repliedComment.createTime));
            String authorInfo = currentUserId.equals(comment.repliedComment.creator.id) ? getContext().
                    getString(R.string.author) : "";
            commentTextView.setRepliedAuthorInfo(authorInfo);
            commentTextView.setRepliedBadgeList(comment.repliedComment.creator.badges);
        } else {
            // Clears any reply preview left from an earlier binding.
            commentTextView.setNoReplied();
        }
    }

    public void removeMask() {
        // A mask still attached from an earlier long press is detached before the container is
        // reused.
        if (maskView != null && maskView.getParent() != null) {
            ViewGroup viewGroup = (ViewGroup) maskView.getParent();
            viewGroup.removeView(maskView);
        }
    }

    public void showMask() {
        // Removing the mask first matters: adding a view that already has a parent throws, and the
        // one mask view is reused.
        removeMask();
        if (maskView == null) {
            maskView = new View(getContext());
            maskView.setBackgroundResource(R.drawable.bg_comment_mask);
        }
        if (commentContainer != null) {
            // Sized in pixels to the container's current measured size, so it covers the message
            // as laid out at press time.
            commentContainer.addView(maskView, new ViewGroup.LayoutParams(commentContainer.
                    getWidth(), commentContainer.getHeight()));
        }
    }
}
