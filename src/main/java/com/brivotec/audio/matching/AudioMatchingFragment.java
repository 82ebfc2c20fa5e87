/*
 * Runs a swipeable stack of audio cards. It builds the stack and buttons, asks
 * AudioMatchingPresenter for the user's own audio and then for pages of cards, and gets results
 * back through the AudioMatchingMvpView callbacks. Swipes reported by CardStackListener become
 * like or dislike requests, and a rewind path can undo a left swipe. Flags such as isLoadingData,
 * hasMoreCards, suppressNextRewind, swipeDirection and isRewinding tie the swipe callbacks to the
 * fetch and rewind logic, so the order in which they are set and cleared matters. Overlay tips
 * views and EventBus events decide whether the player may auto-play, and updatePlayerState
 * recomputes that after most state changes.
 */
package com.brivotec.audio.matching;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;

import com.brivotec.audio.R;
import com.brivotec.audio.matched.msg.MatchedMsgUnreadViewController;
import com.brivotec.audio.matching.controller.UserGenderBlockedViewController;
import com.brivotec.ui.fragments.BaseFragment;
import com.opensource.svgaplayer.SVGAImageView;
import com.syvano.TGUser;
import com.syvano.audio.AudioSocialCard;
import com.syvano.verify.signin.CompleteUserActivity;
import com.yuyakaido.android.cardstackview.CardStackLayoutManager;
import com.yuyakaido.android.cardstackview.CardStackListener;
import com.yuyakaido.android.cardstackview.CardStackView;
import com.yuyakaido.android.cardstackview.Direction;
import com.yuyakaido.android.cardstackview.Duration;
import com.yuyakaido.android.cardstackview.RewindAnimationSetting;
import com.yuyakaido.android.cardstackview.StackFrom;
import com.yuyakaido.android.cardstackview.SwipeAnimationSetting;
import com.yuyakaido.android.cardstackview.SwipeableMethod;

import app.analytics2.AudioEventTracker;
import app.ui.adapter.DelegateAdapter;
import audio.AudioConfig;
import audio.AudioManager2;
import app.audio.matching.AudioMatchingPresenter;
import app.audio.matching.AudioSocialCardHolder;
import audio.social.card.SocialCardAction;
import audio.guide.dialog.AudioPrivateGuideDialog;
import audio.guide.dialog.AudioSocialGuideDialog;
import app.audio.verify.CompleteUserInfoGuard;
import app.audio.player.AudioPlayerPresenter;
import app.audio.matching.record.RecordTipsDialog;
import app.audio.report.ReasonCode;
import app.audio.report.ReportDialog;
import app.audio.social.AudioSocialManager;
import audio.tips.view.NotReviewedTips;
import audio.tips.view.RecordSuccessTips;
import audio.tips.view.RecordTips;
import audio.tips.view.TipsViewStub;
import audio.download.AudioDownloader;
import app.error2.RequestError;
import e.u.ui.ClickGuard;
import e.u.ui.CollectionUtils;
import app.core.ui.DisplayUtils;
import e.u.ui.ToastUtils;
import e.u.ui.callback.ItemClickListener;
import app.util2.DialogUtils;
import app.core.LoadingDialog;
import app.callback2.DismissListener;
import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * Receives the stack callbacks from the CardStackLayoutManager built in initCardStack, which is
 * given this fragment as its listener.
 */
public class AudioMatchingFragment extends BaseFragment implements CardStackListener,
        AudioMatchingMvpView {
    /**
     * Its item list is appended to in place by onFetchCardSuccess and emptied only by
     * updateWithLang; positions in the stack callbacks index into it.
     */
    public DelegateAdapter<AudioSocialCard, ?> cardAdapter;
    public View emptyView;
    public TextView emptyTextView;
    public SVGAImageView loadingView;
    public TextView titleView;
    public View recordButton;
    public View likeButton;
    public View dislikeButton;

    public RewindAnimationSetting bottomOptions;
    public SwipeAnimationSetting leftOptions;
    public SwipeAnimationSetting rightOptions;

    public AudioMatchingPresenter presenter;
    public AudioPlayerPresenter audioPlayer;
    public CardStackView cardStackView;
    public CardStackLayoutManager layoutManager;
    public AudioSocialGuideDialog startupDialog;
    public RecordTipsDialog guideDialog;
    public RecordTips postDialog;
    public RecordSuccessTips matchDialog;
    public NotReviewedTips warningDialog;
    public UserGenderBlockedViewController genderBlockedView;
    public AudioDownloader shareController;
    public AudioSocialCard myAudioCard;
    /**
     * Card last reported by onCardDisappeared; handleSwipeDirection reads its user id and audio
     * URL to send the like or dislike, and does nothing while it is still null.
     */
    public AudioSocialCard lastDisappearedCard;
    public LoadingDialog loadingDialog;
    /**
     * Holder of the top card, looked up 200 ms after each onCardAppeared; dislikeIfCurrent and
     * likeIfCurrent compare against its card and ignore events while it is null.
     */
    public AudioSocialCardHolder currentViewHolder;

    /**
     * Set by onRewind and cleared by onCardAppeared or onCardDisappeared, so a card leaving during
     * a rewind does not trigger checkLoadMore.
     */
    public boolean isRewinding;
    /**
     * Position passed to the latest checkLoadMore; onFetchCardSuccess and onLoadCardFailed compare
     * it with the last adapter index to tell whether the stack has run out.
     */
    public int lastCardPosition;
    /**
     * True only when a fetch failed while cards were still left; checkLoadMore then shows the
     * reload view once the final card leaves.
     */
    public boolean hasLoadFailed;
    /**
     * Blocks overlapping calls to fetchData; both the success and the failure callback clear it.
     */
    public boolean isLoadingData;

    public ItemClickListener<TGUser> userClickListener;
    public ImageView rewindButton;
    public MatchedMsgUnreadViewController unreadMsgController;
    /**
     * Direction of the last handled swipe; only Left lets the rewind button act and lets
     * onCardRewound send its request, and both of those clear it.
     */
    public Direction swipeDirection;
    /**
     * One-shot flag used up by whichever of onCardSwiped or onCardRewound runs next;
     * onRewind(true) and the report flow set it so that callback skips its normal handling.
     */
    public boolean suppressNextRewind;
    /**
     * False only between a button- or event-driven swipe and its onCardSwiped callback, which
     * resets it to true; it is passed to the like and dislike analytics, so drag swipes report
     * true.
     */
    public boolean isAutoSwipe = true;
    public CompleteUserInfoGuard limitChecker;
    /**
     * Starts as a no-op. The click handler in initWidgets reads this field on each click, so a
     * listener set later through setJumpPrivateChatViewClickListener still takes effect.
     */
    public View.OnClickListener jumpPrivateChatListener = v -> {
    };
    /**
     * Starts false and turns true after the first non-empty page, so checkLoadMore fetches nothing
     * before that; an empty page sets it back to false.
     */
    public boolean hasMoreCards;
    /**
     * Lets onResume skip the own-audio request on the first resume, because initWidgets already
     * made it.
     */
    public boolean isFirstResume = true;
    /**
     * Cards are first fetched only once the request for the user's own audio has finished; see
     * ensureInitialFetch.
     */
    public boolean needsInitialFetch = true;

    @Override
    public int getContentLayout() {
        return R.layout.fragment_audio_matching;
    }

    @Override
    public void initWidgets(Bundle savedInstanceState) {
        // Registration enables the onEventMainThread handlers below; onDestroyView unregisters it.
        EventBus.getDefault().register(this);

        // init dialog
        startupDialog = new AudioSocialGuideDialog(getContext());

        // init audio player.
        audioPlayer = new AudioPlayerPresenter();

        // init presenter, fetch data.
        presenter = new AudioMatchingPresenter();
        presenter.attach(getContext(), this);
        // Only the user's own audio is requested here. Its success or failure callback starts the
        // first card fetch.
        presenter.fetchMineAudio();

        // init limit checker
        limitChecker = new CompleteUserInfoGuard(getContext());

        // init uiWidgets
        titleView = findViewById(R.id.tv_title);
        loadingView = findViewById(R.id.svg_loading_view);
        loadingView.setVisibility(View.VISIBLE);
        loadingView.startAnimation();

        findViewById(R.id.jump_to_private_message).setOnClickListener((v) -> jumpPrivateChatListener.onClick(v));


        // 初始化卡片缓存
        initCardStack();

        // 初始化按钮
        initButtons();

        // check audio post result
        presenter.resetMatch();
        presenter.refreshVerified(getActivity());
        // shareController is set only by attachShareCtl, so it is attached here only if that ran
        // before initWidgets.
        if (shareController != null) {
            shareController.attach(getContext(), this);
        }

        // other dialogs
        initOtherDialogs();
    }

    /**
     * Registers a single view type, 0, so every card is bound by AudioSocialCardHolder; the cast
     * in getViewHolder relies on that.
     */
    @NonNull
    public DelegateAdapter<AudioSocialCard, ?> createAdapter() {
        DelegateAdapter<AudioSocialCard, ?> adapter = new DelegateAdapter<>();
        adapter.register(0, R.layout.item_audio_social_card, AudioSocialCardHolder.class);
        return adapter;
    }

    /**
     * Builds the left swipe setting once and reuses it; onClickDislike hands it to the layout
     * manager. getRightOptions does the same for the right direction.
     */
    public final SwipeAnimationSetting getLeftOptions() {
        if (leftOptions == null) {
            leftOptions = new SwipeAnimationSetting.Builder()
                    .setDirection(Direction.Left)
                    .setDuration(Duration.Normal.duration)
                    .setInterpolator(new AccelerateInterpolator())
                    .build();
        }
        return leftOptions;
    }

    public final SwipeAnimationSetting getRightOptions() {
        if (rightOptions == null) {
            rightOptions = new SwipeAnimationSetting.Builder()
                    .setDirection(Direction.Right)
                    .setDuration(Duration.Normal.duration)
                    .setInterpolator(new AccelerateInterpolator())
                    .build();
        }
        return rightOptions;
    }

    /**
     * Returns at once while a request is in flight. Otherwise it marks loading, clears the failure
     * flag and restores the stack and buttons that showEmptyView may have hidden, then asks the
     * presenter for the next page.
     */
    public final void fetchData() {
        if (isLoadingData) {
            Log.d("AudioSocial", "onFetchData  isLoadingData");
            return;
        }
        Log.d("AudioSocial", "onFetchData  start load data");
        isLoadingData = true;
        hasLoadFailed = false;
        loadingView.startAnimation();
        // 重置视图
        emptyView.setVisibility(View.GONE);
        dislikeButton.setVisibility(View.VISIBLE);
        likeButton.setVisibility(View.VISIBLE);
        rewindButton.setVisibility(View.VISIBLE);
        // Replaces the reload listener that showEmptyView(false) may have set, so a tap on the
        // hidden empty view cannot start a second fetch.
        emptyView.setOnClickListener((v) -> {
        });

        cardStackView.setVisibility(View.VISIBLE);

        presenter.fetchCards();
    }

    @Override
    public void onCardDragging(Direction d, float r) {
        Log.d("AudioSocial", String.format("onCardDragging: d = %s, r = %s", d, r));
        // Drag direction and ratio go straight to the player on each drag update.
        audioPlayer.onPlayerProgress(d, r);
    }

    /**
     * When suppressNextRewind is set, the flag is used up and the rewind button is only disabled,
     * so no like or dislike is sent. Otherwise the direction is recorded for the rewind logic and
     * handleSwipeDirection sends the request.
     */
    @Override
    public void onCardSwiped(Direction d) {
        Log.d("AudioSocial", String.format("onCardSwiped: d = %s", d));
        if (suppressNextRewind) {
            suppressNextRewind = false;
            swipeDirection = null;
            rewindButton.setImageResource(R.drawable.icon_social_cancel);
            rewindButton.setClickable(false);
        } else {
            swipeDirection = d;
            handleSwipeDirection(d);
        }
        isAutoSwipe = true;
    }

    @Override
    public void onCardCanceled() {
        Log.d("AudioSocial", String.format("onCardCanceled position: %s", layoutManager.f()));
        // A drag released without a swipe resumes playback.
        audioPlayer.resumePlay();
    }

    /**
     * Clears isRewinding, since a rewound card reappearing ends the rewind. The holder is looked
     * up 200 ms later, and findViewHolderForAdapterPosition returns null if no holder is laid out
     * for that position. The current and next cards go to downloadAudio, which skips null cards
     * and cards without a title.
     */
    @Override
    public void onCardAppeared(View view, int position) {
        isRewinding = false;
        Log.d("AudioSocial", String.format("onCardAppeared position: %s", position));
        cardStackView.postDelayed(() -> {
            currentViewHolder = getViewHolder(position);
            audioPlayer.onCardAppeared(currentViewHolder);
        }, 200);
        downloadAudio(cardAdapter.getItem(position));
        downloadAudio(cardAdapter.getItem(position + 1));
    }

    /**
     * Hands the leaving card's holder to the player, records the card for handleSwipeDirection and
     * checks whether more cards are needed, unless the card left during a rewind.
     */
    @Override
    public void onCardDisappeared(View view, int position) {
        Log.d("AudioSocial", String.format("onCardDisappeared position: %s", position));
        audioPlayer.onCardDisappeared(getViewHolder(position));
        // 获取上一个被dis的卡片
        if (cardAdapter.getItemCount() > position) {
            lastDisappearedCard = cardAdapter.getItem(position);
        }
        Log.d("AudioSocial", "onCardDisappeared  isRewind  " + isRewinding);
        // 是回退操作时不检测加载
        if (!isRewinding) {
            checkLoadMore(position);
        }
        isRewinding = false;

        // The record guide pops up here only once: the feature must be enabled, the profile must
        // need no completing, the user must have no titled audio card and the first-tips flag must
        // still be set, which is then cleared.
        boolean hasNoMyAudio = myAudioCard == null || !myAudioCard.hasTitle();
        boolean needCompleteUserInfo = CompleteUserActivity.shouldCompleteUserInfo();
        boolean firstRecorderTips = AudioConfig.getInstance().isFirstRecorderTips();
        if (presenter.isAudioSocialEnabled() && !needCompleteUserInfo && hasNoMyAudio && firstRecorderTips) {
            showGuideDialog(true);
            AudioConfig.getInstance().setFirstRecorderTips(false);
        }
    }

    /**
     * Returns early when the rewind was started with suppression, skipping the undo analytics.
     * Otherwise, if the restored card's holder exists and the last swipe was Left, it clears
     * swipeDirection and passes that card's user id and audio URL to presenter.sendRequest.
     */
    @Override
    public void onCardRewound() {
        Log.d("AudioSocial", String.format("onCardRewound position: %s", layoutManager.f()));
        if (suppressNextRewind) {
            suppressNextRewind = false;
            return;
        }

        AudioEventTracker.voiceMatchUndo();
        AudioSocialCardHolder viewHolder = getViewHolder(layoutManager.f());
        if (viewHolder != null && Direction.Left.equals(swipeDirection)) {
            // 滑动撤销事件
            swipeDirection = null;
            AudioSocialCard card = viewHolder.getCard();
            if (card != null && card.getUser().hasId()) {
                presenter.sendRequest(card.getUser().id, card.getAudioUrl());
            }
        }
    }

    /**
     * Fetches when three or fewer cards remain after curPosition and more pages exist. With 10
     * items and curPosition 6, lastItemIndex is 9 and remainCount is 3, so fetchData runs. When
     * the final card leaves (curPosition 9) or the list is empty (lastItemIndex -1), it shows the
     * no-data view if no pages remain, or the reload view if the latest fetch failed; otherwise
     * nothing is shown.
     */
    public final void checkLoadMore(int curPosition) {
        lastCardPosition = curPosition;
        int lastItemIndex = cardAdapter.getItemCount() - 1;
        int remainCount = lastItemIndex - curPosition;
        if (remainCount <= 3) {
            if (hasMoreCards) {
                Log.d("AudioSocial", "onFetchData  " + remainCount + "  3   " + hasMoreCards);
                this.fetchData();
            }
        }

        if (lastItemIndex < 0 || lastItemIndex == curPosition) {
            // 非加载更多异常时，显示给用户的空白数据
            if (!hasMoreCards) {
                Log.d("AudioSocial", "handleData - isCouldLoadMore");
                showEmptyView(true);
            } else if (hasLoadFailed) {
                Log.d("AudioSocial", "handleData - isLoadCardFailed");
                showEmptyView(false);
            }
        }
    }

    /**
     * Makes the rewind button clickable with the cancelable icon, since only a left swipe can be
     * undone, then records analytics and sends the dislike.
     */
    public final void handleLeftSwipe(String userId, String audioUrl) {
        AudioEventTracker.voiceMatchDislike(presenter.isAudioSocialEnabled(), hasMyAudio(), isAutoSwipe, userId, audioUrl);
        rewindButton.setImageResource(R.drawable.icon_social_cancelable);
        rewindButton.setClickable(true);
        presenter.checkVerified(getActivity());
        presenter.dislikeUser(userId, audioUrl);
    }

    /**
     * Disables the rewind button. The like is sent only if limitChecker.checkCompleteUserInfo
     * passes; otherwise presenter.notifyRewindDelayed is called instead.
     */
    public final void handleRightSwipe(String userId, String audioUrl) {
        AudioEventTracker.voiceMatchLike(presenter.isAudioSocialEnabled(), hasMyAudio(), isAutoSwipe, userId, audioUrl);
        rewindButton.setImageResource(R.drawable.icon_social_cancel);
        rewindButton.setClickable(false);
        presenter.checkVerified(getActivity());
        if (limitChecker.checkCompleteUserInfo()) {
            presenter.likeUser(userId, audioUrl);
        } else {
            presenter.notifyRewindDelayed();
        }
    }

    public final void initCardStack() {
        cardStackView = findViewById(R.id.card_stack_view);
        cardStackView.setHasFixedSize(true);

        emptyView = findViewById(R.id.refresh_empty_view);
        emptyTextView = findViewById(R.id.refresh_empty_tv);

        ViewGroup.LayoutParams params = cardStackView.getLayoutParams();
        // The stack is sized from the screen width: on a screen 1000 px wide, width is (int) 822.2
        // = 822 and height is (int) (822 × 1.13175…) = (int) 930.3 = 930.
        params.width = (int) (DisplayUtils.getScreenWidth() * 0.8222222222222222);
        params.height = (int) (params.width * 1.1317567567567568);
        cardStackView.setLayoutParams(params);

        // The fragment receives every stack callback; the settings below are applied before the
        // manager is attached to the view.
        layoutManager = new CardStackLayoutManager(getContext(), this);
        layoutManager.s(StackFrom.Bottom);
        layoutManager.y(3);
        layoutManager.x(8f);
        layoutManager.r(0.9f);
        layoutManager.u(0.3f);
        layoutManager.o(20f);
        layoutManager.n(Direction.e);
        layoutManager.l(true);
        layoutManager.m(true);
        layoutManager.v(SwipeableMethod.AutomaticAndManual);
        layoutManager.p(new LinearInterpolator());
        cardStackView.setLayoutManager(layoutManager);

        cardAdapter = createAdapter();
        cardStackView.setAdapter(cardAdapter);
        cardStackView.setItemAnimator(new DefaultItemAnimator());
    }

    /**
     * Dismissing the post, match or gender-blocked view calls refreshState, which may reopen
     * another view or resume playback; the warning view gets no dismiss listener.
     */
    private void initOtherDialogs() {

        postDialog = new RecordTips();
        matchDialog = new RecordSuccessTips();
        warningDialog = new NotReviewedTips();
        genderBlockedView = new UserGenderBlockedViewController();

        DismissListener dismissListener = v -> refreshState();
        postDialog.attachTo(contentView, dismissListener);
        matchDialog.attachTo(contentView, dismissListener);
        warningDialog.attachTo(contentView, null);
        genderBlockedView.attachTo(contentView, dismissListener);

        unreadMsgController = new MatchedMsgUnreadViewController();
        unreadMsgController.attachTo(contentView);

    }

    /**
     * The rewind button acts only after a Left swipe, matching the clickable state set in
     * handleLeftSwipe. The record button ignores fast repeat taps and opens myAudioCard, which is
     * still null until the own-audio request succeeds.
     */
    public final void initButtons() {
        dislikeButton = findViewById(R.id.dislike_button);
        dislikeButton.setOnClickListener(v -> onClickDislike());

        rewindButton = findViewById(R.id.rewind_button);
        rewindButton.setOnClickListener((v) -> {
            if (Direction.Left.equals(swipeDirection)) {
                onRewind(false);
            }
        });

        likeButton = findViewById(R.id.like_button);
        likeButton.setOnClickListener(v -> onClickLike());

        recordButton = findViewById(R.id.recoder_audio_button);
        recordButton.setOnClickListener((view) -> {
            if (!ClickGuard.isFastClick()) {
                AudioEventTracker.clickMyVoiceButton(hasMyAudio());
                presenter.openCard(myAudioCard);
            }
        });
    }

    /**
     * Also starts the one-time initial card fetch. It shows the record tips when the user has no
     * titled audio card and hides them otherwise, then recomputes auto-play because the set of
     * showing views may have changed.
     */
    public final void toggleRecordDialog() {
        ensureInitialFetch();
        if (hasMyAudio()) {
            postDialog.dismiss();
        } else {
            postDialog.show();
        }
        updatePlayerState();
    }

    /**
     * A card without a title counts as having no audio.
     */
    public final boolean hasMyAudio() {
        return myAudioCard != null && myAudioCard.hasTitle();
    }

    /**
     * Marks the coming swipe as button-driven so the analytics report it that way, and passes the
     * left swipe setting to the layout manager before the stack call; onClickLike does the same
     * with the right setting.
     */
    public void onClickDislike() {
        isAutoSwipe = false;
        layoutManager.t(getLeftOptions());
        cardStackView.c();
    }

    public void onClickLike() {
        isAutoSwipe = false;
        layoutManager.t(getRightOptions());
        cardStackView.c();
    }

    /**
     * Sets isRewinding so the disappearance during the rewind skips checkLoadMore, stores the
     * suppression flag for onCardRewound and brings the stack back from the empty view. The rewind
     * button stays disabled until the next left swipe, so one rewind cannot be repeated.
     */
    @Override
    public void onRewind(boolean shouldSuppressSwipeCallback) {
        isRewinding = true;
        Log.d("AudioSocial", "onRewind  isRewind  true");
        suppressNextRewind = shouldSuppressSwipeCallback;
        emptyView.setVisibility(View.GONE);
        cardStackView.setVisibility(View.VISIBLE);
        rewindButton.setImageResource(R.drawable.icon_social_cancel);
        rewindButton.setClickable(false);
        layoutManager.q(getBottomOptions());
        cardStackView.b();
    }

    public final RewindAnimationSetting getBottomOptions() {
        if (bottomOptions == null) {
            bottomOptions = new RewindAnimationSetting.Builder()
                    .setDirection(Direction.Bottom)
                    .setDuration(Duration.Normal.duration)
                    .setInterpolator(new DecelerateInterpolator())
                    .build();
        }
        return bottomOptions;
    }

    /**
     * Returns null when no holder is laid out for the position; the cast assumes the single view
     * type registered in createAdapter.
     */
    public final AudioSocialCardHolder getViewHolder(int position) {
        return (AudioSocialCardHolder) cardStackView.findViewHolderForAdapterPosition(position);
    }

    /**
     * Undoes what initWidgets set up: the overlay views, the EventBus registration, the presenter,
     * the player and, if one was attached, the share controller.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        genderBlockedView.detach();
        unreadMsgController.detach();
        postDialog.detach();
        matchDialog.detach();
        warningDialog.detach();
        EventBus.getDefault().unregister(this);
        presenter.detach();
        audioPlayer.release();
        if (shareController != null) {
            shareController.destroy();
        }
    }

    @Override
    public void onFetchMineAudioSuccess(AudioSocialCard card) {
        ensureInitialFetch();
        myAudioCard = card;
        toggleRecordDialog();
    }

    @Override
    public void onFetchMineAudioFailed(RequestError error) {
        ensureInitialFetch();
    }

    /**
     * A non-empty page is appended to the adapter's own list: with 5 cards held and 10 received,
     * notifyItemRangeInserted(5, 10) runs, while an empty list uses notifyDataSetChanged. An empty
     * page sets hasMoreCards to false and shows the no-data view only if lastCardPosition is at or
     * past the final index. Either way the loading animation stops 200 ms later.
     */
    @Override
    public void onFetchCardSuccess(List<AudioSocialCard> cards) {
        Log.d("AudioSocial", "onFetchCardSuccess  " + cards.size());
        isLoadingData = false;
        if (CollectionUtils.isNotEmpty(cards)) {
            // 显示startup dialog
            if (this.isResumed() && this.isVisible() && !isAnyDialogShowing()) {
                DialogUtils.showDialog(startupDialog);
            }
            // 有卡片，进来显示dialog
            hasMoreCards = true;
            List<AudioSocialCard> datas = cardAdapter.getItems();
            int oldSize = datas.size();
            datas.addAll(cards);
            // 刷新UI
            if (oldSize <= 0) {
                cardAdapter.notifyDataSetChanged();
            } else {
                cardAdapter.notifyItemRangeInserted(oldSize, cards.size());
            }

        } else {
            // 没有卡片
            hasMoreCards = false;
            if (cardAdapter.getItemCount() - 1 <= lastCardPosition) {
                Log.d("AudioSocial", "onFetchCardSuccess - showTipsView");
                showEmptyView(true);
            }
        }
        cardStackView.postDelayed(() -> loadingView.stopAnimation(), 200);
    }

    /**
     * Stops loading and playback, unbinds the audio, disables rewind and swaps the stack for the
     * empty view. true shows the no-data text with a tap that does nothing and hides the three
     * action buttons; false shows the reload text, and a tap calls fetchData, which restores the
     * buttons and the stack.
     */
    public final void showEmptyView(boolean isNoMoreData) {
        loadingView.stopAnimation();
        audioPlayer.bindAudio(null);
        audioPlayer.stopPlay();
        rewindButton.setClickable(false);
        rewindButton.setImageResource(R.drawable.icon_social_cancel);
        emptyView.setVisibility(View.VISIBLE);
        cardStackView.setVisibility(View.GONE);

        if (isNoMoreData) {
            emptyTextView.setText(getResources().getString(R.string.no_data_can_be_displayed));
            emptyView.setOnClickListener((v) -> {
            });
            // 没有数据时隐藏下方的三个按钮
            dislikeButton.setVisibility(View.GONE);
            likeButton.setVisibility(View.GONE);
            rewindButton.setVisibility(View.GONE);
        } else {
            emptyView.setOnClickListener((v) -> {
                this.fetchData();
            });
            emptyTextView.setText(getResources().getString(R.string.reload_data));
        }
    }

    @Override
    public void onLoadCardFailed() {
        isLoadingData = false;
        loadingView.stopAnimation();
        Log.d("AudioSocial", "onLoadCardFailed " + cardAdapter.getItemCount() + "   " + lastCardPosition);
        if (cardAdapter.getItemCount() - 1 <= lastCardPosition)// 请求失败时列表已空
        {
            hasLoadFailed = false;
            Log.d("AudioSocial", "onLoadCardFailed - showTipsView");
            showEmptyView(false);
        } else {
            hasLoadFailed = true;
        }
    }

    @Override
    public void showLoading() {
        if (loadingDialog != null && loadingDialog.isShowing() || getContext() == null) {
            return;
        }
        loadingDialog = new LoadingDialog(getContext());
        loadingDialog.setCanceledOnTouchOutside(false);
        DialogUtils.showDialog(loadingDialog);
    }

    @Override
    public void onDislikeFailed(RequestError error) {
        if (error.code == 400009) {
            if (limitChecker.checkCompleteUserInfo()) {
                onRewind(false);
                showGuideDialog(false);
            }
        }
    }

    @Override
    public void onMatchSuccess(TGUser user) {
        // Users without an id are ignored.
        if (user.hasId()) {
            AudioManager2.getService().showMatched(getActivity(), user);
        }
    }

    @Override
    public void onLikeFailed(RequestError error) {
        switch (error.code) {
            case 400003:
                // 填写个人信息
                if (getContext() != null) {
                    CompleteUserActivity.start(getContext(), false, "audio_social");
                }
                break;
            case 400004:
                // 录制音频
                showGuideDialog(false);
                onRewind(true);
                break;
            case 400005:
                // 超过喜欢限制
                if (getContext() != null) {
                    ToastUtils.showLong(getContext(), getResources().getString(R.string.over_like_limit));
                }
                onRewind(true);
                break;
            default:
                break;
        }
    }

    @Override
    public void dimissLoading() {
        DialogUtils.dismissDialog(loadingDialog);
    }

    /**
     * Both success and failure of a download only close the loading dialog; progress is ignored.
     */
    @Override
    public void onDownloadSuccess(String filePath) {
        dimissLoading();
    }

    @Override
    public void onDownloadFailed() {
        dimissLoading();
    }

    @Override
    public void onDownloadProgress(float progress) {
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        updatePlayerState();
        if (hidden) {
            // hidden
            Log.d("AudioSocial", " --- onHiddenChanged pause ");
            audioPlayer.stopPlay();
        } else {
            // show
            Log.d("AudioSocial", " --- onHiddenChanged play ");
            presenter.fetchMineAudio();
            unreadMsgController.fetchLastImMessage();
            unreadMsgController.refreshUnreadCount();
            refreshState();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.d("AudioSocial", " --- onPause pause ");
        updatePlayerState();
        audioPlayer.stopPlay();
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d("AudioSocial", " --- onResume");
        if (!isFirstResume) {
            presenter.fetchMineAudio();
        }
        isFirstResume = false;
        unreadMsgController.refreshUnreadCount();
        // refreshState runs before updatePlayerState, so auto-play is computed from the overlays
        // as refreshState left them.
        refreshState();
        updatePlayerState();
    }

    /**
     * Overlays are updated before playOnResume so its check for showing views sees the result.
     */
    public final void refreshState() {
        updateWarningDialog();
        updateGenderBlockedDialog();
        playOnResume();
    }

    /**
     * Auto-play is allowed only while the page is visible and resumed and no overlay is showing;
     * the wave animations of the match and post views follow visibility alone.
     */
    public final void updatePlayerState() {
        boolean isShown = this.isVisible() && this.isResumed();
        audioPlayer.setAutoPlay(isShown && !isAnyDialogShowing());
        matchDialog.setWaveEnabled(isShown);
        postDialog.setWaveEnabled(isShown);
    }

    public final boolean isAnyDialogShowing() {
        return matchDialog.isShowing()
                || postDialog.isShowing()
                || warningDialog.isShowing()
                || genderBlockedView.isShowing();
    }

    /**
     * Runs only while the page is visible. When AudioSocialManager.isLiked is true, playback stops
     * and the warning view shows; otherwise an open warning view is closed.
     */
    public final void updateWarningDialog() {
        if (!isPageVisible()) {
            return;
        }
        if (AudioSocialManager.getInstance().isLiked()) {
            audioPlayer.stopPlay();
            warningDialog.show();
        } else if (warningDialog.isShowing()) {
            warningDialog.dismiss();
        }
    }

    /**
     * Follows the same pattern as updateWarningDialog, driven by AudioSocialManager.isVerified and
     * the gender-blocked view.
     */
    public final void updateGenderBlockedDialog() {
        if (!isPageVisible()) {
            return;
        }
        if (AudioSocialManager.getInstance().isVerified()) {
            audioPlayer.stopPlay();
            genderBlockedView.show();
        } else if (genderBlockedView.isShowing()) {
            genderBlockedView.dismiss();
        }
    }

    public final boolean isPageVisible() {
        return this.isResumed() && this.isVisible();
    }

    public void setJumpPrivateChatViewClickListener(View.OnClickListener listener) {
        this.jumpPrivateChatListener = listener;
    }

    public void setOnUserClickListener(ItemClickListener<TGUser> userClickListener) {
        this.userClickListener = userClickListener;
    }

    /**
     * EventBus delivers SocialCardAction events here on the main thread, and each action string is
     * handled separately. Most actions ignore fast repeat clicks through ClickGuard; play_audio,
     * keep_swiping and post_success do not. updatePlayerState runs after every action, known or
     * not.
     */
    public void onEventMainThread(SocialCardAction action) {
        switch (action.getAction()) {
            case "play_audio":
                audioPlayer.togglePlay();
                break;
            case "share_audio":
                // Sharing needs a controller from attachShareCtl.
                if (shareController != null && !ClickGuard.isFastClick()) {
                    AudioEventTracker.voiceMatchShare();
                    shareController.share("mp3", action.getCard().getTitle());
                }
                break;
            case "user_click_event":
                if (userClickListener != null && action.getCard() != null
                        && action.getCard().getUser() != null && !ClickGuard.isFastClick()) {
                    userClickListener.onClick(action.getCard().getUser(), 0);
                }
                break;
            case "report_audio":
                if (!ClickGuard.isFastClick()) {
                    showReportDialog(action.getCard());
                }
                break;
            case "dislike_audio":
                if (!ClickGuard.isFastClick()) {
                    dislikeIfCurrent(action.getCard());
                }
                break;
            case "like_audio":
                if (!ClickGuard.isFastClick()) {
                    likeIfCurrent(action.getCard());
                }
                break;
            case "record_same_template":
                if (!ClickGuard.isFastClick()) {
                    presenter.shareCard(action.getCard(), myAudioCard);
                }
                break;
            case "keep_swiping":
                contentView.postDelayed(() -> new AudioPrivateGuideDialog(getContext(), false).show(), 500);
                break;
            case "post_success":
                postDialog.dismiss();
                break;
            default:
                break;
        }
        updatePlayerState();
    }

    /**
     * Acts only on the top card: both cards need a user id and the ids must match, so an action
     * from any other card is ignored. likeIfCurrent applies the same checks.
     */
    public final void dislikeIfCurrent(AudioSocialCard card) {
        if (card == null || currentViewHolder == null) {
            return;
        }
        if (!card.getUser().hasId() || currentViewHolder.getCard() == null || !currentViewHolder.getCard().getUser().hasId()) {
            return;
        }
        if (card.getUser().id.equals(currentViewHolder.getCard().getUser().id)) {
            onClickDislike();
        }
    }

    public final void likeIfCurrent(AudioSocialCard card) {
        if (card == null || currentViewHolder == null) {
            return;
        }
        if (!card.getUser().hasId() || currentViewHolder.getCard() == null || !currentViewHolder.getCard().getUser().hasId()) {
            return;
        }
        if (card.getUser().id.equals(currentViewHolder.getCard().getUser().id)) {
            onClickLike();
        }
    }

    /**
     * Codes 1, 5 and 7 stop playback and show the match, warning or gender-blocked view; 6 and 8
     * close the warning or gender-blocked view; any other code only recomputes auto-play.
     */
    public void onEventMainThread(ReasonCode reasonCode) {
        switch (reasonCode.code) {
            case 1:
                audioPlayer.stopPlay();
                matchDialog.show();
                break;
            case 5:
                audioPlayer.stopPlay();
                warningDialog.show();
                break;
            case 6:
                warningDialog.dismiss();
                break;
            case 7:
                audioPlayer.stopPlay();
                genderBlockedView.show();
                break;
            case 8:
                genderBlockedView.dismiss();
                break;
        }
        updatePlayerState();
    }

    public void attachShareCtl(AudioDownloader controller) {
        this.shareController = controller;
    }

    /**
     * Null cards and cards without a title are skipped; otherwise the title is handed to
     * AudioManager2's config.
     */
    public final void downloadAudio(AudioSocialCard card) {
        if (card != null && card.hasTitle()) {
            AudioManager2.getConfig().add(card.getTitle());
        }
    }

    public final void showReportDialog(AudioSocialCard card) {
        if (getContext() == null) {
            return;
        }
        ReportDialog dialog = new ReportDialog(getContext());
        dialog.setListener((id) -> {
            int reasonCode;
            try {
                // A numeric id is used directly as the reason code; "3" gives 3.
                reasonCode = Integer.parseInt(id);
            } catch (NumberFormatException e) {
                e.printStackTrace();
                reasonCode = -1;
            }

            // a non-numeric reason is custom text, reported under code 5
            String customMsg;
            // An id that parses to -1 also lands here.
            if (reasonCode == -1) {
                reasonCode = 5;
                customMsg = id;
            } else {
                customMsg = "";
            }
            AudioEventTracker.voiceMatchReport(reasonCode, customMsg);
            presenter.sendGreeting(card.getUser().id, card.getAudioUrl(), reasonCode, customMsg);

            DialogUtils.dismissDialog(dialog);
            // Set before the swipe so onCardSwiped uses it up, skipping handleSwipeDirection; no
            // separate dislike is sent for the reported card.
            suppressNextRewind = true;
            onClickDislike();
        });
        DialogUtils.showDialog(dialog);
    }

    /**
     * Plays only when the page is visible, neither AudioSocialManager flag is set, cards are
     * loaded and no overlay is showing; the startup dialog is shown at the same time.
     */
    public final void playOnResume() {
        if (isPageVisible() && !AudioSocialManager.getInstance().isLiked()
                && !AudioSocialManager.getInstance().isVerified()
                && CollectionUtils.isNotEmpty(cardAdapter.getItems()) && !isAnyDialogShowing()) {
            Log.d("AudioSocial", " --- onResume play ");
            DialogUtils.showDialog(startupDialog);
            audioPlayer.playIfReady();
        }
    }

    /**
     * Uses the card recorded by onCardDisappeared and sends nothing until one has been recorded.
     * Only Left and Right swipes send requests, but the last message is refreshed for any
     * direction.
     */
    public final void handleSwipeDirection(Direction d) {
        if (lastDisappearedCard == null) {
            return;
        }

        String userId = lastDisappearedCard.getUser().id;
        String audioUrl = lastDisappearedCard.getAudioUrl();
        if (Direction.Left.equals(d)) {
            handleLeftSwipe(userId, audioUrl);
        } else if (Direction.Right.equals(d)) {
            handleRightSwipe(userId, audioUrl);
        }
        unreadMsgController.fetchLastImMessage();
    }

    /**
     * Creates the guide on first use and shows it only if it is not already showing; needDelay is
     * passed through to showPopUp.
     */
    public final void showGuideDialog(boolean needDelay) {
        if (guideDialog == null) {
            guideDialog = new RecordTipsDialog(getContext());
        }
        if (!guideDialog.isShowing()) {
            guideDialog.showPopUp(needDelay);
        }
    }

    /**
     * Calls show again only on a view that is already showing; a hidden view stays hidden.
     */
    public final void reshowDialog(TipsViewStub dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * Resets the title text, empties the adapter and fetches again, subject to the isLoadingData
     * guard, then re-shows any overlay that is already open.
     */
    public void updateWithLang() {
        if (titleView != null) {
            titleView.setText(getString(R.string.audio_social_title));
        }

        if (cardAdapter != null) {
            cardAdapter.clear();
            fetchData();
        }

        reshowDialog(postDialog);
        reshowDialog(matchDialog);
        reshowDialog(warningDialog);
        reshowDialog(warningDialog);
        reshowDialog(genderBlockedView);
    }

    /**
     * Runs at most once. onFetchMineAudioSuccess, onFetchMineAudioFailed and toggleRecordDialog
     * call it, and this call does not go through the isLoadingData guard.
     */
    public final void ensureInitialFetch() {
        if (!needsInitialFetch) {
            return;
        }
        presenter.fetchCards();
        needsInitialFetch = false;
    }
}
