/*
 * Take-photo cell that reuses the media holder, but its sizing makes its whole root view square
 * instead of the thumbnail view.
 */
package media.picker.ui;

import android.view.View;
import android.view.ViewGroup;

public class TakePhotoViewHolder extends MediaItemViewHolder {

	public TakePhotoViewHolder(View itemView) {
		super(itemView);
	}

	@Override
	public void setThumbnailSize(int size) {
		ViewGroup.LayoutParams lp = itemView.getLayoutParams();
		if (lp.width != size || lp.height != size) {
			lp.width = size;
			lp.height = size;
			itemView.setLayoutParams(lp);
		}
	}
}
