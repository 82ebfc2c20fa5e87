/*
 * Resolves the PK row's views once from its root, through a private constructor that only bind
 * calls. The fields come in left and right pairs, so the two rooms are filled the same way.
 */
package app.core.chat.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.brivotec.chat.R;
import com.brivotec.chat.widgets.process.ScoreProcessView;

/**
 * View binding of a PK between two rooms (item_layout_room_pk_rank): each room's cover and name,
 * and the score bar between them.
 */
public final class LayoutRoomPkSquareBinding implements ViewBinding {
    @NonNull
    public final View rootView;
    @NonNull
    public final ImageView roomCoverLeftIv;
    @NonNull
    public final ImageView roomCoverRightIv;
    @NonNull
    public final TextView roomNameLeftTv;
    @NonNull
    public final TextView roomNameRightTv;
    /**
     * The field name and the id differ: pkProgressView is looked up under room_pk_score_view.
     */
    @NonNull
    public final ScoreProcessView pkProgressView;

    /**
     * findViewById returns null for any id the row lacks, and that null is stored as is.
     */
    private LayoutRoomPkSquareBinding(View rootView) {
        this.rootView = rootView;
        this.roomCoverLeftIv = rootView.findViewById(R.id.room_cover_left_iv);
        this.roomCoverRightIv = rootView.findViewById(R.id.room_cover_right_iv);
        this.roomNameLeftTv = rootView.findViewById(R.id.room_name_left_tv);
        this.roomNameRightTv = rootView.findViewById(R.id.room_name_right_tv);
        this.pkProgressView = rootView.findViewById(R.id.room_pk_score_view);
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutRoomPkSquareBinding bind(@NonNull View rootView) {
        return new LayoutRoomPkSquareBinding(rootView);
    }
}
