/*
 * Turns the row into a "view more comments" trigger with no comment content. Binding wires the
 * button to hide itself, show the spinner and post event 3, then clicks it at once. Each bind
 * therefore starts a load automatically. resetViewMore restores the button once loading ends.
 */
package app.comment.holder;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.share.max.R;

import app.chat.model.ChatPayload;
import app.core.Comment;

import de.greenrobot.event.EventBus;

public class ViewMoreCommentsHolder extends CommentViewHolder {

    public TextView viewMoreView;
    public ProgressBar loadingProgress;

    public ViewMoreCommentsHolder(View itemView) {
        super(itemView);
        viewMoreView = findView(R.id.tv_view_more_comments);
        loadingProgress = findView(R.id.pb_loading_progress);
    }

    @Override
    public void attachItem(final Comment comment, int position) {
        viewMoreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewMoreView.setVisibility(View.GONE);
                loadingProgress.setVisibility(View.VISIBLE);
                EventBus.getDefault().post(ChatPayload.create(comment, 3));
            }
        });
        // The programmatic click runs the listener right away, so the load starts on bind without
        // user input.
        viewMoreView.performClick();
    }

    public void resetViewMore() {
        viewMoreView.setVisibility(View.VISIBLE);
        loadingProgress.setVisibility(View.GONE);
    }
}
