/*
 * Shows a level-up popup with the user's avatar, a frame image, the formatted level and, when
 * present, the rewards of this level and of the next one, read from the info and extra fields of
 * an ExpInfo. show() drops a null ExpInfo and otherwise hands a new dialog to DialogUtils, after
 * which setupViews fills every view from levelData. A handler on the main looper closes the dialog
 * after a delay. A tap on the root view cancels that pending close, opens UserLevelActivity and
 * dismisses the dialog itself.
 */
package user.level;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.brivotec.ui.widgets.CircleImageView;
import com.brivotec.user.R;
import com.brivotec.user.ui.profile.level.UserLevelActivity;

import app.user.model.ExpInfo;
import app.util2.DialogUtils;
import e.u.session.DefaultSession;
import app.ui.dialog2.BaseDialog3;

import java.util.Locale;

public class UserLevelDialog extends BaseDialog3 {

    public final ExpInfo levelData;

    /**
     * Bound to the main looper so the delayed dismiss runs on the UI thread. It is shared by the
     * auto-close and the tap handler, which is how the tap can cancel the close.
     */
    public Handler handler = new Handler(Looper.getMainLooper());

    public UserLevelDialog(Context context, ExpInfo userLevel) {
        super(context);
        this.levelData = userLevel;
    }

    /**
     * A null ExpInfo shows nothing, so setupViews can read levelData without checks.
     */
    public static void show(Context context, ExpInfo userLevel) {
        if (userLevel == null) {
            return;
        }
        DialogUtils.showDialog(new UserLevelDialog(context, userLevel));
    }

    @Override
    public int getLayoutId() {
        return R.layout.user_core_dialog_user_level;
    }

    @Override
    public void setupViews() {
        CircleImageView avatarView = (CircleImageView) findViewById(R.id.level_iv_user_avatar);
        Glide.with(getContext()).load(DefaultSession.getInstance().getCurrentUser().email).into(avatarView);

        ImageView frameView = (ImageView) findViewById(R.id.level_iv_user_frame);
        Glide.with(getContext()).load(R.drawable.level_user_upgrade_dialog).into(frameView);

        TextView levelView = findViewById(R.id.level_tv_frame_level);
        levelView.setText(UserLevelUtils.formatLevel(levelData.level));

        // The reward block appears only when info exists and has at least one entry. Otherwise
        // both the tips label and the reward layout are hidden, so no empty frame is left.
        if (levelData.info != null && levelData.info.length() > 0) {

            ImageView levelRewardsView = (ImageView) findViewById(R.id.level_iv_level_rewards);
            levelRewardsView.setVisibility(View.VISIBLE);
            Glide.with(getContext()).load(levelData.info.optString("url")).into(levelRewardsView);

            TextView levelRewardsDesc = findViewById(R.id.level_tv_level_rewards);
            // The count, valid_days and title lookups are combined by formatLabel into one line. A
            // missing key yields whatever default the opt lookup gives, not an exception.
            int count = levelData.info.optInt("count");
            int validDays = levelData.info.optInt("valid_days");
            String title = levelData.info.optString("title");
            levelRewardsDesc.setText(levelData.formatLabel(title, count, validDays));

        } else {
            findViewById(R.id.level_tv_rewards_tips).setVisibility(View.GONE);
            findViewById(R.id.level_rewards_layout).setVisibility(View.GONE);
        }

        TextView nextLevelTips = findViewById(R.id.level_tv_next_level_tips);
        // Same rule for the next level: the block appears only when extra is non-empty. The tips
        // string takes nextExp and is formatted with Locale.US, so the number stays in ASCII
        // digits.
        if (levelData.extra != null && levelData.extra.length() > 0) {
            nextLevelTips.setText(String.format(Locale.US, getContext().getString(R.string.level_next_level_rewards_tips), levelData.nextExp));

            ImageView levelRewardsView = (ImageView) findViewById(R.id.level_iv_next_level_rewards);
            Glide.with(getContext()).load(levelData.extra.optString("url")).into(levelRewardsView);
            TextView levelRewardsTips = findViewById(R.id.level_tv_next_level_rewards);
            int count = levelData.extra.optInt("count");
            int validDays = levelData.extra.optInt("valid_days");
            String title = levelData.extra.optString("title");
            levelRewardsTips.setText(levelData.formatLabel(title, count, validDays));

        } else {
            nextLevelTips.setVisibility(View.GONE);
            findViewById(R.id.level_next_rewards_layout).setVisibility(View.GONE);
        }

        findViewById(R.id.root_view).setOnClickListener(view -> {
            // A null token clears every pending message on this handler, so the five-second close
            // cannot fire again after the tap path has already dismissed the dialog.
            handler.removeCallbacksAndMessages(null);
            UserLevelActivity.start(getContext());
            DialogUtils.dismissDialog(UserLevelDialog.this);
        });

        // Closes the dialog on its own after five seconds
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // This only runs if no tap came first, because a tap removes this runnable before
                // dismissing.
                DialogUtils.dismissDialog(UserLevelDialog.this);
            }
        }, 5 * 1000l);
    }
}
