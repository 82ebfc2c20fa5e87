/*
 * Shows the top three entries of a prize ranking in fixed slots of the result panel, then loads a
 * celebration image; an empty ranking hides the panel. bindViews must run before updateRanks or
 * hideResult.
 */
package app.chatroom.prizebox;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivotec.chat.R;
import com.brivotec.rank.bean.TalriLixItem;

import e.u.ui.CollectionUtils;
import com.bumptech.glide.Glide;

import java.util.List;

public class PrizeRankView {

    public View rootView;
    public View resultView;

    public void updateRanks(List<TalriLixItem> rankList) {
        if (CollectionUtils.isEmpty(rankList)) {
            this.hideResult();
            return;
        }

        this.resultView.setVisibility(View.VISIBLE);
        for (int i = 0; i < 3; i++) {
            // Slot views are looked up by numbered resource names 1 to 3, matching list positions
            // 0 to 2.
            int avatarId = rootView.getResources().getIdentifier("iv_user_avatar" + (i + 1), "id", rootView.getContext().getPackageName());
            int frameId = rootView.getResources().getIdentifier("iv_user_frame" + (i + 1), "id", rootView.getContext().getPackageName());
            int nameId = rootView.getResources().getIdentifier("tv_user_name" + (i + 1), "id", rootView.getContext().getPackageName());
            ImageView avatarView = rootView.findViewById(avatarId);
            ImageView frameView = rootView.findViewById(frameId);
            TextView nameView = rootView.findViewById(nameId);
            // A short list, or an entry without a user id, leaves its slot hidden. For example,
            // with two entries the third slot is made invisible, which keeps its layout space.
            TalriLixItem rankItem = i < rankList.size() ? rankList.get(i) : null;
            if (rankItem == null || TextUtils.isEmpty(rankItem.getUserId())) {
                avatarView.setVisibility(View.INVISIBLE);
                frameView.setVisibility(View.INVISIBLE);
                nameView.setVisibility(View.INVISIBLE);
            } else {
                Glide.with(avatarView)
                        .load(rankList.get(i).getIcon())
                        .into(avatarView);
                nameView.setText(rankList.get(i).getName());
                avatarView.setVisibility(View.VISIBLE);
                frameView.setVisibility(View.VISIBLE);
                nameView.setVisibility(View.VISIBLE);
            }
        }

        ImageView colorCelebrateView = rootView.findViewById(R.id.iv_color_celebrate);
        // The celebration image is loaded on every update that has a non-empty list.
        Glide.with(colorCelebrateView)
                .load(R.drawable.img_top_celebrate)
                .into(colorCelebrateView);
    }

    public void bindViews(View rootView) {
        this.rootView = rootView;
        this.resultView = rootView.findViewById(R.id.view_prize_box_result);
    }

    public void hideResult() {
        this.resultView.setVisibility(View.GONE);
    }

}
