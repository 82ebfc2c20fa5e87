/*
 * Result dialog for a team. It hides the title row entirely and adds a header showing the target
 * score and the time spent, both formatted from resource strings, over a background image loaded
 * with Glide.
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

import app.chat.json.TimeFormatter;

import com.bumptech.glide.Glide;
import java.util.List;
import java.util.Locale;

public class TeamGiftCounterResultDialog extends GiftCounterResultDialog {
    public TeamGiftCounterResultDialog(Context context, List<ChatUser> users) {
        super(context, users);
    }

    @Override
    public View createHeaderView(LayoutInflater layoutInflater, FrameLayout parent) {
        View header = layoutInflater.inflate(R.layout.layout_gc_team_header, parent, false);
        bindTeamHeader(header);
        return header;
    }

    @Override
    public void setupTitleViews() {
        super.setupTitleViews();
        // The whole title row is hidden, so only the header and the list remain visible.
        titleLayout.setVisibility(View.GONE);
    }

    public final void bindTeamHeader(View header) {
        TextView totalCountView = (TextView) header.findViewById(R.id.tv_total_value);
        TextView timeUsageView = (TextView) header.findViewById(R.id.tv_time_usage);
        // Unlike the personal header, no user is needed here. score and timeSpent are used as they
        // stand when the header is created, and are 0 unless set.
        totalCountView.setText(String.format(Locale.US, getContext().getString(R.string.gc_result_target_score), score));
        timeUsageView.setText(String.format(Locale.US, getContext().getString(R.string.gc_result_time_spent), TimeFormatter.formatClock(timeSpent)));

        ImageView bgView = header.findViewById(R.id.iv_top_bg_view);
        Glide.with(bgView)
                .load(R.drawable.bg_gift_counter_top)
                .into(bgView);
    }
}
