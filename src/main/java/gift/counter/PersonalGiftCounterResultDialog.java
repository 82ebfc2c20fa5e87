/*
 * Result dialog for a single user. It adds a header with the user's avatar inside a winner frame,
 * the nickname, the total score and the formatted time spent. It also restyles the title row into
 * a plain "better luck next time" message without its side lines.
 */
package gift.counter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivotec.chat.R;
import com.brivotec.domain.ChatUser;
import com.brivotec.ui.widgets.CircleImageView;
import com.brivotec.ui.widgets.TextDrawableView;

import app.chat.json.TimeFormatter;

import com.bumptech.glide.Glide;
import java.util.List;
import java.util.Locale;

public class PersonalGiftCounterResultDialog extends GiftCounterResultDialog {
    public PersonalGiftCounterResultDialog(Context context, List<ChatUser> users) {
        super(context, users);
    }

    @Override
    public View createHeaderView(LayoutInflater layoutInflater, FrameLayout parent) {
        // attachToRoot is false because the base initViews adds the returned header to
        // headerLayout itself.
        View header = layoutInflater.inflate(R.layout.layout_gc_personal_header, parent, false);
        bindPersonalHeader(header);
        return header;
    }

    @Override
    public void setupTitleViews() {
        super.setupTitleViews();
        // Hiding both side lines and shrinking the title to 16sp turns the title row into a plain
        // message line.
        findViewById(R.id.left_line_view).setVisibility(View.GONE);
        findViewById(R.id.right_line_view).setVisibility(View.GONE);
        titleView.setTextSize(16f);
        titleView.setText(R.string.better_luck_next_time);
    }

    public final void bindPersonalHeader(View header) {
        TextView timeUsage = (TextView) header.findViewById(R.id.tv_time_usage);
        CircleImageView avatarView = (CircleImageView) header.findViewById(R.id.iv_user_avatar);
        TextView userNameView = (TextView)header.findViewById(R.id.tv_user_name);
        TextDrawableView totalCountViews = header.findViewById(R.id.tv_total_value);
        ImageView frameView = header.findViewById(R.id.iv_user_winner_frame);

        // With no user set, the time, avatar, name and score views keep their layout defaults, and
        // only the background below is loaded.
        if (null != user) {
            // The header is bound once, at creation, so these are the values set on the dialog
            // before its views were built. The clock text comes from
            // TimeFormatter.formatClock(timeSpent).
            timeUsage.setText(String.format(Locale.US, getContext().getString(R.string.gc_result_time_spent), TimeFormatter.formatClock(timeSpent)));
            Glide.with(avatarView).load(user.avatarUrl).into(avatarView);
            userNameView.setText(user.nickname);
            totalCountViews.setText(String.valueOf(score));
            Glide.with(frameView)
                    .load(R.drawable.ic_winner_frame).into(frameView);
        }

        ImageView bgView = header.findViewById(R.id.iv_top_bg_view);
        Glide.with(bgView)
                .load(R.drawable.bg_gift_counter_top)
                .into(bgView);
    }
}
