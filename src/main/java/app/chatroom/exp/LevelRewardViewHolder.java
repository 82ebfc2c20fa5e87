/*
 * Binds one level reward row. The reward image is loaded from the item's title field, and a
 * quantity label is built from the reward's exp and day counts. The constructor restyles the level
 * label as plain bold 13sp text.
 */
package app.chatroom.exp;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.brivotec.chat.R;
import com.brivotec.domain.ChatroomLevelReward;
import com.brivotec.ui.widgets.CircleImageView;

import app.ui.adapter.holder.BaseViewHolder;

public class LevelRewardViewHolder extends BaseViewHolder<ChatroomLevelReward> {
  public CircleImageView avatarView;
  public ImageView rewardPicView;
  public TextView levelText;
  public TextView countText;

  public LevelRewardViewHolder(View itemView) {
    super(itemView);

    this.avatarView = (CircleImageView) findView(R.id.level_item_user_avatar);
    this.rewardPicView = (ImageView) findView(R.id.level_item_reward_pic);
    this.levelText = (TextView) findView(R.id.level_item_level);
    this.countText = (TextView) findView(R.id.level_item_count);


    // The level label's size and background from the layout are overridden here, so it wraps its
    // text with no background.
    ViewGroup.LayoutParams params = this.levelText.getLayoutParams();

    params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
    params.height = ViewGroup.LayoutParams.WRAP_CONTENT;

    this.levelText.setLayoutParams(params);

    this.levelText.setBackground(null);
    this.levelText.setTextSize(13);
    this.levelText.setTextColor(getContext().getResources().getColor(R.color.color_333333));
    this.levelText.setTypeface(Typeface.DEFAULT_BOLD);

    this.countText.setTextSize(13);
    this.countText.setTextColor(getContext().getResources().getColor(R.color.color_333333));
  }

  @Override
  public void attachItem(ChatroomLevelReward chatroomLevelReward, int position) {
    super.attachItem(chatroomLevelReward, position);

    // title holds the image source here; the placeholder shows until the load completes.
    RequestBuilder<Drawable> request = Glide.with(getContext()).load(chatroomLevelReward.title);
    request.placeholder(R.drawable.banner_loading_bg);
    request.into(rewardPicView);

    // The day part is added only for a positive day count, and exp is prefixed only when positive.
    // Exp 100 with days 7 gives "x 100 7 <days label>". Exp 50 with days 0 gives "x 50 " with a
    // trailing space. Both zero give "x ".
    String day = "";

    if (chatroomLevelReward.days > 0) {
      day = chatroomLevelReward.days + " " + this.getContext().getString(R.string.chatroom_days);
    }

    String level = day;

    if (chatroomLevelReward.exp > 0) {
      level = chatroomLevelReward.exp + " " + day;
    }

    levelText.setText("x " + level);
    countText.setText(chatroomLevelReward.text);
  }
}
