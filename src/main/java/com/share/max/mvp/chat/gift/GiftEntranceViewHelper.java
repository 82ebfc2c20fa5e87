/*
 * Binds a profile's gift summary block. init() finds the views, attaches this helper as the
 * GiftRecordPresenter's view and wires clicks that open MyGiftActivity. fetchData() asks the
 * presenter for the user's gift records, and onFetchGiftRecordSuccess() writes the two counts
 * back. init must succeed before fetchData or updateWithLang, since both rely on the user and
 * views it stores. detach() releases the presenter's view.
 */
package com.share.max.mvp.chat.gift;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.brivotec.chat.chatroom.gift.MyGiftActivity;
import com.brivotec.user.domain.User;
import com.share.max.R;

import app.userconfig.UserSession;
import app.chat.gift.GiftRecordPresenter;
import app.chat.analytics.EventTracker;
import e.u.ui.NumberFormatUtils;

public class GiftEntranceViewHelper implements GitAssetsRecordMVPView {

  public GiftRecordPresenter presenter;
  public View rootView;
  public User user;
  public View giftLayout;
  public TextView myGiftView;
  public TextView receivedView;
  public TextView receivedCountView;
  public TextView contributedView;
  public TextView contributedCountView;

  public GiftEntranceViewHelper() {
    this.presenter = new GiftRecordPresenter();
  }

  /**
   * When enabled is false, the block is made visible first and hidden only at the end, so every
   * view and listener is still set up and a later updateWithLang(true) can reveal it.
   */
  public void init(View rootView, User user, boolean enabled) {
    // Returning here happens before the presenter is attached, so the fields stay null and
    // fetchData does nothing.
    if (rootView == null || user == null) return;
    this.rootView = rootView;
    this.user = user;
    this.presenter.attachView(rootView.getContext(), this);
    this.giftLayout = rootView.findViewById(R.id.ll_gift_layout);
    this.myGiftView = rootView.findViewById(R.id.tv_my_gift);
    giftLayout.setVisibility(View.VISIBLE);
    receivedCountView = rootView.findViewById(R.id.tv_received_count);
    contributedCountView = rootView.findViewById(R.id.tv_contributed_count);
    receivedView = rootView.findViewById(R.id.tv_received);
    contributedView = rootView.findViewById(R.id.tv_contributed);
    giftLayout.setOnClickListener(
        v -> {
          // Whether the profile belongs to the signed-in user is worked out on each click and sent
          // with the tracking event.
          boolean isMeChat = UserSession.getInstance().isCurrentUser(this.user.id);
          EventTracker.clickProfileGiftHistory(this.user.id, isMeChat);
          MyGiftActivity.start(this.rootView.getContext(), copyUser(user));
        });
    // Tab index 0 opens the received gifts page, 1 the contributed gifts page.
    rootView
        .findViewById(R.id.ll_received)
        .setOnClickListener(
            v ->
                MyGiftActivity.start(
                    rootView.getContext(), copyUser(user), 0));
    rootView
        .findViewById(R.id.ll_contributed)
        .setOnClickListener(
            v ->
                MyGiftActivity.start(
                    rootView.getContext(), copyUser(user), 1));

    if (!enabled) {
      giftLayout.setVisibility(View.GONE);
    }
  }

  /**
   * Builds a new User from only id, nickname and email, so each screen started from a click gets
   * its own object with just those three fields.
   */
  @NonNull
  public final User copyUser(User user) {
    return new User(user.id, user.nickname, user.email);
  }

  public void detach() {
    if (this.presenter != null) {
      this.presenter.detachView();
    }
  }

  /**
   * Does nothing until init has stored a user. Results return asynchronously through
   * onFetchGiftRecordSuccess.
   */
  public void fetchData() {
    if (this.presenter != null && this.user != null) {
      this.presenter.fetchGiftRecords(user.id);
    }
  }

  /**
   * Reloads the three labels from the current resources, for example after a language change, and
   * then shows or hides the block. It dereferences views found in init, so it must follow a
   * successful init.
   */
  public void updateWithLang(boolean showGiftInfo) {
    myGiftView.setText(this.rootView.getContext().getResources().getString(R.string.gift));
    receivedView.setText(this.rootView.getContext().getResources().getString(R.string.received_gift));
    contributedView.setText(this.rootView.getContext().getResources().getString(R.string.contributed));
    giftLayout.setVisibility(showGiftInfo ? View.VISIBLE : View.GONE);
  }

  @Override
  public void onFetchGiftRecordSuccess(String ct, String cr) {
    // The second argument fills the received count and the first fills the contributed count, each
    // formatted by NumberFormatUtils.
    receivedCountView.setText(NumberFormatUtils.formatNumberString(cr));
    contributedCountView.setText(NumberFormatUtils.formatNumberString(ct));
  }
}
