/*
 * Holds typed references to the dialog's views. The constructor looks up each child of the root
 * once by its resource id and keeps it in a final field, so callers never repeat findViewById.
 * bind is the entry point for a view that is already inflated.
 */
package app.base.chat.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.brivotec.chat.R;

import com.opensource.svgaplayer.SVGAImageView;

/**
 * The views of dialog_room_battle_match_status, under its root.
 */
public final class DialogRoomBattleMatchStatusBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;
    @NonNull
    public final TextView cancelBtn;
    @NonNull
    public final ImageView curRoomIv;
    @NonNull
    public final TextView curRoomName;
    @NonNull
    public final TextView countdownTv;
    @NonNull
    public final ImageView bgIv1;
    @NonNull
    public final ImageView bgIv2;
    @NonNull
    public final TextView statusTv;
    @NonNull
    public final TextView bottleRoomName;
    /**
     * An SVGA player view, so this slot can show an SVGA animation rather than only a still image.
     */
    @NonNull
    public final SVGAImageView bottleRoomIv;

    /**
     * Every lookup happens here, once; the fields keep those same views for the binding's
     * lifetime.
     */
    public DialogRoomBattleMatchStatusBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
        this.cancelBtn = rootView.findViewById(R.id.cancel_btn);
        this.curRoomIv = rootView.findViewById(R.id.cur_room_iv);
        this.curRoomName = rootView.findViewById(R.id.cur_room_name);
        this.countdownTv = rootView.findViewById(R.id.countdown_tv);
        this.bgIv1 = rootView.findViewById(R.id.bg_iv1);
        this.bgIv2 = rootView.findViewById(R.id.bg_iv2);
        this.statusTv = rootView.findViewById(R.id.status_tv);
        this.bottleRoomName = rootView.findViewById(R.id.bottle_room_name);
        this.bottleRoomIv = rootView.findViewById(R.id.bottle_room_iv);
    }

    @NonNull
    public static DialogRoomBattleMatchStatusBinding bind(@NonNull View rootView) {
        // The cast requires the layout's root to be a LinearLayout; any other root throws
        // ClassCastException.
        return new DialogRoomBattleMatchStatusBinding((LinearLayout) rootView);
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        // The same root that was passed to bind.
        return rootView;
    }
}
