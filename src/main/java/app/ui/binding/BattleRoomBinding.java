/*
 * Holds typed references to the six children and the root of a ConstraintLayout-rooted layout, so
 * callers reach them without repeated lookups. The static bind method finds each child by id under
 * a given root and builds an instance only when all six are present. Otherwise it throws and names
 * the missing id. getRoot hands back the root so the layout can be attached or shown.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.brivotec.chat.R;
import com.brivotec.chat.widgets.process.ScoreProcessView;
import com.brivotec.view.SafeRoundImageView;

public final class BattleRoomBinding implements ViewBinding {
    public final SafeRoundImageView battleRoomIv;
    public final ImageView closeIv;
    public final TextView countdownTv;
    public final SafeRoundImageView curRoomIv;
    public final ScoreProcessView scoreProgressView;
    public final ConstraintLayout root;
    public final ImageView titleIv;

    /**
     * Arguments are stored by position with no null checks, so a direct call can leave fields
     * null. battleRoomIv and curRoomIv share a type, as do closeIv and titleIv, so swapping either
     * pair still compiles but wires the wrong view.
     */
    public BattleRoomBinding(ConstraintLayout constraintLayout, SafeRoundImageView safeRoundImageView, ImageView imageView, TextView textView, SafeRoundImageView safeRoundImageView2, ScoreProcessView scoreProcessView, ImageView imageView2) {
        this.root = constraintLayout;
        this.battleRoomIv = safeRoundImageView;
        this.closeIv = imageView;
        this.countdownTv = textView;
        this.curRoomIv = safeRoundImageView2;
        this.scoreProgressView = scoreProcessView;
        this.titleIv = imageView2;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public ConstraintLayout getRoot() {
        // The return type is narrowed from ViewBinding's View to ConstraintLayout, so callers get
        // layout methods without casting.
        return this.root;
    }

    @NonNull
    public static BattleRoomBinding bind(@NonNull View view) {
        // i is reassigned before each lookup, so when one returns null the fall-through throw
        // names exactly that id. Lookups run in alphabetical order of id name, so with several
        // views missing only the first is reported.
        int i = R.id.battle_room_iv;
        SafeRoundImageView safeRoundImageView = (SafeRoundImageView) view.findViewById(i);
        if (safeRoundImageView != null) {
            i = R.id.close_iv;
            ImageView imageView = (ImageView) view.findViewById(i);
            if (imageView != null) {
                i = R.id.countdown_tv;
                TextView textView = (TextView) view.findViewById(i);
                if (textView != null) {
                    i = R.id.cur_room_iv;
                    SafeRoundImageView safeRoundImageView2 = (SafeRoundImageView) view.findViewById(i);
                    if (safeRoundImageView2 != null) {
                        i = R.id.score_progress_view;
                        ScoreProcessView scoreProcessView = (ScoreProcessView) view.findViewById(i);
                        if (scoreProcessView != null) {
                            i = R.id.title_iv;
                            ImageView imageView2 = (ImageView) view.findViewById(i);
                            if (imageView2 != null) {
                                // The root is cast only after every child is found; a root that is
                                // not a ConstraintLayout raises ClassCastException here rather
                                // than the missing-view exception.
                                return new BattleRoomBinding((ConstraintLayout) view, safeRoundImageView, imageView, textView, safeRoundImageView2, scoreProcessView, imageView2);
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a check fails; e.g. if close_iv is absent, i equals R.id.close_iv, and
        // getResourceName expands it into its package:type/name string for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }
}
