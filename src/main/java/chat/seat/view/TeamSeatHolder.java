/*
 * Gives each seat a team look on top of normal UserSeatHolder binding. Positions 0, 1, 4 and 5 are
 * the red side, all others blue; the side sets the ring, a sword icon, its corner and the tilt
 * range of a looping rotation. Each bind cancels the previous rotation before starting a new one,
 * and empty seats get the side's ring but a hidden, still icon.
 */
package chat.seat.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.Gravity;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.brivotec.chat.R;

import app.chatroom.model.ChatUserWrapper;
import app.core.ui.DisplayUtils;
import app.image.loader.ImageLoader;

import java.util.HashSet;
import java.util.Set;

public class TeamSeatHolder extends UserSeatHolder {
    /**
     * 8 dp in pixels, computed once when the class loads.
     */
    public static final int iconMargin = DisplayUtils.dpToPx(8F);
    // seats at these positions get the red team look
    public static final Set<Integer> leftTeamIds = new HashSet<>();

    static {
        leftTeamIds.add(0);
        leftTeamIds.add(1);
        leftTeamIds.add(4);
        leftTeamIds.add(5);
    }

    public ImageView teamIcon;
    private ObjectAnimator teamAnimator;

    public TeamSeatHolder(View view) {
        super(view);

        // The team icon sits in a ViewStub that is inflated once when the holder is built.
        if (teamIcon == null) {
            ViewStub viewStub = findView(R.id.vs_team_icon);
            teamIcon = (ImageView) viewStub.inflate();
        }
    }

    @Override
    public void attachItem(ChatUserWrapper seatInfo, int position) {
        super.attachItem(seatInfo, position);
        // Runs after the parent's bind so the team ring replaces the gender ring set by the seat
        // binder.
        bindTeam(seatInfo, position);
    }


    public void bindTeam(ChatUserWrapper seatInfo, int position) {
        // A recycled holder would otherwise keep the previous seat's rotation running alongside
        // the new one.
        if (teamAnimator != null) {
            teamAnimator.cancel();
            teamAnimator = null;
        }
        ObjectAnimator animator;
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) teamIcon.getLayoutParams();
        params.bottomMargin = iconMargin;

        int ringRes;
        // Example: position 4 gets the red sword at the bottom-end corner; position 2 gets the
        // blue one at bottom-start.
        if (leftTeamIds.contains(position)) {
            ringRes = R.drawable.bg_ring_red;
            ImageLoader.with(getContext()).load(R.drawable.ic_red_sword).into(teamIcon);
            params.gravity = Gravity.BOTTOM | Gravity.END;
            params.setMarginEnd(iconMargin);
            // Tilts 30° to 40° and back; the blue side mirrors this with negative angles.
            animator = ObjectAnimator.ofFloat(teamIcon, View.ROTATION, 30, 40, 30);
        } else {

            ringRes = R.drawable.bg_ring_blue;
            ImageLoader.with(getContext()).load(R.drawable.ic_blue_sword).into(teamIcon);
            params.gravity = Gravity.BOTTOM | Gravity.START;
            params.setMarginStart(iconMargin);

            animator = ObjectAnimator.ofFloat(teamIcon, View.ROTATION, -30, -40, -30);
        }

        this.avatarRing.setBackgroundResource(ringRes);
        teamIcon.setLayoutParams(params);

        // Empty seats hide the icon and start no animator, so teamAnimator stays null.
        if (seatInfo.isEmpty()) {
            teamIcon.setVisibility(View.GONE);
        } else {
            teamIcon.setVisibility(View.VISIBLE);
            animator.setInterpolator(new LinearInterpolator());
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.setRepeatMode(ValueAnimator.REVERSE);
            // Each pass lasts 666 ms, repeating forever and reversing direction on every repeat.
            animator.setDuration(666L);
            animator.start();
            teamAnimator = animator;
        }
    }
}
