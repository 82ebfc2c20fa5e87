/*
 * Footer card that asks the user to upload an avatar; tapping anywhere on it opens the main screen
 * with the key_upload_avatar flag set to true.
 */
package feed.footer;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.share.max.R;
import com.share.max.mvp.main.MainActivity;
import com.syvano.Feed;

import e.u.ui.callback.ItemClickListener;
import app.feed.holder.FeedViewHolder;

public class UploadAvatarHolder extends FeedViewHolder {
    public TextView uploadText;
    public TextView uploadTipsText;

    public UploadAvatarHolder(View itemView) {
        super(itemView);
        this.uploadText = itemView.findViewById(R.id.tv_upload);
        this.uploadTipsText = itemView.findViewById(R.id.tv_upload_tips);
    }

    @Override
    public void attachLegacy(int scenario, Feed feed) {
        this.uploadText.setText(R.string.upload);
        this.uploadTipsText.setText(R.string.upload_avatar_tips);
    }

    @Override
    public void bindClick(Feed feed, ItemClickListener<Feed> listener) {
        // The listener passed in is ignored; the click always goes to the main screen rather than
        // to the feed's handler.
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("key_upload_avatar", true);
                MainActivity.start(getContext(), bundle);
            }
        });
    }
}
