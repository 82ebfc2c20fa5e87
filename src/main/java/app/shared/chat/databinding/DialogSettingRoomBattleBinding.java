/*
 * Holds the views of the room battle setting dialog, each looked up once by id under an already
 * inflated root, so that callers reach them as fields. bind is the only way to make one, and it
 * doesn't inflate anything itself.
 */
package app.shared.chat.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.brivotec.chat.R;

/**
 * View binding of the room battle setting dialog (dialog_setting_room_battle): the four duration
 * options, the title bar and the show-invite switch.
 */
public final class DialogSettingRoomBattleBinding implements ViewBinding {
    @NonNull
    public final View rootView;
    /**
     * These four option labels are only looked up here; their text and click handling are set by
     * whoever uses the binding.
     */
    @NonNull
    public final TextView time5mTv;
    @NonNull
    public final TextView time15mTv;
    @NonNull
    public final TextView time20mTv;
    @NonNull
    public final TextView time60mTv;
    @NonNull
    public final View settingTitleContainer;
    @NonNull
    public final ImageView showInviteSwitch;

    /**
     * The root must be the inflated dialog_setting_room_battle layout, because each id is searched
     * for only beneath it.
     */
    private DialogSettingRoomBattleBinding(View rootView) {
        this.rootView = rootView;
        this.time5mTv = rootView.findViewById(R.id.time_5m_tv);
        this.time15mTv = rootView.findViewById(R.id.time_15m_tv);
        this.time20mTv = rootView.findViewById(R.id.time_20m_tv);
        this.time60mTv = rootView.findViewById(R.id.time_60m_tv);
        this.settingTitleContainer = rootView.findViewById(R.id.setting_title_container);
        this.showInviteSwitch = rootView.findViewById(R.id.show_invite_switch);
    }

    @NonNull
    @Override
    public View getRoot() {
        // Returns the same view that was passed to bind.
        return rootView;
    }

    @NonNull
    public static DialogSettingRoomBattleBinding bind(@NonNull View rootView) {
        // Each call makes a new binding and repeats every lookup, so callers keep the binding
        // rather than rebinding the same root.
        return new DialogSettingRoomBattleBinding(rootView);
    }
}
