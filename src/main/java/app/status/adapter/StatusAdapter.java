/*
 * Binds a list of Feed items to status holders. getItemViewType picks an image or video code for
 * each item, onCreateViewHolder passes that code to StatusHolderFactory, and onBindViewHolder sets
 * up each holder before the base class binds the item.
 */
package app.status.adapter;

import android.view.ViewGroup;

import com.syvano.Feed;

import app.status.holder.ImageStatusHolder;
import app.status.holder.StatusActionHolder;
import app.ui.adapter2.ItemAdapter;
import device.info.DimensionUtils;

public class StatusAdapter extends ItemAdapter<Feed, StatusActionHolder> {
  public StatusActionHolder.PostClickListener postClickListener;

  public int maxWidth;

  @Override
  public StatusActionHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return StatusHolderFactory.createHolder(parent, viewType);
  }

  @Override
  public void onBindViewHolder(StatusActionHolder viewHolder, int position) {
    // Zero means the limit has not been computed yet. On the first bind it becomes 75% of the
    // screen width and is then reused, so a 1080 px screen gives 810.
    if (maxWidth == 0) {
      maxWidth = (int) (DimensionUtils.getScreenWidth(viewHolder.getContext()) * 0.75f);
    }

    // VideoStatusHolder extends ImageStatusHolder, so video holders get this height cap too.
    if (viewHolder instanceof ImageStatusHolder) {
      viewHolder.setMaxHeight(maxWidth);
    }

    if (this.postClickListener != null) {
      viewHolder.setPostListener(postClickListener);
    }

    super.onBindViewHolder(viewHolder, position);
  }

  @Override
  public int getItemViewType(int position) {
    Feed feed = getItem(position);
    return feed.isImage() ? StatusHolderFactory.IMAGE : StatusHolderFactory.VIDEO;
  }

  public void setPostClickListener(StatusActionHolder.PostClickListener postClickListener) {
    this.postClickListener = postClickListener;
  }
}
