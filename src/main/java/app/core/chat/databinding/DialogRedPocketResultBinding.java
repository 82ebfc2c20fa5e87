/*
 * Resolves the red pocket result dialog's views once from its ConstraintLayout root: the user's
 * details and follow button, the status images and texts, and the list of results. All are held in
 * final fields for the dialog code to fill.
 */
package app.core.chat.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.brivotec.chat.R;

/**
 * The views of the red pocket result dialog (dialog_red_pocket_result), under its root.
 */
public final class DialogRedPocketResultBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;
    @NonNull
    public final ImageView ivUserAvatar;
    @NonNull
    public final TextView tvUserName;
    @NonNull
    public final TextView tvDrasaFenCoinCntTotal;
    @NonNull
    public final TextView btnUserFollow;
    @NonNull
    public final ImageView ivDrasaFenLight;
    @NonNull
    public final ImageView ivDrasaFenStatus;
    @NonNull
    public final TextView tvDrasaFenCongrats;
    @NonNull
    public final TextView tvDrasaFenCoinCnt;
    @NonNull
    public final TextView tvDrasaFenGoodluck;
    @NonNull
    public final ImageView ivFg;
    @NonNull
    public final RecyclerView rvDrasaFenResults;

    /**
     * All lookups run here in the constructor. findViewById gives null for an id that the layout
     * lacks, and that null is kept in the field.
     */
    public DialogRedPocketResultBinding(@NonNull ConstraintLayout rootView) {
        this.rootView = rootView;
        this.ivUserAvatar = rootView.findViewById(R.id.iv_user_avatar);
        this.tvUserName = rootView.findViewById(R.id.tv_user_name);
        this.tvDrasaFenCoinCntTotal = rootView.findViewById(R.id.tv_drasa_fen_coin_cnt_total);
        this.btnUserFollow = rootView.findViewById(R.id.btn_user_follow);
        this.ivDrasaFenLight = rootView.findViewById(R.id.iv_drasa_fen_light);
        this.ivDrasaFenStatus = rootView.findViewById(R.id.iv_drasa_fen_status);
        this.tvDrasaFenCongrats = rootView.findViewById(R.id.tv_drasa_fen_congrats);
        // tvDrasaFenCoinCnt and tvDrasaFenCoinCntTotal are separate views whose ids differ only by
        // the _total suffix.
        this.tvDrasaFenCoinCnt = rootView.findViewById(R.id.tv_drasa_fen_coin_cnt);
        this.tvDrasaFenGoodluck = rootView.findViewById(R.id.tv_drasa_fen_goodluck);
        this.ivFg = rootView.findViewById(R.id.iv_fg);
        // The results list is bound as a RecyclerView. This binding sets neither its adapter nor
        // its layout manager.
        this.rvDrasaFenResults = rootView.findViewById(R.id.rv_drasa_fen_results);
    }

    @NonNull
    public static DialogRedPocketResultBinding bind(@NonNull ConstraintLayout rootView) {
        return new DialogRedPocketResultBinding(rootView);
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootView;
    }
}
