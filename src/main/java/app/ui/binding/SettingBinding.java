/*
 * Binds a settings panel whose root is a ConstraintLayout, holding a title row, an invite toggle
 * with its label, and four time-option texts. bind casts the root first, then looks up each child
 * id in order. If a child is absent, it throws a NullPointerException naming that id; otherwise it
 * builds an instance. The root is stored twice, as rootView and as constraintLayout.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.brivotec.chat.R;

public final class SettingBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    /**
     * This is always the same object as rootView, because bind passes its single cast root for
     * both. No separate inner layout sits behind this field.
     */
    @NonNull
    public final ConstraintLayout constraintLayout;

    @NonNull
    public final TextView settingTimeTv;

    @NonNull
    public final LinearLayout settingTitleContainer;

    @NonNull
    public final TextView settingTitleTv;

    @NonNull
    public final ImageView showInviteSwitchIv;

    @NonNull
    public final TextView showInviteTv;

    @NonNull
    public final TextView time15mTv;

    @NonNull
    public final TextView time20mTv;

    @NonNull
    public final TextView time5mTv;

    @NonNull
    public final TextView time60mTv;

    /**
     * Does not require the two ConstraintLayout arguments to be the same object; only bind
     * guarantees that they are.
     */
    public SettingBinding(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout constraintLayout, @NonNull TextView settingTimeTv,
            @NonNull LinearLayout settingTitleContainer, @NonNull TextView settingTitleTv,
            @NonNull ImageView showInviteSwitchIv, @NonNull TextView showInviteTv,
            @NonNull TextView time15mTv, @NonNull TextView time20mTv, @NonNull TextView time5mTv,
            @NonNull TextView time60mTv) {
        this.rootView = rootView;
        this.constraintLayout = constraintLayout;
        this.settingTimeTv = settingTimeTv;
        this.settingTitleContainer = settingTitleContainer;
        this.settingTitleTv = settingTitleTv;
        this.showInviteSwitchIv = showInviteSwitchIv;
        this.showInviteTv = showInviteTv;
        this.time15mTv = time15mTv;
        this.time20mTv = time20mTv;
        this.time5mTv = time5mTv;
        this.time60mTv = time60mTv;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * A root that is not a ConstraintLayout fails at once with ClassCastException, before any
     * child is checked, because the cast comes first here.
     */
    @NonNull
    public static SettingBinding bind(@NonNull View rootView) {
        ConstraintLayout constraintLayout = (ConstraintLayout) rootView;

        // Declared outside the labeled block so that the failing id survives the break.
        int id;
        missingId : {
            // Each step records the id before searching. For example, if both time_5m_tv and
            // time_60m_tv are absent, the message names time_5m_tv, because it is checked first.
            id = R.id.setting_time_tv;
            TextView settingTimeTv = (TextView) rootView.findViewById(id);
            if (settingTimeTv == null) {
                break missingId;
            }

            id = R.id.setting_title_container;
            LinearLayout settingTitleContainer = (LinearLayout) rootView.findViewById(id);
            if (settingTitleContainer == null) {
                break missingId;
            }

            id = R.id.setting_title_tv;
            TextView settingTitleTv = (TextView) rootView.findViewById(id);
            if (settingTitleTv == null) {
                break missingId;
            }

            id = R.id.show_invite_switch_iv;
            ImageView showInviteSwitchIv = (ImageView) rootView.findViewById(id);
            if (showInviteSwitchIv == null) {
                break missingId;
            }

            id = R.id.show_invite_tv;
            TextView showInviteTv = (TextView) rootView.findViewById(id);
            if (showInviteTv == null) {
                break missingId;
            }

            id = R.id.time_15m_tv;
            TextView time15mTv = (TextView) rootView.findViewById(id);
            if (time15mTv == null) {
                break missingId;
            }

            id = R.id.time_20m_tv;
            TextView time20mTv = (TextView) rootView.findViewById(id);
            if (time20mTv == null) {
                break missingId;
            }

            id = R.id.time_5m_tv;
            TextView time5mTv = (TextView) rootView.findViewById(id);
            if (time5mTv == null) {
                break missingId;
            }

            id = R.id.time_60m_tv;
            TextView time60mTv = (TextView) rootView.findViewById(id);
            if (time60mTv == null) {
                break missingId;
            }

            // The four time TextViews follow the constructor's parameter order, which is 15m, 20m,
            // 5m, 60m. Because they share a type, swapping two of them would still compile.
            return new SettingBinding(constraintLayout, constraintLayout, settingTimeTv,
                    settingTitleContainer, settingTitleTv, showInviteSwitchIv, showInviteTv, time15mTv,
                    time20mTv, time5mTv, time60mTv);
        }
        // Reached only after a break. getResourceName converts the numeric id into its resource
        // name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
