/*
 * Maps a list of Comment items to five row layouts, picking the view type from the comment's type
 * flag, whether its creator is the signed-in user, and whether it carries a key. Binding gives
 * each ordinary holder the adapter's sourceId. The most recently bound "view more" holder is kept
 * so that refreshMoreComments can reset it later. findPositionByItemId does a linear scan over the
 * items by id.
 */
package app.comments.adapter;

import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;

import com.share.max.R;

import app.comment.holder.CommentViewHolder;
import app.comment.holder.LikeableCommentViewHolder;
import app.comment.holder.ViewMoreCommentsHolder;
import app.comment.holder.gif.CommentGifUserViewHolder;
import app.comment.holder.gif.CommentGifViewHolder;
import app.core.Comment;
import app.ui.adapter.DelegateAdapter;
import app.userconfig.UserSession;
import e.u.ui.CollectionUtils;

public class CommentAdapter extends DelegateAdapter<Comment, CommentViewHolder> {

    /**
     * Holds only the last "view more" holder bound. It stays null until one is bound, and until
     * then refreshMoreComments does nothing.
     */
    public ViewMoreCommentsHolder moreCommentsHolder;
    /**
     * Handed to every holder except the "view more" one through setCurrentUserId, on each bind.
     */
    public final String sourceId;

    public CommentAdapter(String sourceId) {
        this.sourceId = sourceId;
        // view types: 258 "view more" row, 257/259 own text/gif comment, 256/260 others' text/gif comment
        register(258, R.layout.layout_view_more_comments, ViewMoreCommentsHolder.class);
        register(257, R.layout.comments_mine_item, CommentViewHolder.class);
        register(259, R.layout.comments_my_gif_item, CommentGifViewHolder.class);
        register(256, R.layout.comments_others_item, LikeableCommentViewHolder.class);
        register(260, R.layout.comments_others_gif_item, CommentGifUserViewHolder.class);
    }

    @Override
    public int getItemViewType(int position) {
        Comment comment = getItem(position);
        int viewType;
        // A type of -1 marks the "view more" row whatever the creator or key are.
        if (comment.type == -1) {
            viewType = 258;
        } else if (!TextUtils.isEmpty(comment.creator.id) && UserSession.getInstance().isCurrentUser(comment.creator.id)) {
            // A non-null key picks the gif layout. For example, the user's own comment with a key
            // gets 259, and without one gets 257.
            viewType = comment.key != null ? 259 : 257;
        } else {
            viewType = comment.key != null ? 260 : 256;
        }
        return viewType;
    }

    /**
     * Returns the index of the first item whose id equals the given id, or -1 when the list is
     * empty or nothing matches. The id must be non-null because equals is called on it.
     */
    public int findPositionByItemId(String id) {
        if (CollectionUtils.isNotEmpty(getItems())) {
            for (int i = 0; i < getItems().size(); i++) {
                if (id.equals(getItem(i).id)) {
                    return i;
                }
            }
        }
        return -1;
    }

    @Override
    public void onBindViewHolder(CommentViewHolder holder, int position) {
        // The base binding runs first, so the holder already has its item before the adapter
        // records or adjusts it.
        super.onBindViewHolder(holder, position);
        if (holder instanceof ViewMoreCommentsHolder) {
            this.moreCommentsHolder = (ViewMoreCommentsHolder) holder;
        } else {
            holder.setCurrentUserId(this.sourceId);
        }
    }

    @Override
    public CommentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Log.d("####  ViewType", String.valueOf(viewType));
        return super.onCreateViewHolder(parent, viewType);
    }

    /**
     * Has no effect until a "view more" row has been bound at least once.
     */
    public void refreshMoreComments() {
        if (this.moreCommentsHolder != null) {
            this.moreCommentsHolder.resetViewMore();
        }
    }
}
