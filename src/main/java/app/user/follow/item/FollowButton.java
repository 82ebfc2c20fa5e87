/*
 * Drives the follow button inside one user row. init finds the button in the row and must run
 * before bind, because refresh does nothing while the button is null. bind stores the user and row
 * position and redraws the button. A click goes to FollowPresenter.toggleFollow with this object
 * as the listener, and the presenter calls update with the new state, which is stored back on the
 * user and redrawn.
 */
package app.user.follow.item;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.brivotec.ui.widgets.TextDrawableView;
import com.brivotec.user.R;
import com.brivotec.user.domain.User;

import e.u.ui.ToastUtils;
import e.u.session.DefaultSession;
import app.user.follow.FollowPresenter;

public class FollowButton implements FollowStateListener, View.OnClickListener {

    public TextDrawableView button;
    /**
     * When set, the button stays hidden for every user, the same as it does for the signed-in
     * user's own row.
     */
    public boolean hidden;

    public int position;
    public FollowPresenter presenter = new FollowPresenter();
    /**
     * Optional listener, told of each new state after update has redrawn the button.
     */
    public FollowButtonListener stateListener;
    public String source;
    public User user;

    public interface FollowButtonListener {
        void onStateChanged(boolean followed);
    }

    public void bind(User user, int position) {
        this.user = user;
        this.position = position;
        refresh();
    }

    public void init(View view, String source) {
        if (view != null) {
            this.source = source;
            this.button = view.findViewById(R.id.follow_btn);
            // The second argument to i is always null here.
            this.presenter.i(view.getContext(), null);
        }
    }

    public final void refresh() {
        if (this.button != null) {
            if (isSelfUser() || this.hidden) {
                this.button.setVisibility(View.GONE);
            } else {
                showButton();
            }
        }
    }

    public FollowPresenter getPresenter() {
        return this.presenter;
    }

    public final boolean isSelfUser() {
        return this.user != null && DefaultSession.getInstance().isCurrentUser(this.user.id);
    }

    public final void showButton() {
        this.button.setVisibility(View.VISIBLE);
        // The view is set again on each redraw, so followUser on this presenter always reaches the
        // button shown last.
        this.presenter.setView(this);
        if (this.user != null) {
            // The click listener is attached only when a user is bound, which is why onClick can
            // read user without a null check.
            this.button.setOnClickListener(this);
            this.button.setSelected(this.user.online);
            this.button.setText(this.user.online ? R.string.followed_button_text : R.string.follow);
        }
    }

    @Override
    public void onClick(View view) {
        // Users for which isAndroid returns true show a toast, and no request is sent.
        if (this.user.isAndroid()) {
            ToastUtils.showLong(view.getContext(), R.string.can_not_be_followed);
            return;
        }
        // A 100 ms pulse to 1.05 scale, reset to 1.0 when the animation ends; the request starts
        // right away without waiting for it.
        this.button.animate().scaleX(1.05f).scaleY(1.05f).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                getButton(FollowButton.this).setScaleX(1.0f);
                getButton(FollowButton.this).setScaleY(1.0f);
            }
        }).setDuration(100L).start();
        this.presenter.toggleFollow(this.user, this.source, this.position, this);
    }

    @Override
    public void update(boolean isFollowed) {
        // Ignored until both a user and a button are present.
        if (this.user != null && this.button != null) {
            this.button.setEnabled(true);
            this.user.online = isFollowed;
            refresh();
            this.button.postInvalidate();
            if (this.stateListener != null) {
                this.stateListener.onStateChanged(isFollowed);
            }
        }
    }

    public static TextDrawableView getButton(FollowButton followButton) {
        return followButton.button;
    }
}
