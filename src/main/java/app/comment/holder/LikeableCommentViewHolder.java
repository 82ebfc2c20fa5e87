/*
 * Extends the comment row with likes, replies and flags. Bindstatus is replaced to show the
 * nickname, set a narrower text width, bind the reply preview and wire the like, reply and flag
 * clicks, each posting an EventBus event. Onlike flips the like state and count in place and then
 * refreshes the icon and count. Long-press reports use code 257 instead of the base code.
 */
package app.comment.holder;

import android.view.View;

import com.brivotec.ui.widgets.TextDrawableView;
import com.share.max.R;
import com.share.max.widgets.TogoBangView;

import app.chat.model.ChatPayload;
import app.core.Comment;
import app.core.ui.DisplayUtils;
import app.ui.click.SingleClickListener;

import de.greenrobot.event.EventBus;

public class LikeableCommentViewHolder extends CommentViewHolder {
    public final TextDrawableView likeCountView;
    public TogoBangView likeView;
    public View replyView;
    public View flagView;
    public int contentWidth;

    public LikeableCommentViewHolder(View itemView) {
        super(itemView);

        // Computed with a context-aware DisplayUtils overload using the 140dp override, separately
        // from the inherited maxViewWidth.
        if (contentWidth == 0) {
            contentWidth = DisplayUtils.getScreenWidth(getContext()) - DisplayUtils.dpToPx(getContext(), getMaxWidthDp());
        }

        flagView = findView(R.id.btn_comment_flag);
        replyView = findView(R.id.tv_comment_reply);
        likeView = findView(R.id.bangview_comment_like);
        likeCountView = findView(R.id.tdv_comment_like);
    }

    @Override
    public float getMaxWidthDp() {
        return 140;
    }

    @Override
    public void onLike(Comment comment) {
        // Mutates the shared Comment directly. For liked=false and likeCount=0 a tap gives true
        // and 1, and a second tap gives false and 0.
        comment.liked = !comment.liked;
        if (comment.liked) {
            likeView.playAnimation();
            comment.likeCount++;
        } else {
            // The count never drops below zero even if the server count was stale.
            if (comment.likeCount > 0) {
                comment.likeCount--;
            }
        }

        // update like image view
        updateLikeView(comment);
    }

    @Override
    public void reportComment(int position, Comment comment) {
        EventBus.getDefault().post(ChatPayload.createWithIndex(this.position, this.comment, 257));
    }

    @Override
    public void bindStatus(final Comment comment, int position) {
        // No super call, so rows of this type show no posting spinner or retry icon.
        if (commentTextView != null) {
            commentTextView.setMaxViewWidth(contentWidth);
            commentTextView.setName(comment.creator.nickname);
        }

        bindReply(comment);
        // like view
        updateLikeView(comment);
        // like click event
        likeView.setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                // The local toggle happens before event 8 is posted, so listeners receive the
                // comment with its new state.
                onLike(comment);
                EventBus.getDefault().post(ChatPayload.create(comment, 8));
            }
        });

        // reply and flag views may be absent
        if (replyView == null) {
            return;
        }

        // reply click event
        replyView.setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                EventBus.getDefault().post(ChatPayload.create(comment, 1));
            }
        });

        // flag click event
        flagView.setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                EventBus.getDefault().post(ChatPayload.create(comment, 2));
            }
        });
    }

    public final void updateLikeView(Comment comment) {
        int likeCount = comment.likeCount;
        // A count of zero or less shows an empty label instead of "0".
        likeCountView.setText(likeCount <= 0 ? "" : String.valueOf(likeCount));
        int drawableId = comment.liked ? R.drawable.ic_action_like : R.drawable.ic_action_like_def;
        likeView.setActionImage(drawableId);
    }
}
