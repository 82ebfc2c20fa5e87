/*
 * Adds a GIF body and a separate nickname label to the likeable comment row. Binding runs the full
 * likeable bind first, then the GIF helper, then the name. Long-press reports use code 258.
 */
package app.comment.holder.gif;

import android.view.View;
import android.widget.TextView;

import com.brivotec.iap.R;

import app.chat.model.ChatPayload;
import app.comment.holder.LikeableCommentViewHolder;
import app.core.Comment;

import de.greenrobot.event.EventBus;

public class CommentGifUserViewHolder extends LikeableCommentViewHolder{
    public final CommentGifHolder gifHolder = new CommentGifHolder();
    public TextView userNameView;

    public CommentGifUserViewHolder(View itemView) {
        super(itemView);
        // The helper finds its views in the same item layout as the holder.
        gifHolder.bindViews(itemView);
        userNameView = findView(R.id.user_name_tv);
    }

    @Override
    public void attachItem(Comment comment, int position) {
        super.attachItem(comment, position);
        gifHolder.bind(comment);

        // Either view or creator may be missing, and then the label keeps its previous text.
        if (userNameView != null && comment.creator != null) {
            userNameView.setText(comment.creator.nickname);
        }
    }

    @Override
    public void reportComment(int position, Comment comment) {
        EventBus.getDefault().post(ChatPayload.createWithIndex(this.position, this.comment, 258));
    }
}
