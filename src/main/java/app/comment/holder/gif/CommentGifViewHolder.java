/*
 * Attaches a GIF and time to the basic comment row, after the normal comment binding.
 */
package app.comment.holder.gif;

import android.view.View;

import app.comment.holder.CommentViewHolder;
import app.core.Comment;

public class CommentGifViewHolder extends CommentViewHolder {
    public final CommentGifHolder gifHolder = new CommentGifHolder();

    public CommentGifViewHolder(View itemView) {
        super(itemView);
        gifHolder.bindViews(itemView);
    }

    @Override
    public void attachItem(Comment comment, int position) {
        super.attachItem(comment, position);
        gifHolder.bind(comment);
    }
}
