/*
 * Binds a game card sized so two fit per row, with a background colour that cycles by position, a
 * logo, a label and a formatted count.
 */
package app.chat.list;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.brivotec.chat.R;
import com.brivotec.domain.ChatRoomGame;

import app.core.ui.DisplayUtils;
import app.ui.adapter.holder.BaseViewHolder;
import app.ui.binding.ArrowItemBinding;
import chat.ui.trending.TrendingGameView;

public final class ChatGameViewHolder extends BaseViewHolder<ChatRoomGame> {

    // Two cards per row with three 8dp gaps around them.
    public static final int gameSpacing = (DisplayUtils.dpToPx(8.0f) * 3);
    /**
     * These statics are computed once, at class load. For example, if 8dp is 24px on a 1080px-wide
     * screen, spacing is 72 and width is 0.5 × (1080 − 72) = 504.
     */
    public static final float gameWidth = 0.5f * (DisplayUtils.getScreenWidth() - gameSpacing);
    /**
     * Height is 60% of width, so 504 gives 302.4, which is truncated to 302 when applied.
     */
    public static final float gameHeight = gameWidth * 0.6f;

    public static final int[] backgrounds = new int[]{R.drawable.bg_game_blue_drak2light, R.drawable.bg_game_green_drak2light,
            R.drawable.bg_game_purple_drak2light, R.drawable.bg_game_orange_drak2light};
    public final ArrowItemBinding binding;

    public ChatGameViewHolder(View itemView) {
        super(itemView);
        this.binding = ArrowItemBinding.bind(itemView);
        // The inflated view must already have layout params, which requires inflating with a
        // parent. Otherwise params is null here.
        ViewGroup.LayoutParams params = itemView.getLayoutParams();
        params.height = (int) gameHeight;
        params.width = (int) gameWidth;
        itemView.setLayoutParams(params);
    }

    @Override
    public void attachItem(ChatRoomGame chatRoomGame, int position) {
        super.attachItem(chatRoomGame, position);
        if (chatRoomGame == null) {
            return;
        }

        // Cycles through the four backgrounds, so position 5 uses index 1 and position 8 uses
        // index 0.
        this.binding.contentLayout.setBackgroundResource(backgrounds[position % backgrounds.length]);
        Glide.with(this.binding.iconIv).load(chatRoomGame.logoUrl).into(this.binding.iconIv);

        TextView nameView = this.binding.name;
        String str = chatRoomGame.label;
        // A null label shows as an empty string, which clears the text a recycled card had before.
        nameView.setText(str != null ? str : "");

        TextView onlineCountView = this.binding.onlineCount;
        // The priority value is shown through a number formatter shared with the trending game
        // view.
        onlineCountView.setText(TrendingGameView.formatter.format(chatRoomGame.priority));
    }
}
